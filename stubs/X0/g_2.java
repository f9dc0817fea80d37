// Stand-in for kotlinx.coroutines.channels.ChannelResult.Closed: no element, the channel is closed.
package X0;

public final class g_2 extends h_2 {
  public final Throwable cause;

  public g_2(Throwable cause) {
    this.cause = cause;
  }
}
