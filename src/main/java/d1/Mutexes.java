package d1;

import kotlinx.coroutines.internal.Symbol;

public abstract class Mutexes {

  public static final Symbol NO_OWNER = new Symbol("NO_OWNER");

  public static Mutex newMutex() {
    // A fresh Mutex is built with false on every call and never cached.
    return new Mutex(false);
  }
}
