package app.usb;

import usb.UsbPrinterController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.util.Log;

import com.garmerel.pos.MainActivity;

import t0.MethodResult;

/**
 * One-shot receiver for a single USB permission request; its result goes to the callback through
 * the controller's handler.
 */
public final class UsbPermissionReceiver
extends BroadcastReceiver {
  public final UsbPrinterController context;
  public final UsbDevice device;
  public final int vendorId;
  public final int productId;
  public final boolean lockTaskEnabled;
  public final MethodResult callback;

  public UsbPermissionReceiver(UsbPrinterController controller, UsbDevice usbDevice, int vendorId, int productId, boolean lockTaskEnabled, MethodResult callback) {
    this.context = controller;
    this.device = usbDevice;
    this.vendorId = vendorId;
    this.productId = productId;
    this.lockTaskEnabled = lockTaskEnabled;
    this.callback = callback;
  }

  @Override
  public final void onReceive(Context ctx, Intent intent) {
    UsbPrinterController controller = this.context;
    ((MainActivity)controller.activity).unregisterReceiver(this);
    // "permission" is UsbManager.EXTRA_PERMISSION_GRANTED; if it is missing or false, the current
    // hasPermission state decides.
    boolean granted = intent.getBooleanExtra("permission", false) || controller.getUsbManager().hasPermission(this.device);
    Log.i("UsbPrinter", "USB permission result for " + this.vendorId + ":" + this.productId + " \u2192 granted=" + granted);
    Handler handler = (Handler)controller.mainHandler;
    // Lock task and the callback run on the handler's thread rather than inside onReceive.
    handler.post(new LockTaskRunnable(this.lockTaskEnabled, controller, this.callback, granted));
  }
}
