/*
 * One Function1 serves as a completion callback whose action is fixed by the kind given at
 * construction. The default kind closes the channel inside second and then keeps receiving without
 * suspending. Each element still queued is handed, with the cause, to a shared handler until a
 * receive yields nothing.
 */
package d1;

import kotlinx.coroutines.channels.ChannelResult;
import kotlinx.coroutines.internal.Symbol;

import F.K_2;
import F.L_2;
import F.m_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import V0.l0_2;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * One handler type whose behaviour is chosen by kind: 0 unlocks first; 1 clears first's owner and
 * then unlocks; any other value hands the cause to first, the actor's completion callback, then
 * closes and drains second's message channel.
 */
public final class CompletionHandler extends Lambda implements Function1 {
  public final int kind;
  public final Object first;
  public final Object second;

  public CompletionHandler(int kind, Object first, Object second) {
    super(1);
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object invoke(Object value) {
    switch (kind) {
      case 0: {
        ((Mutex)this.first).unlock(null);
        return Unit.INSTANCE;
      }
      case 1: {
        Mutex lock = (Mutex)this.first;
        Mutex.OWNER.set(lock, null);
        lock.unlock(null);
        return Unit.INSTANCE;
      }
      default: {
        Throwable cause = (Throwable)value;
        ((K_2)this.first).i(cause);
        m_2 holder = (m_2)this.second;
        holder.c.g(cause, false);
        Unit delivered;
        // Drain the channel, passing each remaining element along with the cause
        do {
          X0.b_2 channel = holder.c;
          AtomicLongFieldUpdater receivers = X0.b_2.h;
          long receiveIndex = receivers.get(channel);
          AtomicLongFieldUpdater senders = X0.b_2.g;
          long sendState = senders.get(channel);
          Object element;
          // If the channel is closed for receive, the drain ends at once with a Closed result.
          if (channel.r(sendState, true)) {
            Throwable closeCause = channel.l();
            element = new ChannelResult.Closed(closeCause);
          } else {
            element = X0.i_2.a_3;
            // The send state's low bits count sends, so a cell can hold an element only while
            // fewer receives than sends have been claimed: 5 sends against 3 receives leaves
            // indexes 3 and 4 to try, while equal counts keep the failed result and end the loop.
            if (receiveIndex < (sendState & X0.b_2.COUNTER_MASK)) {
              Symbol waiter = X0.d_2.k;
              X0.j_2 segment = (X0.j_2)X0.b_2.l.get(channel);
              while (true) {
                if (channel.r(senders.get(channel), true)) {
                  Throwable closeCause = channel.l();
                  element = new ChannelResult.Closed(closeCause);
                  break;
                }
                // Each pass claims the next receive index and maps it to a segment and a slot;
                // with, for instance, 4 cells per segment, index 9 is segment 2, slot 1.
                long index = receivers.getAndIncrement(channel);
                long segmentSize = X0.d_2.b;
                long segmentId = index / segmentSize;
                int slot = (int)(index % segmentSize);
                X0.j_2 current;
                if (segment.g != segmentId) {
                  current = channel.k(segmentId, segment);
                  // A null segment means that segment is gone, so the loop claims a fresh index
                  // instead of reading from it.
                  if (current == null) {
                    continue;
                  }
                } else {
                  current = segment;
                }
                Object update = channel.A(current, slot, index, waiter);
                // d_2.m marks the cell as taken by a waiter; the loop stops with the failed result
                // still in element, so the drain ends.
                if (update == X0.d_2.m) {
                  l0_2 suspended;
                  if ((Object)waiter instanceof l0_2) {
                    suspended = (l0_2)(Object)waiter;
                  } else {
                    suspended = null;
                  }
                  if (suspended != null) {
                    suspended.a(current, slot);
                  }
                  channel.C(index);
                  current.h();
                  break;
                }
                // On d_2.o the cell is skipped and the loop claims the next index.
                if (update != X0.d_2.o) {
                  if (update == X0.d_2.n) {
                    throw new IllegalStateException("unexpected");
                  }
                  current.a();
                  element = update;
                  break;
                }
                if (index < channel.p()) {
                  current.a();
                }
                segment = current;
              }
            }
          }
          // A failed result, a closed one included, yields no element, which ends the drain.
          boolean failed = element instanceof ChannelResult.Failed;
          delivered = null;
          if (failed) {
            element = null;
          }
          if (element != null) {
            // Each received element is passed on with the cause, and a non-null delivered keeps
            // the do-while going.
            L_2.f.f(element, cause);
            delivered = Unit.INSTANCE;
          }
        } while (delivered != null);
        return Unit.INSTANCE;
      }
    }
  }
}
