// Stand-in for androidx.datastore's undelivered-message handler. A message is its acknowledgement,
// a CompletableFuture, which fails with the cause.
package F;

import java.util.concurrent.CompletableFuture;

public final class L_2 {
  public static final L_2 f = new L_2();

  public void f(Object message, Throwable cause) {
    ((CompletableFuture<?>)message).completeExceptionally(cause);
  }
}
