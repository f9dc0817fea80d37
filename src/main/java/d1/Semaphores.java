package d1;

import kotlinx.coroutines.internal.Symbol;

public abstract class Semaphores {
  /**
   * Both values come from the named properties, with 100 and 16 passed as defaults.
   */
  public static final int MAX_SPIN_CYCLES = a1.a_2.l("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
  public static final Symbol PERMIT = new Symbol("PERMIT");
  public static final Symbol TAKEN = new Symbol("TAKEN");
  public static final Symbol BROKEN = new Symbol("BROKEN");
  public static final Symbol CANCELLED = new Symbol("CANCELLED");
  public static final int SEGMENT_SIZE = a1.a_2.l("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
}
