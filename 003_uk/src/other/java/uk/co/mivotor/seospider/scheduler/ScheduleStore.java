/*
 * Declares the storage operations for scheduled tasks: listing, adding, removing, replacing and
 * updating, each returning its outcome wrapped in a Result for the caller to inspect.
 */
package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.List;

import uk.co.mivotor.utils.utils.Result;

public interface ScheduleStore {

  Result<List<Task2>> listAll();

  Result<Task2> add(Task2 schedule, File filePath);

  Result<Void> remove(Task2 schedule);

  Result<Task2> replace(Task2 remove, Task2 add, File directoryPath);

  Result<Task2> update(Task2 task, File filePath);

}
