package d1;

import A0.E_2;

public abstract class Mutexes {

  public static final E_2 NO_OWNER = new E_2(12, "NO_OWNER");

  public static Mutex newMutex() {
    // A fresh Mutex is built with false on every call and never cached.
    return new Mutex(false);
  }
}
