package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.List;
import java.util.Objects;
import javafx.util.Pair;
import java.util.stream.Collectors;

import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.Result;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Basic logic for schedulers.
 */
public abstract class AbstractScheduler implements TaskScheduler {

  /**
   * Product directories, created when the scheduler is constructed; subclasses may replace them.
   */
  protected AppDirs defaultProvider = AppDirs.getInstance();

  protected AbstractScheduler() {
  }

  /**
   * One "name: problem" line per pair, as the backends report the tasks they could not load.
   */
  protected static String joinPairs(final List<Pair<String, String>> pairs) {
    return pairs.stream()
        .map(pair -> pair.getKey() + ": " + pair.getValue())
        .collect(Collectors.joining("\n"));
  }

  @Override
  public final Result<Task2> editTask(Task2 oldTask, Task2 newTask,
                                          File tasksFile) {
    // With no change the result is a pass carrying the new task.
    ValidationResult statusVerdict = ValidationResult.valid();
      Task2 resultTask = newTask;

    // Replace the stored task only if it has changed.
    if (!Objects.equals(oldTask, newTask)) {
      // The old task is removed before the new one is stored; if removal fails nothing is stored
      // and the failing verdict is returned.
      statusVerdict = removeTask(oldTask).getValidation();
      if (statusVerdict.isValid()) {
        Result<Task2> taskResult = addTask(newTask, tasksFile);
        statusVerdict = taskResult.getValidation();
        // On success this is the value returned by store, not the newTask argument.
        resultTask = taskResult.getValue();
      }
    }
    return new Result<>(statusVerdict, resultTask);
  }

  @Override
  public final Result<Task2> repairTask(Task2 task,
                                         File tasksFile) {
    ValidationResult statusVerdict;
      Task2 resultTask = null;
    // If removal fails, the result has a null task and the failure verdict.
    if ((statusVerdict = removeTask(task).getValidation()).isValid()) {
      // Stamp the task with the current version before storing it again
      task.setVersion(CurrentVersion.current());
      Result<Task2> taskResult = addTask(task, tasksFile);
      statusVerdict = taskResult.getValidation();
      resultTask = taskResult.getValue();
    }

    return new Result<>(statusVerdict, resultTask);
  }
}
