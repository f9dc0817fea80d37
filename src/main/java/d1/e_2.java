package d1;

import A0.E_2;

public abstract class e_2 {

  public static final E_2 a = new E_2(12, "NO_OWNER");

  public static d_2 a() {
    // A fresh d_2 is built with false on every call and never cached.
    return new d_2(false);
  }
}
