/*
 * Holds mutable progress for a named task: a completed count over a total, an optional nested
 * current task, and a new-task flag that `markStarted` clears. `setCurrentTask` and `markStarted`
 * return `this`, so calls can be chained.
 */
package seo.spider.spider;

import java.util.Optional;

import javax.annotation.Nullable;

import uk.co.mivotor.utils.utils.NumberFormat;

public final class TaskUpdate {
   private String name;
   private int completed;
   private int total;
   @Nullable
   private TaskUpdate currentTask;
   /**
    * True until `markStarted` is called; no method sets it back.
    */
   private boolean isNewTask = true;

   public TaskUpdate(String name) {
      this.name = name;
      this.completed = 0;
      this.total = 0;
   }

   public TaskUpdate(String name, int completed, int total) {
      this.name = name;
      this.completed = completed;
      this.total = total;
   }

   public final String getName() {
      return this.name;
   }

   public final int getTotal() {
      return this.total;
   }

   public final int getCompleted() {
      return this.completed;
   }

   public final Optional<TaskUpdate> getCurrentTask() {
      return Optional.ofNullable(this.currentTask);
   }

   public final TaskUpdate setCurrentTask(@Nullable TaskUpdate currentTask) {
      this.currentTask = currentTask;
      return this;
   }

   public final boolean isNewTask() {
      return this.isNewTask;
   }

   public final TaskUpdate markStarted() {
      this.isNewTask = false;
      return this;
   }

   public final double getProgress() {
      // A zero total gives 0.0 instead of dividing by zero. For example, 3 of 4 gives 0.75. There
      // is no clamp, so a completed count above the total gives more than 1.
      if (this.total == 0) {
         return 0.0;
      } else {
         return (double)this.completed / this.total;
      }
   }

   @Override
   public final String toString() {
      // The nested task's `toString` runs inside this one, so the whole chain of current tasks is
      // printed.
      return "SpiderTaskUpdate [mName=" + this.name + ", mCompleted=" + NumberFormat.USER.format(this.completed) + ", mTotal=" + NumberFormat.USER.format(this.total) + ", mCurrentTask=" + this.currentTask + "]";
   }
}
