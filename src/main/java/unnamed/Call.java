package unnamed;

/** A call that a {@link Dispatcher} tracks while it runs. */
public class Call {

  /** A call run on the dispatcher's executor: runs the work it was made with. */
  public static final class AsyncCall implements Runnable {
    private final Runnable work;

    public AsyncCall(Runnable work) {
      this.work = work;
    }

    @Override
    public void run() {
      work.run();
    }
  }
}
