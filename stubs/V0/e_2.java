// Stand-in for kotlinx.coroutines.CancellableContinuation<Unit>: resumeWith (c), tryResume (d),
// resume with a cancellation handler (e), the context (l) and completeResume (m).
package V0;

import kotlinx.coroutines.internal.Symbol;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

public interface e_2 {
  void c(Object result);

  Symbol d(Object value, Function1 onCancellation);

  void e(Object value, Function1 onCancellation);

  CoroutineContext l();

  void m(Object token);
}
