package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.Objects;

import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.Result;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Basic logic for schedulers.
 */
public abstract class AbstractScheduler implements ScheduleStore {

  /**
   * Product directories, created when the scheduler is constructed; subclasses may replace them.
   */
  protected AppDirs defaultProvider = AppDirs.getInstance();

  protected AbstractScheduler() {
  }

  @Override
  public final Result<Task> resolveChange(Task oldTask, Task newTask,
                                          File tasksFile) {
    // With no change the result is a pass carrying the new task.
    BooleanWithReason statusVerdict = BooleanWithReason.createTrue();
      Task resultTask = newTask;

    // Replace the stored task only if it has changed.
    if (!Objects.equals(oldTask, newTask)) {
      // The old task is removed before the new one is stored; if removal fails nothing is stored
      // and the failing verdict is returned.
      statusVerdict = remove(oldTask).getVerdict();
      if (statusVerdict.isTrue()) {
        Result<Task> taskResult = store(newTask, tasksFile);
        statusVerdict = taskResult.getVerdict();
        // On success this is the value returned by store, not the newTask argument.
        resultTask = taskResult.getValue();
      }
    }
    return new Result<>(statusVerdict, resultTask);
  }

  @Override
  public final Result<Task> resave(Task task,
                                         File tasksFile) {
    BooleanWithReason statusVerdict;
      Task resultTask = null;
    // If removal fails, the result has a null task and the failure verdict.
    if ((statusVerdict = remove(task).getVerdict()).isTrue()) {
      // Stamp the task with the current version before storing it again
      task.setWritingVersion(CurrentVersion.current());
      Result<Task> taskResult = store(task, tasksFile);
      statusVerdict = taskResult.getVerdict();
      resultTask = taskResult.getValue();
    }

    return new Result<>(statusVerdict, resultTask);
  }
}
