/*
 * Creates threads for an executor and gives each one the same fixed name from the constructor, so
 * all threads from one factory share that name.
 */
package uk.co.mivotor.utils.U;

import java.util.concurrent.ThreadFactory;

/**
 * ThreadFactory that names threads
 */
public final class NamedThreadFactory implements ThreadFactory {

  private String name;

  public NamedThreadFactory(String name) {
    this.name = name;
  }

  @Override public final Thread newThread(Runnable runnable) {
    final Thread thread = new Thread(runnable);
    thread.setName(this.name);
    return thread;
  }
}
