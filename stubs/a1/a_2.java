// Stand-in for kotlinx.coroutines.internal's systemProp: an int system property with defaults.
package a1;

public abstract class a_2 {
  /** Bits 4 and 8 of defaults give minValue 1 and maxValue Integer.MAX_VALUE, as Kotlin's defaults do. */
  public static int l(String propertyName, int defaultValue, int minValue, int maxValue, int defaults) {
    int value = Integer.getInteger(propertyName, defaultValue);
    if (value < ((defaults & 4) != 0 ? 1 : minValue) || value > ((defaults & 8) != 0 ? Integer.MAX_VALUE : maxValue)) {
      throw new IllegalStateException("System property '" + propertyName + "' is out of range: " + value);
    }
    return value;
  }
}
