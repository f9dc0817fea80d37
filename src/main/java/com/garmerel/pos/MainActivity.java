/*
 * Registers two method channels when the Flutter engine is configured: the kiosk channel with a
 * mode-0 handler around this activity, and the USB printer channel with a mode-1 handler around a
 * new controller.
 */
package com.garmerel.pos;

import app.usb.NativeChannelHandler;

import j0.FlutterEngine;
import j0.FlutterActivity;

import usb.UsbPrinterController;

public final class MainActivity extends FlutterActivity {

  public static final int DEFAULT_MODE = 0;

  public final String kioskChannel = "com.garmerel.pos/kiosk";

  @Override
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    flutterEngine.setMethodCallHandler(kioskChannel, new NativeChannelHandler(DEFAULT_MODE, this));
    flutterEngine.setMethodCallHandler("com.garmerel.pos/usb_printer", new NativeChannelHandler(1, new UsbPrinterController(this)));
  }
}
