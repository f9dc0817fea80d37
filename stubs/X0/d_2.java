// Stand-in for kotlinx.coroutines.channels' channel constants: the segment size and the cell markers.
package X0;

import A0.E_2;

public abstract class d_2 {
  public static final int b = 32;
  /** The try-receive's waiter, which gives up at once. */
  public static final E_2 k = new E_2(12, "INTERRUPTED_RCV");
  /** Receive results: wait in the cell, wait with no waiter, skip the cell. */
  public static final E_2 m = new E_2(12, "SUSPEND");
  public static final E_2 n = new E_2(12, "SUSPEND_NO_WAITER");
  public static final E_2 o = new E_2(12, "FAILED");
  /** Cell states: element taken; spoiled by a receiver that came before its sender. */
  static final E_2 DONE_RCV = new E_2(12, "DONE_RCV");
  static final E_2 POISONED = new E_2(12, "POISONED");
}
