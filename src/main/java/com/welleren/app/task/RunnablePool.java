/*
 * Runs background work either on a fresh thread or on a small executor with one core thread, at
 * most two threads and a two-slot queue that drops the oldest waiting task when full. A shared
 * instance is created on first getInstance call. poll, size, getStep and isReady always read the
 * shared instance, never the receiver.
 */
package com.welleren.app.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RunnablePool {

  private static RunnablePool mInstance;

  private int mMaxSize = 2;
  private int mStep = 1;

  private ArrayBlockingQueue<Runnable> mQueue;
  private ThreadPoolExecutor mExecutor;

  public RunnablePool() {
    mQueue = new ArrayBlockingQueue<Runnable>(mMaxSize);
    mExecutor =
        new ThreadPoolExecutor(1, 2, 2000, TimeUnit.MILLISECONDS, mQueue,
            new ThreadPoolExecutor.DiscardOldestPolicy());
  }

  public static RunnablePool getInstance() {

    if (mInstance == null) {
      mInstance = new RunnablePool();
    }
    return mInstance;
  }

  public void addTask(Runnable runnable) {
    new Thread(runnable).start();
  }

  public void addTaskIntoPool(Runnable runnable) {
    mExecutor.execute(runnable);
  }

  /**
   * Removes up to count waiting tasks and returns true once the queue is empty. For example, count
   * 1 with two tasks queued removes one, leaves one and returns false.
   */
  public boolean poll(int count) {
    Runnable r = null;
    boolean flag = false;
    for (int i = 0; i < count; i++) {
      r = getInstance().mExecutor.getQueue().poll();
      if (r == null) {
        return true;
      }
    }
    if (getInstance().mExecutor.getQueue().size() == 0) {
      return true;
    }
    return flag;
  }

  public int size() {
    return getInstance().mExecutor.getQueue().size();
  }

  public int getMaxSize() {
    return mMaxSize;
  }

  public int getStep() {
    return getInstance().mStep;
  }

  /**
   * True while fewer than mMaxSize (2) tasks wait in the shared queue.
   */
  public boolean isReady() {
    RunnablePool pool = getInstance();
    return pool.size() < pool.getMaxSize();
  }
}
