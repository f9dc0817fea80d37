// Stand-in for kotlinx.coroutines.Waiter: a waiter told the segment slot it waits in.
package V0;

import a1.v_2;

public interface l0_2 {
  void a(v_2 segment, int index);
}
