// Stand-in for Flutter's MethodChannel.MethodCallHandler.
package u0;

import O.MethodCall;
import t0.MethodResult;

public interface MethodCallHandler {
  void onMethodCall(MethodCall call, MethodResult result);
}
