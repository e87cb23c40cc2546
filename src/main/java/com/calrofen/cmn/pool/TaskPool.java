/*
 * Runs submitted tasks on a thread pool: submit wraps each task in a TaskRunner, which calls
 * execute with the one Controller this pool owns and shares with all its tasks, and drops whatever
 * execute returns.
 */
package com.calrofen.cmn.pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务线程池：提交的任务在池中的线程上执行 execute
 */
public class TaskPool {

  /** 池中执行的任务 */
  public interface Task {
    Object execute(Controller controller);
  }

  /** 交给任务的执行上下文 */
  public static class Controller {
  }

  private final Controller controller = new Controller();

  private final ThreadPoolExecutor executor;

  public TaskPool(int corePoolSize, int maxPoolSize, final String name) {
    final AtomicInteger count = new AtomicInteger();
    // Threads are named from name and a running count, e.g. "net #1" then "net #2"; since the
    // queue is unbounded, tasks wait in it once corePoolSize threads are busy.
    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
          @Override
          public Thread newThread(Runnable runnable) {
            return new Thread(runnable, name + " #" + count.incrementAndGet());
          }
        });
  }

  public void submit(Task task) {
    executor.execute(new TaskRunner(this, task));
  }

  static class TaskRunner implements Runnable {

    final TaskPool pool;
    private final Task task;

    TaskRunner(TaskPool pool, Task task) {
      this.pool = pool;
      this.task = task;
    }

    @Override
    public void run() {
      task.execute(pool.controller);
    }
  }
}
