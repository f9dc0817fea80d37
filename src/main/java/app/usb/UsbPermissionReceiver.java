/*
 * Waits for the broadcast that answers one USB permission request, works out whether access was
 * granted, and hands that result, with the lock task flag, to a LockTaskRunnable on the
 * controller's main handler.
 */
package app.usb;

import usb.UsbPrinterController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import t0.MethodResult;

public final class UsbPermissionReceiver
extends BroadcastReceiver {
  public final UsbPrinterController controller;
  public final UsbDevice device;
  public final int vendorId;
  public final int productId;
  public final boolean lockTaskEnabled;
  public final MethodResult callback;

  public UsbPermissionReceiver(UsbPrinterController controller, UsbDevice usbDevice, int vendorId, int productId, boolean lockTaskEnabled, MethodResult callback) {
    this.controller = controller;
    this.device = usbDevice;
    this.vendorId = vendorId;
    this.productId = productId;
    this.lockTaskEnabled = lockTaskEnabled;
    this.callback = callback;
  }

  @Override
  public final void onReceive(Context ctx, Intent intent) {
    // Unregistering at once makes the receiver handle a single answer, so each request needs its
    // own instance.
    controller.activity.unregisterReceiver(this);
    // If the extra is missing or false, the current hasPermission state decides.
    boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) || controller.getUsbManager().hasPermission(this.device);
    Log.i("UsbPrinter", "USB permission result for " + this.vendorId + ":" + this.productId + " \u2192 granted=" + granted);
    // The reply and any startLockTask call run on the main handler rather than inside onReceive.
    controller.mainHandler.post(new LockTaskRunnable(this.lockTaskEnabled, controller, this.callback, granted));
  }
}
