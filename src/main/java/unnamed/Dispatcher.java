package unnamed;

import java.io.InterruptedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/** Runs asynchronous calls on a shared executor, limiting how many run at once. */
public final class Dispatcher {
  /** Created lazily on first use. */
  public @Nullable ExecutorService executorService;

  public int maxRequests = 64;
  public int maxRequestsPerHost = 5;

  /** Ready async calls in the order they'll be run. */
  public final Deque<Call.AsyncCall> readyAsyncCalls = new ArrayDeque<>();

  /** Running asynchronous calls. */
  public final Deque<Call.AsyncCall> runningAsyncCalls = new ArrayDeque<>();

  /** Running synchronous calls. */
  public final Deque<Call> runningSyncCalls = new ArrayDeque<>();

  /**
   * Removes a finished call, throwing AssertionError if it was not in the queue, then promotes
   * ready calls and submits them.
   */
  public final <T> void finishCall(Deque<T> calls, T call) {
    synchronized (this) {
      if (!calls.remove(call)) {
        throw new AssertionError("Call wasn't in-flight!");
      }
    }
    // Promoted calls are collected here and executed after the lock is released.
    ArrayList<Call.AsyncCall> list = new ArrayList<>();
    synchronized (this) {
      // Move ready calls to the running queue while there is capacity.
      Iterator<Call.AsyncCall> iterator = readyAsyncCalls.iterator();
      while (iterator.hasNext()) {
        Call.AsyncCall asyncCall = iterator.next();
        // Stops at capacity: with maxRequests 64 and 64 running, nothing is promoted.
        if (this.runningAsyncCalls.size() >= maxRequests) {
          break;
        }
        // With a per-host limit of zero or less, the call stays in the ready queue.
        if (maxRequestsPerHost <= 0) {
          continue;
        }
        // Leaving ready and entering running happen under the same lock.
        iterator.remove();
        list.add(asyncCall);
        this.runningAsyncCalls.add(asyncCall);
      }
    }
    int size = list.size();
    int i = 0;
    while (i < size) {
      Call.AsyncCall asyncCall = list.get(i);
      ExecutorService executor;
      synchronized (this) {
        // Created lazily under the lock. There are no core threads, the maximum is unbounded and
        // idle threads end after 60 s. The SynchronousQueue hands each call straight to a thread.
        if (this.executorService == null) {
          this.executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
              new SynchronousQueue(), Util.threadFactory("OkHttp Dispatcher", false));
        }
        executor = this.executorService;
      }
      if (asyncCall == null) {
        throw null;
      }
      try {
        executor.execute(asyncCall);
      } catch (RejectedExecutionException e) {
        InterruptedIOException ioException = new InterruptedIOException("executor rejected");
        ioException.initCause(e);
        // A rejected call is no longer running; it fails with the rejection.
        synchronized (this) {
          this.runningAsyncCalls.remove(asyncCall);
        }
        asyncCall.onFailure(ioException);
      }
      // i advances once execute has accepted or rejected the call.
      i++;
    }
  }
}
