// Stand-in for kotlinx.coroutines.channels.ChannelResult's companion: the shared failed result.
package X0;

import kotlinx.coroutines.channels.ChannelResult;

public abstract class i_2 {
  public static final ChannelResult.Failed a_3 = new ChannelResult.Failed();
}
