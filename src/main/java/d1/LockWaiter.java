/*
 * Wraps a continuation that waits on a Mutex, forwarding each call to the delegate; Mutex creates
 * it in lock and then either resumes it through e at once or parks it in a segment cell, where a
 * later unlock resumes it through d then m. On resume it clears the mutex owner and hands the
 * delegate a CompletionHandler built from the lock and itself.
 */
package d1;

import kotlinx.coroutines.internal.Symbol;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import V0.l0_2;

import a1.v_2;

/**
 * Wraps a continuation waiting on lock; owner bookkeeping happens here before calls reach the
 * delegate.
 */
public final class LockWaiter implements V0.e_2, l0_2 {
  public final Mutex lock;
  public final V0.f_2 delegate;

  public LockWaiter(Mutex lock, V0.f_2 delegate) {
    this.lock = lock;
    this.delegate = delegate;
  }

  @Override
  public final void a(v_2 segment, int index) {
    this.delegate.a(segment, index);
  }

  @Override
  public final void c(Object result) {
    this.delegate.c(result);
  }

  @Override
  public final Symbol d(Object value, Function1 onCancellation) {
    CompletionHandler cancelHandler = new CompletionHandler(1, lock, this);
    Symbol token = this.delegate.d(value, cancelHandler);
    // A null token means the delegate is no longer active, so the owner is left as it is.
    if (token != null) {
      Mutex.OWNER.set(lock, null);
    }
    return token;
  }

  @Override
  public final void e(Object value, Function1 onCancellation) {
    // The permit is already held when e is called, so the owner is cleared before the resume with
    // no check.
    Mutex.OWNER.set(lock, null);
    CompletionHandler cancelHandler = new CompletionHandler(0, lock, this);
    this.delegate.e(Unit.INSTANCE, cancelHandler);
  }

  @Override
  public final CoroutineContext l() {
    return this.delegate.i;
  }

  @Override
  public final void m(Object resumeToken) {
    this.delegate.m(resumeToken);
  }
}
