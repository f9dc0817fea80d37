package d1;

import A0.E_2;

import a1.v_2;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;

public final class j_2
extends v_2 {
  /**
   * Array length follows i_2.f, the same value f() reports as the slot count.
   */
  public final AtomicReferenceArray i = new AtomicReferenceArray<>(i_2.f);

  public j_2(long id, j_2 prev, int pointers) {
    super(id, prev, pointers);
  }

  @Override
  public final int f() {
    return i_2.f;
  }

  @Override
  public final void g(int index, CoroutineContext context) {
    E_2 cancelled = i_2.e;
    // The slot is marked CANCELLED before h() runs for the segment.
    this.i.set(index, cancelled);
    this.h();
  }

  @Override
  public final String toString() {
    return "SemaphoreSegment[id=" + this.g + ", hashCode=" + this.hashCode() + "]";
  }
}
