/*
 * Runnable wrapper that carries an int priority and a global sequence number. It is ordered so
 * that a PriorityBlockingQueue yields higher priorities first and, among equal priorities,
 * earlier-constructed tasks first.
 */
package uk.co.mivotor.utils.utils;

import java.util.concurrent.atomic.AtomicLong;

public class PriorityRunnable implements Comparable<PriorityRunnable>, Runnable
{
  /**
   * Shared by all instances, so sequence numbers rise in construction order.
   */
  private static AtomicLong sequenceCounter = new AtomicLong(0);
  private final long sequenceNumber = sequenceCounter.getAndIncrement();
  private final Runnable delegate;
  private final int priority;

  public PriorityRunnable(Runnable command, int priority)
  {
    this.delegate = command;
    this.priority = priority;
  }

  @Override
  public void run()
  {
    delegate.run();
  }

  @Override
  public int compareTo(PriorityRunnable that)
  {
    // Highest number has highest priority
    int poll = that.priority - this.priority;
    // For example, this at 5 and that at 3 gives 3 - 5 = -2, which maps to -1, so priority 5 sorts
    // ahead.
    if (poll == 0 && that != this)
    {
      // Equal priorities run in submission order
      poll = (this.sequenceNumber < that.sequenceNumber) ? -1 : 1;
    }
    else
    {
      poll = poll > 0 ? 1 : poll < 0 ? -1 : 0;
    }
    return poll;
  }
}
