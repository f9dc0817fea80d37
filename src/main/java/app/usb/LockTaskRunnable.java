package app.usb;

import usb.UsbPrinterController;

import android.util.Log;

import com.garmerel.pos.MainActivity;

import t0.MethodResult;

public final class LockTaskRunnable implements Runnable {
  public final boolean lockTaskEnabled;
  public final UsbPrinterController context;
  public final MethodResult callback;
  public final boolean granted;

  public LockTaskRunnable(boolean lockTaskEnabled, UsbPrinterController context, MethodResult callback, boolean granted) {
    this.lockTaskEnabled = lockTaskEnabled;
    this.context = context;
    this.callback = callback;
    this.granted = granted;
  }

  /**
   * Entering lock task is best effort. A refusal is only logged, and the callback still receives
   * the permission result.
   */
  @Override public final void run() {
    UsbPrinterController controller = this.context;
    MethodResult result = this.callback;
    if (this.lockTaskEnabled) {
      try {
        ((MainActivity)controller.activity).startLockTask();
      }
      catch (IllegalStateException e) {
        Log.w("UsbPrinter", "startLockTask failed: " + e);
      }
    }
    result.success(this.granted);
  }
}
