package unnamed;

import java.util.concurrent.ThreadFactory;

public final class Util {
  private Util() {
  }

  /** Makes threads with this name, daemon threads when asked. */
  public static ThreadFactory threadFactory(String name, boolean daemon) {
    return runnable -> {
      Thread thread = new Thread(runnable, name);
      thread.setDaemon(daemon);
      return thread;
    };
  }
}
