package com.garmerel.pos;

import app.usb.NativeChannelHandler;

import j0.FlutterEngine;
import j0.d_2;

import usb.UsbPrinterController;

/**
 * Class of the two-letter base type used by the USB helpers as the receiver host.
 */
public final class MainActivity extends d_2 {

  public static final int DEFAULT_MODE = 0;

  /**
   * Package/name component string held as a per-instance final field.
   */
  public final String kioskComponent = "com.garmerel.pos/kiosk";

  @Override
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    flutterEngine.setMethodCallHandler(kioskComponent, new NativeChannelHandler(DEFAULT_MODE, this));
    flutterEngine.setMethodCallHandler("com.garmerel.pos/usb_printer", new NativeChannelHandler(1, new UsbPrinterController(this)));
  }
}
