// Stand-in for the Flutter engine's method channels: handlers held by channel name; invokeMethod is
// how the Dart side calls a channel. An unknown channel answers notImplemented.
package j0;

import java.util.HashMap;
import java.util.Map;

import O.MethodCall;
import t0.MethodResult;
import u0.MethodCallHandler;

public final class FlutterEngine {
  private final Map<String, MethodCallHandler> handlers = new HashMap<>();

  public void setMethodCallHandler(String channel, MethodCallHandler handler) {
    handlers.put(channel, handler);
  }

  public void invokeMethod(String channel, String method, Object arguments, MethodResult result) {
    MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      result.notImplemented();
    } else {
      handler.onMethodCall(new MethodCall(method, arguments), result);
    }
  }
}
