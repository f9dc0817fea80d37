// Stand-in for kotlinx.coroutines.channels' channel constants: the segment size and the cell markers.
package X0;

import kotlinx.coroutines.internal.Symbol;

public abstract class d_2 {
  public static final int b = 32;
  /** The try-receive's waiter, which gives up at once. */
  public static final Symbol k = new Symbol("INTERRUPTED_RCV");
  /** Receive results: wait in the cell, wait with no waiter, skip the cell. */
  public static final Symbol m = new Symbol("SUSPEND");
  public static final Symbol n = new Symbol("SUSPEND_NO_WAITER");
  public static final Symbol o = new Symbol("FAILED");
  /** Cell states: element taken; spoiled by a receiver that came before its sender. */
  static final Symbol DONE_RCV = new Symbol("DONE_RCV");
  static final Symbol POISONED = new Symbol("POISONED");
}
