// Stand-in for kotlinx.coroutines.channels.ChannelSegment: d_2.b cells of a channel.
package X0;

import java.util.concurrent.atomic.AtomicReferenceArray;

import a1.v_2;

import kotlin.coroutines.CoroutineContext;

public final class j_2 extends v_2 {
  final AtomicReferenceArray<Object> cells = new AtomicReferenceArray<>(d_2.b);

  public j_2(long id, j_2 prev, int pointers) {
    super(id, prev, pointers);
  }

  @Override
  public int f() {
    return d_2.b;
  }

  @Override
  public void g(int index, CoroutineContext context) {
    cells.set(index, d_2.k);
    h();
  }
}
