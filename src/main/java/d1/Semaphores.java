/*
 * Constants shared by the mutex's segment queue: the spin bound and the cells per segment, read
 * from system properties, and the symbols a queue cell holds.
 */
package d1;

import kotlinx.coroutines.internal.Symbol;

import static kotlinx.coroutines.internal.SystemPropsKt.systemProp;

public abstract class Semaphores {
  /**
   * Both values come from the named properties, with 100 and 16 passed as defaults.
   */
  public static final int MAX_SPIN_CYCLES = systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 1, Integer.MAX_VALUE);
  /**
   * A cell goes from null to a waiter or PERMIT; a late waiter turns PERMIT into TAKEN, an
   * unlocker that stops spinning turns it into BROKEN, and a cancelled waiter's cell becomes
   * CANCELLED.
   */
  public static final Symbol PERMIT = new Symbol("PERMIT");
  public static final Symbol TAKEN = new Symbol("TAKEN");
  public static final Symbol BROKEN = new Symbol("BROKEN");
  public static final Symbol CANCELLED = new Symbol("CANCELLED");
  public static final int SEGMENT_SIZE = systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 1, Integer.MAX_VALUE);
}
