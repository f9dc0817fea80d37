package com.garmerel.pos;

import j0.d_2;

/**
 * Class of the two-letter base type used by the USB helpers as the receiver host.
 */
public final class MainActivity extends d_2 {

  public static final int DEFAULT_MODE = 0;

  /**
   * Package/name component string held as a per-instance final field.
   */
  public final String kioskComponent = "com.garmerel.pos/kiosk";
}
