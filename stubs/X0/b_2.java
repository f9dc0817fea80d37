// Stand-in for kotlinx.coroutines.channels.BufferedChannel with unlimited capacity. Sent elements sit in
// the cells of j_2 segments until a receiver takes them. The send state g holds the send counter in
// its low 60 bits and the close status above them; h is the receive counter; l the receive segment.
package X0;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.function.BiFunction;

public final class b_2 {
  public static final AtomicLongFieldUpdater<b_2> g = AtomicLongFieldUpdater.newUpdater(b_2.class, "sendersAndCloseStatus");
  public static final AtomicLongFieldUpdater<b_2> h = AtomicLongFieldUpdater.newUpdater(b_2.class, "receivers");
  public static final AtomicReferenceFieldUpdater<b_2, Object> l = AtomicReferenceFieldUpdater.newUpdater(b_2.class, Object.class, "receiveSegment");
  public static final long COUNTER_MASK = 0xfffffffffffffffL;
  private static final long CLOSED = 2, CANCELLED = 3;
  private static final BiFunction<Long, j_2, j_2> NEW_SEGMENT = (id, prev) -> new j_2(id, prev, 0);

  private volatile long sendersAndCloseStatus;
  private volatile long receivers;
  private volatile Object receiveSegment;
  private volatile j_2 sendSegment;
  private volatile Throwable closeCause;

  public b_2() {
    j_2 first = new j_2(0, null, 3);
    receiveSegment = first;
    sendSegment = first;
  }

  /** Puts element into the channel; false when it is closed for send. */
  public boolean send(Object element) {
    while (true) {
      long state = g.get(this);
      if (r(state, false)) return false;
      if (!g.compareAndSet(this, state, state + 1)) continue;
      long index = state & COUNTER_MASK;
      j_2 segment = sendSegment.find(index / d_2.b, NEW_SEGMENT);
      sendSegment = segment;
      // A receiver that came first spoils the cell; the element then takes the next one.
      if (segment.cells.compareAndSet((int)(index % d_2.b), null, element)) return true;
    }
  }

  /** Closes the channel with cause; cancel also drops what it holds. False when it was closed: the first cause stays. */
  public synchronized boolean g(Throwable cause, boolean cancel) {
    while (true) {
      long state = g.get(this);
      if (r(state, false)) return false;
      closeCause = cause;
      if (g.compareAndSet(this, state, (state & COUNTER_MASK) | ((cancel ? CANCELLED : CLOSED) << 60))) return true;
    }
  }

  /** Closed for receive (forReceive) or for send in the given send state. */
  public boolean r(long state, boolean forReceive) {
    long status = state >>> 60;
    if (!forReceive) return status != 0;
    return status == CANCELLED || (status == CLOSED && h.get(this) >= (state & COUNTER_MASK));
  }

  public Throwable l() {
    return closeCause;
  }

  /** The receive segment with this id, found from `from`; null when it is gone. */
  public j_2 k(long id, j_2 from) {
    j_2 segment = from.find(id, NEW_SEGMENT);
    l.set(this, segment);
    if (segment.g > id) {
      // Its cells were all cleaned: receivers go on from the next segment.
      long start = segment.g * d_2.b;
      long r;
      while ((r = h.get(this)) < start && !h.compareAndSet(this, r, start)) {}
      return null;
    }
    return segment;
  }

  /** Receives from cell slot of segment at index: the element, or d_2.m, d_2.n or d_2.o. */
  public Object A(j_2 segment, int slot, long index, Object waiter) {
    while (true) {
      Object state = segment.cells.get(slot);
      if (state == null) {
        if (index >= p()) {
          if (waiter == null) return d_2.n;
          if (segment.cells.compareAndSet(slot, null, waiter)) return d_2.m;
        } else if (segment.cells.compareAndSet(slot, null, d_2.POISONED)) {
          return d_2.o;
        }
      } else if (state instanceof kotlinx.coroutines.internal.Symbol) {
        return d_2.o;
      } else if (segment.cells.compareAndSet(slot, state, d_2.DONE_RCV)) {
        return state;
      }
    }
  }

  /** Waits for the buffer to grow past index: an unlimited buffer never has to. */
  public void C(long index) {}

  /** Number of sends so far. */
  public long p() {
    return g.get(this) & COUNTER_MASK;
  }
}
