/*
 * Keeps each scheduled task as a pretty-printed JSON argument file named after the task, in a
 * tasks folder that the constructor creates if missing. saveTask builds the JSON with
 * JobArgsBuilder, and every method finds the file from the task's name alone, so a renamed task
 * points at a different file.
 */
package uk.co.mivotor.seospider.scheduler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;

import uk.co.mivotor.utils.files.FileUtils2;

public final class TaskFileStore {

    private final File directory;

    public TaskFileStore(Path directory) throws IOException {
        this.directory = directory.resolve("tasks").toFile();
        if (!this.directory.exists()) {
            FileUtils2.createDirectory(this.directory);
        }
    }

    public File saveTask(Task2 task) throws IOException {
        File file = this.taskFile(task);
        JobArgsBuilder builder = new JobArgsBuilder(task);
        JsonObject obj = builder.getJson();
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // FileWriter truncates any existing file, so two tasks with the same name share and
        // overwrite one file.
        try (FileWriter writer = new FileWriter(file)) {
            gson.toJson(obj, writer);
        }
        return file;
    }

    public void deleteTask(Task2 task) {
        File taskFile = this.taskFile(task);
        if (taskFile.exists()) {
            FileUtils2.forceDelete(taskFile);
        }
    }

    public Path taskPath(Task2 task) {
        return this.directory.toPath().resolve(task.getName() + ".json");
    }

    public File taskFile(Task2 task) {
        return this.taskPath(task).toFile();
    }
}
