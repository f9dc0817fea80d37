package app.usb;

import t0.k_2;

public final class OpenResultRunnable implements Runnable {
  public final int resultCode;
  public final k_2 callback;

  public OpenResultRunnable(k_2 callback, int resultCode) {
    this.resultCode = resultCode;
    this.callback = callback;
  }

  /**
   * Codes 0 and 1 become OPEN_FAILED errors; any other code, including 2, reports success with a
   * null result.
   */
  @Override public final void run() {
    switch (this.resultCode) {
      case 0: {
        this.callback.a("OPEN_FAILED", "openDevice returned null", null);
        break;
      }
      case 1: {
        this.callback.a("OPEN_FAILED", "claimInterface failed", null);
        break;
      }
      default: {
        this.callback.b(null);
      }
    }
  }
}
