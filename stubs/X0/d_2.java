// Stand-in for kotlinx.coroutines.channels' channel constants: the segment size and the cell markers.
package X0;

import A0.E_2;

public abstract class d_2 {
  public static final int b = 32;
  /** Receiver that gives up at once instead of waiting (try-receive). */
  public static final E_2 k = new E_2(12, "INTERRUPTED_RCV");
  /** updateCellReceive results: the receiver waits in the cell, would wait with no waiter, or skips the cell. */
  public static final E_2 m = new E_2(12, "SUSPEND");
  public static final E_2 n = new E_2(12, "SUSPEND_NO_WAITER");
  public static final E_2 o = new E_2(12, "FAILED");
  /** Cell states: element taken, and cell spoiled by a receiver that came before its sender. */
  static final E_2 DONE_RCV = new E_2(12, "DONE_RCV");
  static final E_2 POISONED = new E_2(12, "POISONED");
}
