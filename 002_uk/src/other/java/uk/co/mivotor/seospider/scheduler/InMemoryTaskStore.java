/*
 * Keeps scheduled tasks only in memory, so nothing survives the JVM; load and save hand back
 * copies made with withId inside an ok Outcome.
 */
package uk.co.mivotor.seospider.scheduler;

import static uk.co.mivotor.utils.utils.OutcomeStatus.ok;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.utils.Outcome;

public final class InMemoryTaskStore extends AbstractTaskStore {

  /**
   * Static, so every instance reads and writes this one list.
   */
  private static final List<ScheduledTask> tasks = new ArrayList<>();

  public InMemoryTaskStore() {}

  @Override
  public final Outcome<List<ScheduledTask>> load() {
    // Stream.toList gives an unmodifiable list whose entries are rebuilt through withId with their
    // own ids.
    final List<ScheduledTask> tasks = InMemoryTaskStore.tasks.stream()
        .map(task -> task.withId(task.getId()))
        .toList();
    return new Outcome<>(ok(), tasks);
  }

  @Override
  public final Outcome<ScheduledTask> save(ScheduledTask task, File file) {
    tasks.add(task);
    final ScheduledTask result = task.withId(task.getId());
    return new Outcome<>(ok(), result);
  }

  @Override
  public final Outcome<Void> remove(ScheduledTask task) {
    // List.remove drops only the first equal entry, so a task saved twice is still listed once.
    tasks.remove(task);
    return Outcome.of(ok());
  }
}
