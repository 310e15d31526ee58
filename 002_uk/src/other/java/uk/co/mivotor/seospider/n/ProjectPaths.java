package uk.co.mivotor.seospider.n;

import uk.co.mivotor.seospider.project.InstanceKeyException;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stores the user-specified project folder paths.
 *
 * <p>This leverages JSON to persist the folder paths in a file within the project directory.</p>
 */
public class ProjectPaths
{
    // Standard logger for all management errors.
    private static final Logger LOGGER = LogManager.getLogger(ProjectPaths.class);

    // The file name to load/save the paths JSON file.
    private static final String PROJECT_PATHS_FILE = "project_paths";

    // The observable set is modifiable but this class only exposes an unmodifiable version.
    private final ObservableSet<List<String>> paths;

    // Instance used to load/save JSON.
    private final Gson gson = new Gson();

    // The project directory.
    private final Path projectDir;
    // The file to store/retrieve the saved project path folders.
    private final Path pathsFile;

    /**
     * Constructs an instance with the given project directory.
     *
     * <p>Attempts to load data with the project paths JSON file in that directory. If this fails
     * then an empty set is used.</p>
     *
     * @param projectDir the project directory to use
     */
    public ProjectPaths(Path projectDir)
    {
        this.projectDir = projectDir;
        // Only the file path is resolved here; nothing is created until the first save.
        pathsFile = projectDir.resolve(PROJECT_PATHS_FILE);
        // A linked hash set preserves order.
        paths = FXCollections.observableSet(new LinkedHashSet<>(load()));
    }

    /**
     * Provides an unmodifiable observable set of paths.
     *
     * @return an unmodifiable observable set of paths
     */
    public final ObservableSet<List<String>> observablePaths()
    {
        // Callers get a read-only view backed by the live set, so they see changes and can listen
        // for them, but every change has to go through the methods below, which save each time.
        return FXCollections.unmodifiableObservableSet(paths);
    }

    /**
     * Provides the managed project paths directory.
     *
     * @return the project paths directory
     */
    public final Path getProjectDir()
    {
        return projectDir;
    }

    /**
     * Adds the given path if it does not already exist in the set.
     *
     * @param path the path to add
     */
    public final void addPath(List<String> path)
    {
        // A duplicate is a no-op on the set, but the file is still rewritten.
        paths.add(path);
        save();
    }

    /**
     * Remove the given path if it exists in the set.
     *
     * @param path the path to remove
     */
    public final void removePath(List<String> path)
    {
        paths.remove(path);
        save();
    }

    /**
     * Replace the given path with the new path.
     *
     * @param path    the path to remove
     * @param newPath the path to add in its place
     */
    public final void replacePath(List<String> path, List<String> newPath)
    {
        // Removing first and then adding puts newPath at the end of the insertion order, not in
        // the old path's place. If path was absent, this acts as a plain add.
        paths.remove(path);
        paths.add(newPath);
        save();
    }

    // Attempts to save the current state of the paths set.
    private void save()
    {
        // Copies the set into a list in its current order, so the file matches the set's iteration
        // order.
        save(new ArrayList<>(paths));
    }

    // Attempts to save the given set of paths.
    private void save(List<List<String>> paths)
    {
        // Opening the stream truncates the file, so a failure partway through can leave a partial
        // file. load then logs a parse error and starts empty.
        try (JsonWriter jsonWriter = new JsonWriter(
                new OutputStreamWriter(new FileOutputStream(pathsFile.toFile()), StandardCharsets.UTF_8)))
        {
            // Convert the set of lists to strings.
            List<String> pathsSet = paths.stream().map(id247932021::id1986286646).collect(Collectors.toList());
            // Describe the type to Gson.
            Type jsonType = new TypeToken<List<String>>() {}.getType();
            // Perform the conversion and write to file.
            gson.toJson(pathsSet, jsonType, jsonWriter);
        }
        catch (IOException exception)
        {
            // Write failures are only logged; the in-memory set keeps the change even though the
            // file does not.
            LOGGER.error("Failed to write project paths " + exception, exception);
        }
    }

    // Attempts to load the paths. Failure results in the read paths being set to empty.
    private List<List<String>> load()
    {
        // Stays empty when the file is missing, unreadable or holds JSON null, so the constructor
        // always gets a list.
        List<List<String>> readPaths = Collections.emptyList();

        try (Reader reader = new InputStreamReader(new FileInputStream(pathsFile.toFile()), StandardCharsets.UTF_8))
        {
            Type jsonType = new TypeToken<List<String>>() {}.getType();
            // Gson returns null for an empty file, which is why the null check below is needed.
            List<String> parsedPaths = gson.fromJson(reader, jsonType);
            if (parsedPaths != null)
            {
                // The paths are stored as strings.
                // Sort before putting into the Set so that they're in the correct order.
                readPaths = parsedPaths.stream()
                        .sorted()
                        .map(id247932021::id1986286646)
                        .collect(Collectors.toList());
            }
        }
        catch (IOException ignore)
        {
            // Do nothing, file may not exist.
        }
        catch (JsonIOException | JsonSyntaxException exception)
        {
            // File exists but can't be parsed
            LOGGER.error("Failed to read project paths " + exception, exception);
        }

        return readPaths;
    }
}
