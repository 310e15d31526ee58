/*
 * Keeps tasks in a static map keyed by task name, and answers list and store with the result of
 * task.copy rather than the stored objects; the file argument is ignored.
 */
package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.utils.utils.Result;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * {@link ScheduleStore} implementation that only loads and stores {@link Task}s in memory without any IO.
 */
public class InMemoryScheduler extends AbstractScheduler {

  /**
   * Static, so every instance shares the same tasks, and entries persist until removed.
   */
  private static final Map<String, Task> entries = new HashMap<>();

  @Override
  public Result<List<Task>> listAll() {
    var list = entries.values().stream()
        .map(task -> task.copy(task.getName()))
            .toList();
    return new Result<>(Verdict.pass(), list);
  }

  @Override
  public final Result<Task> store(Task toStore,
                                          File wrappedTasksFile) {
    var result = entries.put(toStore.getName(), toStore);
    // A second task with an existing name replaces the first; the assert flags this only when
    // assertions are enabled.
    assert result == null;
    var copy = toStore.copy(toStore.getName());
    return new Result<>(Verdict.pass(), copy);
  }

  @Override
  public final Result<Void> remove(Task task) {
    var removed = entries.remove(task.getName());
    // Removing an unknown name still passes unless assertions are enabled.
    assert removed != null;
    return Result.of(Verdict.pass());
  }
}
