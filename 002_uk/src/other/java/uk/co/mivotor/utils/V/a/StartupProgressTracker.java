/*
 * Counts completed startup tasks and pushes each message with a progress fraction to a listener.
 * Tasks are declared with addTasks, and each later reportProgress call counts one more as done;
 * for example, after addTasks(4), three reports give 0.25, 0.5 and 0.75.
 */
package uk.co.mivotor.utils.V.a;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StartupProgressTracker
{
  private static final Logger LOG = LogManager.getLogger(StartupProgressTracker.class);

  private Consumer<id1813236583> listener;

  private long taskCount;

  private long completedCount;

  private id1442529552 type;

  public StartupProgressTracker(String label, Consumer<id1813236583> listener, id1442529552 type)
  {
    this.type = type;
    this.listener = listener;
    taskCount = 0;
    completedCount = 0;
    // Sent while taskCount is still 0, so it reports -1 for INDETERMINATE or 0 otherwise, without
    // counting a task.
    reportProgress(label);
  }

  public final void addTasks(long count)
  {
    taskCount += count;
  }

  public void reportProgress(String msg)
  {
    // create an initial value and see if it means indeterminate
    double progressValue = type == id1442529552.INDETERMINATE ? -1 : 0;

    // Before any tasks are added, reports never advance the count, which also keeps the division
    // away from zero.
    if (taskCount > 0)
    {
      completedCount++;
      progressValue = (double) completedCount / (double) taskCount;

      LOG.debug("Startup Progress: mProgressCount=" + completedCount + ", mNumStartupTasks=" + taskCount
        + ", progress=" + progressValue + ", '" + msg + "'");
    }

    listener.accept(new id1813236583(msg, progressValue));
  }
}
