// Stand-in for Flutter's BinaryMessenger reply callback of the key-event channel.
package u0;

public interface ReplyHandler {
  void onHandledReply(Object reply);
}
