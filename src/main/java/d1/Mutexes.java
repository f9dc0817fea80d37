package d1;

import kotlinx.coroutines.internal.Symbol;

public abstract class Mutexes {

  public static final Symbol NO_OWNER = new Symbol("NO_OWNER");

  public static Mutex newMutex() {
    // A new unlocked Mutex on every call; none is cached.
    return new Mutex(false);
  }
}
