/*
 * Creates threads named with a fixed prefix, a space and a running count. For example, prefix "io"
 * yields "io 1", "io 2" and so on.
 */
package uk.co.mivotor.utils.U;

import java.util.concurrent.ThreadFactory;

import javax.annotation.Nonnull;

/**
 * ThreadFactory that names threads, with each thread appended with a number.
 */
public final class NumberedThreadFactory implements ThreadFactory {

  private final String prefix;
  private int threadCount;

  public NumberedThreadFactory(String prefix) {
    this.prefix = prefix;
    this.threadCount = 0;
  }

  @Override public final Thread newThread(@Nonnull Runnable runnable) {
    // Incremented before naming, so numbering starts at 1.
    this.threadCount++;
    final Thread thread = new Thread(runnable);
    thread.setName(this.prefix + " " + this.threadCount);
    return thread;
  }
}
