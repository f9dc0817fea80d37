package d1;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Unit;

/**
 * Mutex of one permit. A caller that finds it taken waits as a c_2 in a queue of j_2 segments; an
 * unlock hands the permit to the first waiter still there. The owner is e_2.a while nobody owns it.
 */
public final class d_2 {
  public static final AtomicReferenceFieldUpdater g = AtomicReferenceFieldUpdater.newUpdater(d_2.class, Object.class, "owner");

  volatile Object owner;
  private final AtomicInteger availablePermits;
  private final AtomicReference<j_2> head;
  private final AtomicReference<j_2> tail;
  private final AtomicLong deqIdx = new AtomicLong();
  private final AtomicLong enqIdx = new AtomicLong();

  public d_2(boolean locked) {
    j_2 first = new j_2(0, null, 2);
    head = new AtomicReference<>(first);
    tail = new AtomicReference<>(first);
    availablePermits = new AtomicInteger(locked ? 0 : 1);
    owner = locked ? null : e_2.a;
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
      g.set(this, owner);
      return true;
    }
    c_2 waiter = new c_2(this, cont);
    while (true) {
      if (availablePermits.getAndDecrement() > 0) {
        waiter.e(Unit.INSTANCE, null);
        return false;
      }
      if (addAcquireToQueue(waiter)) return false;
    }
  }

  /** Unlocks; owner null unlocks whoever holds the lock. */
  public final void e(Object owner) {
    while (true) {
      if (!isLocked()) throw new IllegalStateException("This mutex is not locked");
      Object current = g.get(this);
      if (current == e_2.a) continue;
      if (current != owner && owner != null) {
        throw new IllegalStateException("This mutex is locked by " + current + ", but " + owner + " is expected");
      }
      if (!g.compareAndSet(this, current, e_2.a)) continue;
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

  private static j_2 findAndMoveForward(AtomicReference<j_2> ref, long id) {
    j_2 segment = ref.get().find(id, (segmentId, prev) -> new j_2(segmentId, prev, 0));
    while (true) {
      j_2 current = ref.get();
      if (current.g >= segment.g || ref.compareAndSet(current, segment)) return segment;
    }
  }

  private boolean addAcquireToQueue(c_2 waiter) {
    long enq = enqIdx.getAndIncrement();
    j_2 segment = findAndMoveForward(tail, enq / i_2.f);
    int slot = (int)(enq % i_2.f);
    if (segment.i.compareAndSet(slot, null, waiter)) {
      waiter.a(segment, slot);
      return true;
    }
    // The unlock came first and left a permit in the cell; BROKEN means it gave up waiting for us.
    if (segment.i.compareAndSet(slot, i_2.b, i_2.c)) {
      waiter.e(Unit.INSTANCE, null);
      return true;
    }
    return false;
  }

  private boolean tryResumeNextFromQueue() {
    long deq = deqIdx.getAndIncrement();
    long id = deq / i_2.f;
    j_2 segment = findAndMoveForward(head, id);
    segment.a();
    // The segment of this slot is gone: all its waiters were cancelled.
    if (segment.g > id) return false;
    int slot = (int)(deq % i_2.f);
    Object cell = segment.i.getAndSet(slot, i_2.b);
    if (cell == null) {
      // The waiter has its slot but is not in it yet: wait a little for it to take the permit.
      for (int k = 0; k < i_2.a; k++) {
        if (segment.i.get(slot) == i_2.c) return true;
      }
      return !segment.i.compareAndSet(slot, i_2.b, i_2.d);
    }
    if (cell == i_2.e) return false;
    c_2 waiter = (c_2)cell;
    Object token = waiter.d(Unit.INSTANCE, null);
    if (token == null) return false;
    waiter.m(token);
    return true;
  }
}
