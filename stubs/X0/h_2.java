// Stand-in for kotlinx.coroutines.channels.ChannelResult.Failed: no element.
package X0;

public class h_2 {}
