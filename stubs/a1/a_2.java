// Stand-in for kotlinx.coroutines.internal's systemProp: an int system property with defaults.
package a1;

public abstract class a_2 {
  /**
   * Reads propertyName, defaultValue when it is unset. Bits 4 and 8 of defaults give minValue 1 and
   * maxValue Integer.MAX_VALUE, as Kotlin's default arguments do.
   */
  public static int l(String propertyName, int defaultValue, int minValue, int maxValue, int defaults) {
    if ((defaults & 4) != 0) minValue = 1;
    if ((defaults & 8) != 0) maxValue = Integer.MAX_VALUE;
    String value = System.getProperty(propertyName);
    if (value == null) return defaultValue;
    int parsed;
    try {
      parsed = Integer.parseInt(value);
    } catch (NumberFormatException e) {
      throw new IllegalStateException("System property '" + propertyName + "' has unrecognized value '" + value + "'");
    }
    if (parsed < minValue || parsed > maxValue) {
      throw new IllegalStateException("System property '" + propertyName + "' should be in range " + minValue + ".." + maxValue + ", but is '" + parsed + "'");
    }
    return parsed;
  }
}
