/*
 * Runnable that reports a stored outcome to a MethodResult when run, the kind choosing which one;
 * for kind 1, value must be a Ref.IntRef holding the byte offset the transfer reached.
 */
package callbacks;

import kotlin.jvm.internal.Ref;

import t0.MethodResult;

public final class ResultRunnable implements Runnable {
  public final int kind;
  public final MethodResult callback;
  public final Object value;

  public ResultRunnable(int kind, MethodResult callback, Object value) {
    this.kind = kind;
    this.callback = callback;
    this.value = value;
  }

  /** Kind 1 reports a failed bulk transfer with the offset it reached. */
  @Override public final void run() {
    // Any kind other than 1 does nothing when run.
    switch (this.kind) {
      case 1: {
        this.callback.error("TRANSFER_FAILED", "bulkTransfer failed at offset " + ((Ref.IntRef)this.value).element, null);
        break;
      }
    }
  }
}
