/*
 * Maps an outcome code from the bulk print job to a method-call reply: 0 and 1 report OPEN_FAILED
 * errors for the open and claim steps, and any other code, such as 2 after a full send, reports
 * success with null.
 */
package app.usb;

import t0.MethodResult;

public final class OpenResultRunnable implements Runnable {
  public final int resultCode;
  public final MethodResult callback;

  public OpenResultRunnable(MethodResult callback, int resultCode) {
    this.resultCode = resultCode;
    this.callback = callback;
  }

  @Override public final void run() {
    switch (this.resultCode) {
      case 0: {
        this.callback.error("OPEN_FAILED", "openDevice returned null", null);
        break;
      }
      case 1: {
        this.callback.error("OPEN_FAILED", "claimInterface failed", null);
        break;
      }
      default: {
        this.callback.success(null);
      }
    }
  }
}
