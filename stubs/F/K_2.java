// Stand-in for androidx.datastore's actor completion callback: keeps the cause as the final state.
package F;

public final class K_2 {
  public volatile Throwable finalState;

  public void i(Throwable cause) {
    finalState = cause;
  }
}
