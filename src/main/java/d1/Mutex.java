package d1;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Unit;

/**
 * Mutex of one permit. A caller that finds it taken waits as a LockWaiter in a queue of
 * SemaphoreSegments; an unlock hands the permit to the first waiter still there. The owner is
 * Mutexes.NO_OWNER while nobody owns it.
 */
public final class Mutex {
  public static final AtomicReferenceFieldUpdater OWNER = AtomicReferenceFieldUpdater.newUpdater(Mutex.class, Object.class, "owner");

  volatile Object owner;
  private final AtomicInteger availablePermits;
  private final AtomicReference<SemaphoreSegment> head;
  private final AtomicReference<SemaphoreSegment> tail;
  private final AtomicLong deqIdx = new AtomicLong();
  private final AtomicLong enqIdx = new AtomicLong();

  public Mutex(boolean locked) {
    SemaphoreSegment first = new SemaphoreSegment(0, null, 2);
    head = new AtomicReference<>(first);
    tail = new AtomicReference<>(first);
    availablePermits = new AtomicInteger(locked ? 0 : 1);
    owner = locked ? null : Mutexes.NO_OWNER;
  }

  public final boolean isLocked() {
    return availablePermits.get() <= 0;
  }

  /**
   * Locks for owner: true when the lock is taken at once; false when cont waits, to be resumed once
   * the lock is handed to it.
   */
  public final boolean lock(Object owner, V0.f_2 cont) {
    if (tryAcquire()) {
      OWNER.set(this, owner);
      return true;
    }
    LockWaiter waiter = new LockWaiter(this, cont);
    while (true) {
      if (availablePermits.getAndDecrement() > 0) {
        waiter.e(Unit.INSTANCE, null);
        return false;
      }
      if (addAcquireToQueue(waiter)) return false;
    }
  }

  /** Unlocks; owner null unlocks whoever holds the lock. */
  public final void unlock(Object owner) {
    while (true) {
      if (!isLocked()) throw new IllegalStateException("This mutex is not locked");
      Object current = OWNER.get(this);
      if (current == Mutexes.NO_OWNER) continue;
      if (current != owner && owner != null) {
        throw new IllegalStateException("This mutex is locked by " + current + ", but " + owner + " is expected");
      }
      if (!OWNER.compareAndSet(this, current, Mutexes.NO_OWNER)) continue;
      release();
      return;
    }
  }

  private boolean tryAcquire() {
    while (true) {
      int p = availablePermits.get();
      if (p <= 0) return false;
      if (availablePermits.compareAndSet(p, p - 1)) return true;
    }
  }

  private void release() {
    while (true) {
      int p = availablePermits.getAndIncrement();
      if (p >= 1) {
        availablePermits.set(1);
        throw new IllegalStateException("The number of released permits cannot be greater than 1");
      }
      if (p >= 0) return;
      if (tryResumeNextFromQueue()) return;
    }
  }

  private static SemaphoreSegment findAndMoveForward(AtomicReference<SemaphoreSegment> ref, long id) {
    SemaphoreSegment segment = ref.get().find(id, (segmentId, prev) -> new SemaphoreSegment(segmentId, prev, 0));
    while (true) {
      SemaphoreSegment current = ref.get();
      if (current.g >= segment.g || ref.compareAndSet(current, segment)) return segment;
    }
  }

  private boolean addAcquireToQueue(LockWaiter waiter) {
    long enq = enqIdx.getAndIncrement();
    SemaphoreSegment segment = findAndMoveForward(tail, enq / Semaphores.SEGMENT_SIZE);
    int slot = (int)(enq % Semaphores.SEGMENT_SIZE);
    if (segment.cells.compareAndSet(slot, null, waiter)) {
      waiter.a(segment, slot);
      return true;
    }
    // The unlock came first and left a permit in the cell; BROKEN means it gave up waiting for us.
    if (segment.cells.compareAndSet(slot, Semaphores.PERMIT, Semaphores.TAKEN)) {
      waiter.e(Unit.INSTANCE, null);
      return true;
    }
    return false;
  }

  private boolean tryResumeNextFromQueue() {
    long deq = deqIdx.getAndIncrement();
    long id = deq / Semaphores.SEGMENT_SIZE;
    SemaphoreSegment segment = findAndMoveForward(head, id);
    segment.a();
    // The segment of this slot is gone: all its waiters were cancelled.
    if (segment.g > id) return false;
    int slot = (int)(deq % Semaphores.SEGMENT_SIZE);
    Object cell = segment.cells.getAndSet(slot, Semaphores.PERMIT);
    if (cell == null) {
      // The waiter has its slot but is not in it yet: wait a little for it to take the permit.
      for (int k = 0; k < Semaphores.MAX_SPIN_CYCLES; k++) {
        if (segment.cells.get(slot) == Semaphores.TAKEN) return true;
      }
      return !segment.cells.compareAndSet(slot, Semaphores.PERMIT, Semaphores.BROKEN);
    }
    if (cell == Semaphores.CANCELLED) return false;
    LockWaiter waiter = (LockWaiter)cell;
    Object token = waiter.d(Unit.INSTANCE, null);
    if (token == null) return false;
    waiter.m(token);
    return true;
  }
}
