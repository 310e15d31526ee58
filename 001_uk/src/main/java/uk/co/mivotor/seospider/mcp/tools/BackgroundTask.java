package uk.co.mivotor.seospider.mcp.tools;

import java.time.Duration;

import uk.co.mivotor.utils.utils.Progress;

/**
 * A task run in the background, with its state, message and progress.
 */
final class BackgroundTask {

   final long taskId;
   final String name;
   /**
    * Timing starts when the task is built, not when its thread starts, so the reported duration
    * includes any wait before the work begins.
    */
   final private long startNanos = System.nanoTime();
   final Runnable onCancel;
   final Runnable work;

   /**
    * Stays null until a thread is assigned to run the work.
    */
   Thread thread;
   Progress progress;
   TaskState state = TaskState.RUNNING;
   String message = "Task in progress";
   /**
    * Zero means the task has not ended; status() then measures up to the current time.
    */
   long endNanos;
   boolean active = true;

   BackgroundTask(final long taskId, final String name, final Runnable onCancel, final Runnable work) {
      this.taskId = taskId;
      this.name = name;
      this.onCancel = onCancel;
      this.work = work;
   }

   /**
    * Builds this task's current status for reporting.
    *
    * @return a snapshot of the task's state
    */
   final TaskStatus status() {
      // While the task runs, elapsed time grows on each call. Once endNanos is set, the duration
      // stays fixed.
      final long end = this.endNanos == 0 ? System.nanoTime() : this.endNanos;
      return new TaskStatus(this.state, this.name, this.message, this.progress, Duration.ofNanos(end - this.startNanos));
   }
}
