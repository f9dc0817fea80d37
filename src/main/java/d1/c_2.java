package d1;

import A0.E_2;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import V0.l0_2;

import a1.v_2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Wraps a continuation waiting on lock f; owner bookkeeping happens here before calls reach the
 * delegate.
 */
public final class c_2 implements V0.e_2, l0_2 {
  public final d_2 f;
  public final V0.f_2 e;

  public c_2(d_2 lock, V0.f_2 delegate) {
    this.f = lock;
    this.e = delegate;
  }

  @Override
  public final void a(v_2 seg, int i) {
    this.e.a(seg, i);
  }

  @Override
  public final void c(Object p) {
    this.e.c(p);
  }

  @Override
  public final E_2 d(Object p, Function1 function1) {
    Unit unit = (Unit)p;
    d_2 lock = this.f;
    // If this resume is cancelled, handler kind 1 clears the owner and unlocks.
    b_2 cancelHandler = new b_2(1, lock, this);
    E_2 token = this.e.d(unit, cancelHandler);
    // A non-null token means the resume took effect, so the owner is reset.
    if (token != null) {
      d_2.g.set(lock, null);
    }
    return token;
  }

  @Override
  public final void e(Object p, Function1 cause) {
    Unit unit = Unit.INSTANCE;
    AtomicReferenceFieldUpdater owner = d_2.g;
    d_2 lock = this.f;
    // The owner is cleared before the delegate resumes; on cancellation, handler kind 0 only
    // unlocks.
    owner.set(lock, null);
    b_2 cancelHandler = new b_2(0, lock, this);
    this.e.e(unit, cancelHandler);
  }

  @Override
  public final CoroutineContext l() {
    return this.e.i;
  }

  @Override
  public final void m(Object resumeToken) {
    this.e.m(resumeToken);
  }
}
