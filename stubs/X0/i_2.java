// Stand-in for kotlinx.coroutines.channels.ChannelResult's companion: the shared failed result.
package X0;

public abstract class i_2 {
  public static final h_2 a_3 = new h_2();
}
