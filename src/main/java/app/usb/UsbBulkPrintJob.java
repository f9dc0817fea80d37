/*
 * Sends a byte array to a USB device over a bulk endpoint and reports the outcome by posting a
 * runnable to the controller's main handler. The interface and endpoint arrive as a pair; the job
 * opens the device, claims the interface and writes the data in chunks, then releases the
 * interface and closes the connection in nested finally blocks. An open failure, a claim failure
 * and a complete send post OpenResultRunnable codes 0, 1 and 2; a failed transfer posts a
 * ResultRunnable holding the offset reached.
 */
package app.usb;

import callbacks.ResultRunnable;

import usb.UsbPrinterController;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.os.Handler;
import android.util.Log;

import t0.MethodResult;

public final class UsbBulkPrintJob implements Function0<Unit> {
  public final Pair<UsbInterface, UsbEndpoint> interfaceEndpoints;
  public final UsbPrinterController controller;
  public final UsbDevice usbDevice;
  public final int vendorId;
  public final int productId;
  public final byte[] data;
  public final MethodResult callback;

  public UsbBulkPrintJob(Pair<UsbInterface, UsbEndpoint> interfaceEndpoints, UsbPrinterController controller, UsbDevice usbDevice, int vendorId, int productId, byte[] data, MethodResult callback) {
    this.interfaceEndpoints = interfaceEndpoints;
    this.controller = controller;
    this.usbDevice = usbDevice;
    this.vendorId = vendorId;
    this.productId = productId;
    this.data = data;
    this.callback = callback;
  }

  @Override public final Unit invoke() {
    UsbInterface iface = interfaceEndpoints.getFirst();
    UsbEndpoint ep = interfaceEndpoints.getSecond();
    UsbDeviceConnection conn = controller.getUsbManager().openDevice(this.usbDevice);
    Handler handler = controller.mainHandler;
    if (conn == null) {
      Log.w("UsbPrinter", "openDevice returned null for " + vendorId + ":" + productId);
      handler.post(new OpenResultRunnable(callback, 0));
    } else {
      try {
        // Passing true asks Android to detach a kernel driver from the interface if one holds it.
        if (!conn.claimInterface(iface, true)) {
          Log.w("UsbPrinter", "claimInterface failed for " + vendorId + ":" + productId);
          handler.post(new OpenResultRunnable(callback, 1));
        } else {
          try {
            Ref.IntRef offset = new Ref.IntRef();
            while (true) {
              int sent = offset.element;
              if (sent >= data.length) {
                Log.i("UsbPrinter", "Sent " + data.length + " bytes to " + vendorId + ":" + productId);
                handler.post(new OpenResultRunnable(callback, 2));
                break;
              }
              // Chunks of at most 16384 bytes, 5000 ms timeout each
              int n = Math.min(16384, data.length - sent);
              // bulkTransfer returns the number of bytes written, or a negative value on error;
              // the offset advances by the returned count, so a short write is continued from
              // where it stopped.
              n = conn.bulkTransfer(ep, data, offset.element, n, 5000);
              if (n < 0) {
                Log.w("UsbPrinter", "bulkTransfer failed at offset " + offset.element);
                handler.post(new ResultRunnable(1, callback, offset));
                break;
              }
              offset.element += n;
            }
          } finally {
            conn.releaseInterface(iface);
          }
        }
      } finally {
        conn.close();
      }
    }
    return Unit.INSTANCE;
  }
}
