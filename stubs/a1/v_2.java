// Stand-in for kotlinx.coroutines.internal.Segment: a node of a linked list of segments of f() slots.
// One whose slots are all cleaned (h) drops out once it is not the last; lookups pass over it.
package a1;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;

import kotlin.coroutines.CoroutineContext;

public abstract class v_2 {
  public final long g;
  private volatile v_2 next;
  private volatile v_2 prev;
  private final AtomicInteger cleaned = new AtomicInteger();

  public v_2(long id, v_2 prev, int pointers) {
    this.g = id;
    this.prev = prev;
  }

  /** Number of slots. */
  public abstract int f();

  /** The waiter in slot index was cancelled. */
  public abstract void g(int index, CoroutineContext context);

  public final boolean isRemoved() {
    return cleaned.get() == f() && next != null;
  }

  /** One more slot is cleaned; the segment drops out when that was the last. */
  public final void h() {
    if (cleaned.incrementAndGet() == f()) remove();
  }

  /** Forgets the previous segments, so that they can be collected. */
  public final void a() {
    prev = null;
  }

  /** The first segment from here, not removed, with an id of at least id; create(id, prev) adds one. */
  @SuppressWarnings("unchecked")
  public final <S extends v_2> S find(long id, BiFunction<Long, S, S> create) {
    v_2 cur = this;
    while (cur.g < id || cur.isRemoved()) {
      synchronized (v_2.class) {
        if (cur.next == null) {
          cur.next = create.apply(cur.g + 1, (S) cur);
          if (cur.isRemoved()) cur.remove();
        }
      }
      cur = cur.next;
    }
    return (S) cur;
  }

  private void remove() {
    synchronized (v_2.class) {
      v_2 n = next;
      if (n == null) return;
      v_2 p = prev;
      while (p != null && p.isRemoved()) p = p.prev;
      n.prev = p;
      if (p != null) p.next = n;
    }
  }
}
