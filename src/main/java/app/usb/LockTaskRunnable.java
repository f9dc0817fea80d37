/*
 * Delivers a USB permission answer on the main thread: when lock task mode was requested it first
 * starts it on the controller's activity, logging an IllegalStateException instead of failing,
 * then passes the granted flag to the method result.
 */
package app.usb;

import usb.UsbPrinterController;

import android.util.Log;

import t0.MethodResult;

public final class LockTaskRunnable implements Runnable {
  public final boolean lockTaskEnabled;
  public final UsbPrinterController controller;
  public final MethodResult callback;
  public final boolean granted;

  public LockTaskRunnable(boolean lockTaskEnabled, UsbPrinterController controller, MethodResult callback, boolean granted) {
    this.lockTaskEnabled = lockTaskEnabled;
    this.controller = controller;
    this.callback = callback;
    this.granted = granted;
  }

  @Override public final void run() {
    if (this.lockTaskEnabled) {
      try {
        controller.activity.startLockTask();
      }
      catch (IllegalStateException e) {
        Log.w("UsbPrinter", "startLockTask failed: " + e);
      }
    }
    this.callback.success(this.granted);
  }
}
