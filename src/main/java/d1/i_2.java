package d1;

import A0.E_2;

public abstract class i_2 {
  /**
   * Both values come from the named properties, with 100 and 16 passed as defaults.
   */
  public static final int a = a1.a_2.l("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
  public static final E_2 b = new E_2(12, "PERMIT");
  public static final E_2 c = new E_2(12, "TAKEN");
  public static final E_2 d = new E_2(12, "BROKEN");
  public static final E_2 e = new E_2(12, "CANCELLED");
  public static final int f = a1.a_2.l("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
}
