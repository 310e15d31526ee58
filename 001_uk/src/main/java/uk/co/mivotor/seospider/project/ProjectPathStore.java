/*
 * Keeps the list of project path entries for one folder in an observable list and writes the whole
 * list as one JSON array after each change. On construction, a legacy project_paths file takes
 * priority: its strings are turned into unlocked entries, and the file is deleted when JSON is
 * next written. Callers get a read-only view; every change goes through a method of this class
 * that saves afterwards.
 */
package uk.co.mivotor.seospider.project;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;

public class ProjectPathStore {
	private static final Logger log = LogManager.getLogger(ProjectPathStore.class);

	private static String projectPathsFileName = "project_paths";
	private static String dbProjectPathsFileName = "db_project_paths"; // We store all the project path data in this file in a single Json

	private final Gson gson = new Gson();
	private final Path folder;
	private final Path projectPathsFile;
	private final Path dbProjectPathsFile;

	/**
	 * The mutable backing list; only this class changes it.
	 */
	private final ObservableList<DbProjectPath> projectPaths;
	/**
	 * A read-only wrapper over projectPaths, so listeners see every change made through this
	 * store.
	 */
	private final ObservableList<DbProjectPath> projectPathsView;

	/**
	 * Initializes a project paths store from the files under the given folder. If a legacy
	 * project_paths file is found, it is read instead of the JSON store and is deleted on the next
	 * save.
	 */
	public ProjectPathStore(Path folder) {
		this.folder = folder;
		this.projectPathsFile = folder.resolve(projectPathsFileName); // We don't store individual files anymore, after we read them once they get deleted
		this.dbProjectPathsFile = folder.resolve(dbProjectPathsFileName);
		List<DbProjectPath> projectPathsList;
		// Read legacy paths without db properties
		if (FileUtils2.fileExists(this.projectPathsFile.toString())) {
			List<String> legacyPaths = readLegacyPaths();
			// toList() gives an immutable list, which is why it is copied into a LinkedList below.
			projectPathsList = legacyPaths.stream().map((p) -> new DbProjectPath(p, false)).toList();
		} else {
			projectPathsList = readJson();
		}
		this.projectPaths = FXCollections.observableList(new LinkedList<>(projectPathsList));
		this.projectPathsView = FXCollections.unmodifiableObservableList(projectPaths);
	}

	public final ObservableList<DbProjectPath> getProjectPaths() {
		return projectPathsView;
	}

	public final Path getFolder() {
		return folder;
	}

	/**
	 * An empty name gives EMPTY and writes nothing. Otherwise it matches the exact name and
	 * creates and saves an entry only when none exists.
	 */
	public final DbProjectPath findOrCreate(String name) {
		var path = DbProjectPath.EMPTY;
		if (!name.isEmpty()) {
			path = projectPaths.stream()
			                   .filter(p -> p.getName().equals(name))
			                   .findFirst()
			                   .orElseGet(() -> add(name));
		}
		return path;
	}

	/**
	 * Does not check for an existing entry with the same name, so findOrCreate is the way to avoid
	 * duplicates.
	 */
	public final DbProjectPath add(String name) {
		var path = DbProjectPath.EMPTY;
		if (!name.isEmpty()) {
			path = new DbProjectPath(name, false);
			projectPaths.add(path);
			save();
		}
		return path;
	}

	/**
	 * Removes every matching entry and saves even when none matched.
	 */
	public final void remove(String name) {
		projectPaths.removeIf(p -> p.getName().equals(name));
		save();
	}

	public final void setVersion(String name, String version) {
		projectPaths.stream()
		            .filter(p -> p.getName().equals(name))
		            .forEach(p -> p.setName(version));
		save();
	}

	/**
	 * Updates every entry with this name, then saves.
	 */
	public final void setLocked(String name, boolean locked) {
		projectPaths.stream()
		            .filter(p -> p.getName().equals(name))
		            .forEach(p -> p.setLocked(locked));
		save();
	}

	private void save() {
		// Serialises a snapshot copy rather than the live observable list.
		List<DbProjectPath> paths = new ArrayList<>(projectPaths);
		writeJson(paths);
	}

	private void writeJson(List<DbProjectPath> paths) {
		try (var writer = new JsonWriter(new OutputStreamWriter(new FileOutputStream(dbProjectPathsFile.toFile()), StandardCharsets.UTF_8))) {
			Type listType = new ProjectPathListType(this).getType();
			gson.toJson(paths, listType, writer);
			// Runs only after the JSON has been written without an exception, so a failed write
			// keeps the legacy file for the next start.
			FileUtils2.forceDelete(projectPathsFile.toFile());
		} catch (IOException e) {
			// A write failure is only logged; the in-memory list keeps the change.
			log.error("Failed to write project paths {}", e, e);
		}
	}

	private List<DbProjectPath> readJson() {
		// A missing file, malformed JSON or a JSON null all leave this empty list.
		List<DbProjectPath> paths = Collections.emptyList();
		try (var reader = new InputStreamReader(new FileInputStream(dbProjectPathsFile.toFile()), StandardCharsets.UTF_8)) {
			Type listType = new ResultListTypeToken(this).getType();
			List<DbProjectPath> nonNull = gson.fromJson(reader, listType);
			if (nonNull != null) {
				paths = nonNull;
			}
		} catch (IOException e) {
			// An unreadable or missing file leaves the list empty
		} catch (JsonIOException | JsonSyntaxException e) {
			log.error("Failed to read project paths {}", e, e);
		}
		return paths;
	}

	private List<String> readLegacyPaths() {
		List<String> paths = Collections.emptyList();
		try (var reader = new InputStreamReader(new FileInputStream(projectPathsFile.toFile()), StandardCharsets.UTF_8)) {
			Type listType = new PathListToken(this).getType();
			List<String> nonNull = gson.fromJson(reader, listType);
			if (nonNull != null) {
				// Sorts the raw strings before unescaping, so ["b", "a%2fc"] becomes ["a/c", "b"].
				paths = nonNull.stream().sorted().map(PathSlashEscaper::unescapeSlashes).toList();
			}
		} catch (IOException e) {
			// An unreadable or missing file leaves the list empty
		} catch (JsonIOException | JsonSyntaxException e) {
			log.error("Failed to read project paths {}", e, e);
		}
		return paths;
	}
}
