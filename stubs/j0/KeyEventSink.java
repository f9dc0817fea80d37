// Stand-in for the Flutter embedding's key-event callback: told whether the framework handled a key.
package j0;

public interface KeyEventSink {
  void onKeyHandled(boolean handled);
}
