/*
 * Drives Mutex with hand-built callers: each continuation records its name on a Unit resume or
 * marks itself cancelled, and its dispatcher queues work, so resumptions run only when the test
 * drains the queue. The tests cover handing the lock on in turn, unlock errors, passing over
 * cancelled waiters across a segment boundary, and cancellation after a waiter has been resumed.
 */
package d1;

import static org.junit.Assert.*;

import java.util.*;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.*;

import org.junit.Test;

public class MutexTest {
  private final Deque<Runnable> dispatched = new ArrayDeque<>();
  private final List<String> resumed = new ArrayList<>();

  private V0.f_2 caller(String name) {
    return new V0.f_2(new Continuation<Object>() {
      @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
      // Any result other than Unit, such as a cancellation, is recorded with " cancelled".
      @Override public void resumeWith(Object result) { resumed.add(result == Unit.INSTANCE ? name : name + " cancelled"); }
    }, dispatched::add);
  }

  private Mutex locked() {
    Mutex mutex = Mutexes.newMutex();
    assertSame(Mutexes.NO_OWNER, Mutex.OWNER.get(mutex));
    assertTrue(mutex.lock(null, caller("first")));
    // Locking with a null owner leaves null rather than NO_OWNER, so a held lock can be told apart
    // from a free one.
    assertNull(Mutex.OWNER.get(mutex));
    return mutex;
  }

  private void unlockAndRun(Mutex mutex) {
    // Queued resumptions run only after the unlock, so names reach resumed in hand-over order.
    mutex.unlock(null);
    while (!dispatched.isEmpty()) dispatched.poll().run();
  }

  @Test public void unlockHandsTheLockOnInTurn() {
    Mutex mutex = locked();
    assertFalse(mutex.lock(null, caller("second")));
    assertFalse(mutex.lock(null, caller("third")));
    unlockAndRun(mutex);
    assertEquals(List.of("second"), resumed);
    unlockAndRun(mutex);
    assertEquals(List.of("second", "third"), resumed);
    // The third unlock finds no waiter, so the permit returns and the owner goes back to NO_OWNER.
    unlockAndRun(mutex);
    assertFalse(mutex.isLocked());
    assertSame(Mutexes.NO_OWNER, Mutex.OWNER.get(mutex));
    // Both constants are at their defaults when the properties are unset.
    assertEquals(100, Semaphores.MAX_SPIN_CYCLES);
    assertEquals(16, Semaphores.SEGMENT_SIZE);
  }

  @Test public void unlockWithoutTheLockFails() {
    Mutex mutex = Mutexes.newMutex();
    assertEquals("This mutex is not locked", assertThrows(IllegalStateException.class, () -> mutex.unlock(null)).getMessage());
    mutex.lock("owner", caller("first"));
    // The lock is held by "owner", so unlocking in another owner's name throws.
    assertThrows(IllegalStateException.class, () -> mutex.unlock("stranger"));
  }

  @Test public void cancelledWaitersArePassedOver() {
    Mutex mutex = locked();
    List<V0.f_2> waiters = new ArrayList<>();
    // 18 waiters: w0 to w15 fill segment 0, and w16 and w17 land in segment 1 at slots 0 and 1,
    // since 16 / 16 = 1 and 16 % 16 = 0.
    for (int i = 0; i < 18; i++) {
      waiters.add(caller("w" + i));
      mutex.lock(null, waiters.get(i));
    }
    // w0..w15 fill the first segment, which drops out once all are cancelled; w16 is cancelled too.
    for (int i = 0; i < 17; i++) waiters.get(i).cancel(new CancellationException());
    unlockAndRun(mutex);
    // The 17 cancellations are recorded first, so index 17 holds w17's normal resume.
    assertEquals("w17", resumed.get(17));
    // w17 now holds the lock.
    assertTrue(mutex.isLocked());
  }

  @Test public void aResumedWaiterCancelledBeforeItRunsUnlocks() {
    Mutex mutex = locked();
    V0.f_2 second = caller("second");
    mutex.lock(null, second);
    mutex.unlock(null);
    // second was handed the lock but is cancelled before its queued resume runs, so its handler
    // clears the owner and unlocks.
    second.cancel(new CancellationException());
    assertFalse(mutex.isLocked());
    assertSame(Mutexes.NO_OWNER, Mutex.OWNER.get(mutex));

    mutex = locked();
    V0.f_2 third = caller("third");
    // e() resumes third directly with handler kind 0, so the later cancellation only unlocks.
    new LockWaiter(mutex, third).e(Unit.INSTANCE, null);
    third.cancel(new CancellationException());
    assertFalse(mutex.isLocked());
    assertEquals(List.of("second cancelled", "third cancelled"), resumed.subList(resumed.size() - 2, resumed.size()));
  }
}
