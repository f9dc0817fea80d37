/*
 * A block of atomic cells for a semaphore, built on the v_2 segment base. Cancelling a slot
 * through g writes Semaphores.CANCELLED into that cell and only then calls the base h().
 */
package d1;

import a1.v_2;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;

public final class SemaphoreSegment
extends v_2 {
  /**
   * Array length follows Semaphores.SEGMENT_SIZE, the same value f() reports as the slot count.
   */
  public final AtomicReferenceArray cells = new AtomicReferenceArray<>(Semaphores.SEGMENT_SIZE);

  public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
    super(id, prev, pointers);
  }

  @Override
  public final int f() {
    return Semaphores.SEGMENT_SIZE;
  }

  @Override
  public final void g(int index, CoroutineContext context) {
    this.cells.set(index, Semaphores.CANCELLED);
    this.h();
  }

  @Override
  public final String toString() {
    return "SemaphoreSegment[id=" + this.g + ", hashCode=" + this.hashCode() + "]";
  }
}
