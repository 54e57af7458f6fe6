package unnamed;

import java.io.IOException;
import java.util.function.Consumer;

/** A call that a {@link Dispatcher} tracks while it runs. */
public class Call {

  /**
   * A call run on the dispatcher's executor: runs the work it was made with, or hands a failure to
   * onFailure when it can't run.
   */
  public static final class AsyncCall implements Runnable {
    private final Runnable work;
    private final Consumer<IOException> onFailure;

    public AsyncCall(Runnable work, Consumer<IOException> onFailure) {
      this.work = work;
      this.onFailure = onFailure;
    }

    public void onFailure(IOException e) {
      onFailure.accept(e);
    }

    @Override
    public void run() {
      work.run();
    }
  }
}
