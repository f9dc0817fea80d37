package usb;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Target of the USB printer channel: the activity, a handler on the main looper for the answers,
 * and the attached devices.
 */
public final class UsbPrinterController {
  public final Activity activity;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  public UsbPrinterController(Activity activity) {
    this.activity = activity;
  }

  public final UsbManager getUsbManager() {
    return (UsbManager)activity.getSystemService(Context.USB_SERVICE);
  }

  /** The attached device with these ids, or null when none matches. */
  public final UsbDevice findDevice(int vendorId, int productId) {
    for (UsbDevice device : getUsbManager().getDeviceList().values()) {
      if (device.getVendorId() == vendorId && device.getProductId() == productId) {
        return device;
      }
    }
    return null;
  }
}
