package d1;

import A0.E_2;

public abstract class Semaphores {
  /**
   * Both values come from the named properties, with 100 and 16 passed as defaults.
   */
  public static final int MAX_SPIN_CYCLES = a1.a_2.l("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
  public static final E_2 PERMIT = new E_2(12, "PERMIT");
  public static final E_2 TAKEN = new E_2(12, "TAKEN");
  public static final E_2 BROKEN = new E_2(12, "BROKEN");
  public static final E_2 CANCELLED = new E_2(12, "CANCELLED");
  public static final int SEGMENT_SIZE = a1.a_2.l("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
}
