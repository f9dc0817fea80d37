// Stand-in for kotlinx.coroutines.internal.Symbol: a named marker compared by identity.
package A0;

public final class E_2 {
  public final String symbol;

  public E_2(int kind, String symbol) {
    this.symbol = symbol;
  }

  @Override
  public String toString() {
    return "<" + symbol + ">";
  }
}
