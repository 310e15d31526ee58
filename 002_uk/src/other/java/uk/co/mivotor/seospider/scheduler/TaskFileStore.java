/*
 * Saves each Task as a pretty-printed JSON file, built by TaskJsonConverter and Gson, in a tasks
 * subdirectory of the given directory, and deletes that file on request.
 */
package uk.co.mivotor.seospider.scheduler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Path;

import lombok.SneakyThrows;

public final class TaskFileStore {

	private final File tasksDirectory;

	public TaskFileStore(final Path directory) {
		tasksDirectory = directory.resolve("tasks").toFile();
		if (!tasksDirectory.exists()) {
			uk.co.mivotor.utils.y.id499292051.id185793919(tasksDirectory);
		}
	}

	/**
	 * Lombok's SneakyThrows lets an IOException from the writer escape without a throws clause.
	 */
	@SneakyThrows
	public File save(final Task task) {
		final File file = file(task);
		final TaskJsonConverter converter = new TaskJsonConverter(task);
		final JsonObject json = converter.toJson();
		final Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try (final FileWriter writer = new FileWriter(file)) {
			gson.toJson(json, writer);
		}
		return file;
	}

	public void delete(final Task task) {
		final File file = file(task);
		if (file.exists()) {
			uk.co.mivotor.utils.y.id499292051.id234677204(file);
		}
	}

	public Path path(final Task task) {
		// A task named daily maps to tasks/daily.json, so two tasks with the same name share one
		// file.
		return tasksDirectory.toPath().resolve(task.getName() + ".json");
	}

	public File file(final Task task) {
		return path(task).toFile();
	}
}
