// Stand-in for kotlinx.coroutines.CancellableContinuationImpl around a kotlin.coroutines.Continuation.
// A resume is dispatched through the given executor; cancel(cause) while the continuation waits in a
// segment slot cancels that slot, and cancel(cause) after a resume that has not run yet hands the
// cause to the resume's cancellation handler. Either way the continuation resumes with the cause.
package V0;

import java.util.concurrent.Executor;

import kotlinx.coroutines.internal.Symbol;

import a1.v_2;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public final class f_2 implements e_2, l0_2 {
  private static final Symbol RESUME_TOKEN = new Symbol("RESUME_TOKEN");
  private static final int ACTIVE = 0, RESUMED = 1, DISPATCHED = 2, DONE = 3, CANCELLED = 4;

  public final CoroutineContext i;
  private final Continuation<Object> delegate;
  private final Executor dispatcher;
  private int state = ACTIVE;
  private Object value;
  private Function1 onCancellation;
  private v_2 segment;
  private int index;
  private Throwable cause;

  public f_2(Continuation<Object> delegate, Executor dispatcher) {
    this.delegate = delegate;
    this.dispatcher = dispatcher;
    this.i = delegate.getContext();
  }

  @Override
  public synchronized void a(v_2 segment, int index) {
    this.segment = segment;
    this.index = index;
  }

  @Override
  public void c(Object result) {
    synchronized (this) {
      if (state != ACTIVE) return;
      state = DONE;
    }
    delegate.resumeWith(result);
  }

  @Override
  public synchronized Symbol d(Object value, Function1 onCancellation) {
    if (state != ACTIVE) return null;
    state = RESUMED;
    this.value = value;
    this.onCancellation = onCancellation;
    return RESUME_TOKEN;
  }

  @Override
  public void e(Object value, Function1 onCancellation) {
    if (d(value, onCancellation) != null) {
      m(RESUME_TOKEN);
      return;
    }
    boolean cancelled;
    synchronized (this) {
      cancelled = state == CANCELLED;
    }
    // The value can't be delivered: the handler gets the cancellation cause.
    if (cancelled && onCancellation != null) onCancellation.invoke(cause);
  }

  @Override
  public CoroutineContext l() {
    return i;
  }

  @Override
  public void m(Object token) {
    synchronized (this) {
      if (state != RESUMED) return;
      state = DISPATCHED;
    }
    dispatcher.execute(() -> {
      synchronized (this) {
        if (state != DISPATCHED) return;
        state = DONE;
      }
      delegate.resumeWith(value);
    });
  }

  /** Cancels the continuation; false when it has already run or was cancelled. */
  public boolean cancel(Throwable cause) {
    int was;
    synchronized (this) {
      was = state;
      if (was == DONE || was == CANCELLED) return false;
      state = CANCELLED;
      this.cause = cause;
    }
    if (was == ACTIVE && segment != null) segment.g(index, i);
    if (was != ACTIVE && onCancellation != null) onCancellation.invoke(cause);
    delegate.resumeWith(ResultKt.createFailure(cause));
    return true;
  }
}
