// Stand-in for androidx.datastore's SimpleActor: the actor and its message channel c.
package F;

public final class m_2 {
  public final X0.b_2 c = new X0.b_2();
}
