/*
 * Persists each scheduled task as a pretty-printed JSON file named after the task, inside a tasks
 * folder under the configuration path. saveTask writes the file and deleteTask removes it, and
 * both find it through taskPath.
 */
package uk.co.mivotor.seospider.scheduler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Path;

import lombok.SneakyThrows;

import uk.co.mivotor.utils.file.FileUtils2;

public final class TaskFileStore {

  private final File directory;

  public TaskFileStore(final Path configPath) {
    // The folder is created once here, so saveTask relies on it existing.
    directory = configPath.resolve("tasks").toFile();
    if (!directory.exists()) {
      FileUtils2.createDirectory(directory);
    }
  }

  @SneakyThrows
  public final File saveTask(final Task task) {
    final File file = this.taskFile(task);
    final ScheduleJsonBuilder jsonBuilder = new ScheduleJsonBuilder(task);
    final JsonObject json = jsonBuilder.getJson();
    final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    // FileWriter truncates any existing file, so two tasks with the same name share one file and
    // the later save overwrites it. IO errors escape unchecked through SneakyThrows.
    try (final FileWriter writer = new FileWriter(file)) {
      gson.toJson(json, writer);
    }
    return file;
  }

  public final void deleteTask(final Task task) {
    final File file = this.taskFile(task);
    // Deleting a task that was never saved does nothing.
    if (file.exists()) {
      FileUtils2.deleteFile(file);
    }
  }

  public final Path taskPath(final Task task) {
    return this.directory.toPath().resolve(task.getName() + ".json");
  }

  public final File taskFile(final Task task) {
    return this.taskPath(task).toFile();
  }

}
