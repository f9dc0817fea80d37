/*
 * Robolectric tests of the USB printer channel, driven the way the Dart side calls it: listing
 * devices, reporting attachment and permission, asking for permission while kiosk mode is on, and
 * printing bytes as bulk transfers on a usb-print thread. A shadow UsbDeviceConnection records
 * claim, transfer, release and close calls in a static list and can be told to fail, while fake
 * devices are added to ShadowUsbManager with or without permission. Each test resets the shadow's
 * static state first, because the list and flags outlive a single test.
 */
package com.garmerel.pos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.*;
import android.os.Looper;
import android.os.Parcelable;

import app.usb.UsbPermissionReceiver;

import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowUsbManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbPrinterChannelTest.Connection.class)
public class UsbPrinterChannelTest {
  /** Records the calls, and fails the claim, or a transfer made with failAt calls recorded. */
  @Implements(UsbDeviceConnection.class)
  public static class Connection {
    /**
     * The entries are shared by every shadow instance and read by the tests; start() clears them.
     */
    static List<String> calls = new ArrayList<>();
    /**
     * A transfer fails when the number of recorded calls equals this value; -1 never equals a list
     * size, so no transfer fails.
     */
    static int failAt;
    static boolean claimFails;

    @Implementation protected boolean claimInterface(UsbInterface iface, boolean force) {
      calls.add("claim " + force);
      // With claimFails set, the claim is refused but still recorded.
      return !claimFails;
    }

    @Implementation protected boolean releaseInterface(UsbInterface iface) {
      return calls.add("release");
    }

    @Implementation protected void close() {
      calls.add("close");
    }

    @Implementation protected int bulkTransfer(UsbEndpoint ep, byte[] buffer, int offset, int length, int timeout) {
      // The failing transfer records nothing, so the calls that follow it start right after the
      // last good chunk.
      if (calls.size() == failAt) return -1;
      // An entry is the thread name, endpoint address and length, e.g. "usb-print 1 16384", which
      // shows the thread and endpoint of each chunk.
      calls.add(Thread.currentThread().getName() + " " + ep.getAddress() + " " + length);
      return length;
    }
  }

  @Implements(UsbManager.class)
  public static class NoOpenUsbManager extends ShadowUsbManager {
    @Implementation @Override protected UsbDeviceConnection openDevice(UsbDevice device) {
      // A null connection sends printBytes down its OPEN_FAILED path.
      return null;
    }
  }

  private MainActivity activity;
  private UsbManager usbManager;

  @Before public void start() {
    Connection.calls.clear();
    Connection.failAt = -1;
    Connection.claimFails = false;
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    usbManager = (UsbManager)activity.getSystemService(Context.USB_SERVICE);
  }

  /**
   * Every endpoint is bulk with 64-byte packets; addresses with the top bit set, such as 0x81, are
   * IN endpoints, and 0x01 or 0x02 are OUT.
   */
  private static UsbInterface iface(int id, int cls, int... endpointAddresses) {
    UsbInterface iface = new UsbInterface(id, 0, "if" + id, cls, 0, 0);
    Parcelable[] endpoints = new Parcelable[endpointAddresses.length];
    for (int i = 0; i < endpoints.length; i++) {
      endpoints[i] = new UsbEndpoint(endpointAddresses[i], UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
    }
    iface.setEndpoints(endpoints);
    return iface;
  }

  private UsbDevice attach(int productId, boolean permission, UsbInterface... ifaces) {
    UsbConfiguration config = new UsbConfiguration(1, "config", 0, 0);
    config.setInterfaces(ifaces);
    // Each device has vendor id 0x416, the given product id and a name of "Printer " plus that id,
    // and its path varies with the id.
    UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/" + productId, 0x416, productId, 0, 0, 0, "Maker",
        "Printer " + productId, "1.0", new UsbConfiguration[]{config}, "SN1", false, false, false, false, false)
        .build(new IUsbSerialReader.Stub() { @Override public String getSerial(String p) { return "SN1"; } });
    // The flag decides whether the app already has permission for the device.
    shadowOf(usbManager).addOrUpdateUsbDevice(device, permission);
    return device;
  }

  private UsbDevice attachPrinter(int productId, boolean permission) {
    // A printer-class interface with IN endpoint 0x81 and OUT endpoint 0x01.
    return attach(productId, permission, iface(0, UsbConstants.USB_CLASS_PRINTER, 0x81, 0x01));
  }

  /** Calls the USB channel as the Dart side does, and waits for a late answer and the usb-print thread. */
  private Answer usb(String method, int productId, byte[] bytes) throws InterruptedException {
    // A HashMap is used because Map.of rejects null values and bytes may be null.
    Map<String, Object> args = new HashMap<>(Map.of("vendorId", 0x416, "productId", productId));
    args.put("bytes", bytes);
    Answer answer = new Answer();
    activity.engine.invokeMethod("com.garmerel.pos/usb_printer", method, args, answer);
    // Other methods are polled up to 500 times, 10 ms apart, running main-looper tasks each time
    // so a posted answer arrives; requestPermission may wait for the system, so it is not polled.
    for (int i = 0; i < 500 && answer.calls == 0 && !method.equals("requestPermission"); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Joining any usb-print thread makes its Connection records complete before the test reads
    // them.
    for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("usb-print")) t.join(5000);
    return answer;
  }

  @Test public void listDevicesDescribesEachDevice() throws Exception {
    attachPrinter(1, true);
    // A vendor-specific interface, so this device reports isPrinter false.
    attach(2, false, iface(0, UsbConstants.USB_CLASS_VENDOR_SPEC, 0x01));
    List<?> devices = (List<?>)usb("listDevices", 0, null).value;
    assertEquals(2, devices.size());
    Map<String, Object> printer = Map.of("vendorId", 0x416, "productId", 1, "productName", "Printer 1", "isPrinter", true, "hasPermission", true);
    Map<String, Object> other = Map.of("vendorId", 0x416, "productId", 2, "productName", "Printer 2", "isPrinter", false, "hasPermission", false);
    // The maps are compared as a set, so device order does not matter.
    assertEquals(Set.of(printer, other), new HashSet<>(devices));
  }

  @Test public void isAttachedTellsPresenceAndPermission() throws Exception {
    attachPrinter(1, true);
    attachPrinter(2, false);
    assertEquals(Map.of("attached", true, "hasPermission", true), usb("isAttached", 1, null).value);
    assertEquals(Map.of("attached", true, "hasPermission", false), usb("isAttached", 2, null).value);
    // An absent device reports both values as false.
    assertEquals(Map.of("attached", false, "hasPermission", false), usb("isAttached", 3, null).value);
  }

  @Test public void requestPermissionAnswersAtOnceWhenItCan() throws Exception {
    attachPrinter(1, true);
    assertEquals(true, usb("requestPermission", 1, null).value);
    // An unknown product id errors instead of asking the system.
    assertEquals("NOT_ATTACHED", usb("requestPermission", 9, null).code);
  }

  @Test public void requestPermissionLeavesLockTaskUntilTheSystemAnswers() throws Exception {
    UsbDevice device = attachPrinter(1, false);
    ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
    activity.startLockTask();
    Answer answer = usb("requestPermission", 1, null);
    // Without permission nothing is answered yet, and lock task mode is off while the request
    // waits.
    assertEquals(0, answer.calls);
    assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, am.getLockTaskModeState());
    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    Intent grant = new Intent("com.example.pos.USB_PERMISSION").setPackage(activity.getPackageName())
        .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true);
    // Index 1 is the permission receiver; afterwards one receiver remains, so this one has been
    // unregistered.
    ShadowApplication.Wrapper registered = app.getRegisteredReceivers().get(1);
    assertTrue(registered.broadcastReceiver instanceof UsbPermissionReceiver);
    // A not-exported receiver takes no broadcasts from other apps.
    assertEquals(Context.RECEIVER_NOT_EXPORTED, registered.flags);
    assertTrue(registered.intentFilter.hasAction(grant.getAction()));

    // Permission is granted in the manager before the broadcast, so the device has it when the
    // broadcast is handled.
    shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
    activity.sendBroadcast(grant);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, answer.calls);
    assertEquals(true, answer.value);
    // Once the answer is in, lock task mode is on again.
    assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, am.getLockTaskModeState());
    assertEquals(1, app.getRegisteredReceivers().size());
  }

  @Test public void printBytesWritesChunksOnItsThread() throws Exception {
    attachPrinter(1, true);
    Answer answer = usb("printBytes", 1, new byte[40000]);
    assertEquals(1, answer.calls);
    assertNull(answer.code);
    assertNull(answer.value);
    // 40000 bytes go out in 16384-byte chunks, 16384 + 16384 + 7232 = 40000, all to endpoint 1
    // from the usb-print thread, after a forced claim and followed by release and close.
    assertEquals(List.of("claim true", "usb-print 1 16384", "usb-print 1 16384", "usb-print 1 7232", "release", "close"), Connection.calls);
  }

  @Test public void printBytesErrorsAndEndpointChoice() throws Exception {
    // The vendor interface comes first with OUT 0x01, the printer interface second with OUT 0x02.
    attach(4, true, iface(0, UsbConstants.USB_CLASS_VENDOR_SPEC, 0x01), iface(1, UsbConstants.USB_CLASS_PRINTER, 0x02));
    assertNull(usb("printBytes", 4, new byte[10]).code);
    // Address 2 is written, so the printer-class interface is chosen over the earlier one.
    assertEquals("usb-print 2 10", Connection.calls.get(1));
    Connection.calls.clear();

    attachPrinter(1, true);
    attachPrinter(2, false);
    attach(3, true, iface(0, UsbConstants.USB_CLASS_PRINTER, 0x81));
    // Null and empty byte arrays both count as a failed transfer.
    assertEquals("TRANSFER_FAILED", usb("printBytes", 1, null).code);
    assertEquals("TRANSFER_FAILED", usb("printBytes", 1, new byte[0]).code);
    assertEquals("NOT_ATTACHED", usb("printBytes", 9, new byte[1]).code);
    assertEquals("NO_PERMISSION", usb("printBytes", 2, new byte[1]).code);
    // Device 3 has only an IN endpoint, so there is nothing to write to.
    assertEquals("NO_ENDPOINT", usb("printBytes", 3, new byte[1]).code);
    // None of these error cases opened or claimed anything.
    assertTrue(Connection.calls.isEmpty());

    // With failAt 2, the claim and the first chunk are recorded, and the second transfer returns
    // -1.
    Connection.failAt = 2;
    Answer failed = usb("printBytes", 1, new byte[20000]);
    assertEquals("TRANSFER_FAILED", failed.code);
    // The message ends with the offset reached, 16384, after one good chunk.
    assertTrue((String)failed.value, ((String)failed.value).endsWith("offset 16384"));
    // release and close still follow the failed transfer.
    assertEquals(List.of("release", "close"), Connection.calls.subList(2, 4));

    Connection.claimFails = true;
    // A refused claim is reported the same way as a device that will not open.
    assertEquals("OPEN_FAILED", usb("printBytes", 1, new byte[1]).code);
  }

  @Test @Config(shadows = NoOpenUsbManager.class)
  public void printBytesFailsWhenTheDeviceWontOpen() throws Exception {
    attachPrinter(1, true);
    assertEquals("OPEN_FAILED", usb("printBytes", 1, new byte[1]).code);
  }
}
