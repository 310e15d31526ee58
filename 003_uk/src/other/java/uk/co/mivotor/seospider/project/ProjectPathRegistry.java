/*
 * Keeps the ordered, observable list of project folder entries for one project directory and
 * stores it as JSON. On construction it reads the plain name list file if that file exists,
 * wrapping each name as an unlocked entry; otherwise it reads the stored entry records. Every
 * mutating method changes the in-memory list first and then rewrites the whole record file. A
 * write that gets through deletes the plain name file, so the old format is converted on the first
 * change. I/O and JSON errors during reads and writes are logged or swallowed, leaving an empty or
 * unchanged list instead of throwing.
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
import java.io.Reader;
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

import uk.co.mivotor.utils.file.FileUtils2;

public class ProjectPathRegistry {

    private static final Logger logger = LogManager.getLogger(ProjectPathRegistry.class);

    /**
     * File names for the plain name list and for the entry records, both resolved inside the
     * project directory.
     */
    private static String projectPathsName = "project_paths";
    private static String dbProjectPathsName = "db_project_paths";

    private final Gson gson = new Gson();
    private final Path projectDir;
    private final Path projectPathsFile;
    private final Path dbProjectPathsFile;
    private final ObservableList<ProjectPath> paths;

    public ProjectPathRegistry(final Path inProjectDir)
    {
        projectDir = inProjectDir;

        projectPathsFile = projectDir.resolve(projectPathsName);
        dbProjectPathsFile = projectDir.resolve(dbProjectPathsName);

        List<ProjectPath> initialPaths;

        // The plain name list is read while it still exists; otherwise the stored path records are used
        if(FileUtils2.fileExists(projectPathsFile.toString())) {
            initialPaths = readPathNames().stream()
                    .map(s -> new ProjectPath(s, false))
                    .toList();
        } else {
            initialPaths = readDbPaths();
        }

        // Copies into a LinkedList because the read results can be immutable (toList, emptyList),
        // while the registry adds and removes entries.
        paths = FXCollections.observableList(
                new LinkedList<>(
                        initialPaths));

    }

    public final ObservableList<ProjectPath> getPaths()
    {
        // Read-only view backed by the live list, so listeners see later changes made through this
        // registry.
        return FXCollections.unmodifiableObservableList(paths);
    }

    public final Path getProjectDir()
    {
        return projectDir;
    }

    /**
     * Returns the first entry with exactly this name, creating and saving one if none exists; an
     * empty name returns the shared EMPTY entry and adds nothing.
     */
    public final ProjectPath getOrCreatePath(final String pathName)
    {
        ProjectPath result = ProjectPath.EMPTY;
        if (!pathName.isEmpty()) {
            result =
                    paths
                    .stream()
                    .filter(p -> p.getName().equals(pathName))
                    .findFirst()
                    .orElseGet(() -> addPath(pathName));
        }

        return result;

    }

    /**
     * Appends without looking for an existing entry of the same name, so duplicates are avoided
     * only through getOrCreatePath; each added entry triggers a full save.
     */
    public final ProjectPath addPath(final String path) {

        ProjectPath result = ProjectPath.EMPTY;
        if (!path.isEmpty()) {
            result = new ProjectPath(path, false);
            paths.add(result);
            save();
        }
        return result;

    }

    public final void removePath(final String pathName)
    {
        // Removes every entry with this name and saves even when nothing matched.
        paths.removeIf(p -> p.getName().equals(pathName));
        save();
    }

    public final void renamePath(final String from, final String to)
    {
        // Renames every entry named from, in place; the new name is not checked against existing
        // entries.
        paths
            .stream()
            .filter(p -> p.getName().equals(from))
            .forEach(p -> p.setName(to));
        save();
    }

    public final void setPathLocked(final String name, final boolean inLocked)
    {
        paths
            .stream()
            .filter(p -> p.getName().equals(name))
            .forEach(p -> p.setLocked(inLocked));
        save();
    }

    private void save()
    {

        // Writes a snapshot copy, so the file holds the list as it stood at this call.
        writePaths(
                new ArrayList<>(paths));

    }

    private void writePaths(final List<ProjectPath> paths)
    {
        // FileOutputStream truncates the record file, so each save replaces the whole stored list.
        try (final JsonWriter writer = new JsonWriter(
                new OutputStreamWriter(
                        new FileOutputStream(dbProjectPathsFile.toFile()),
                        StandardCharsets.UTF_8))) {

            var writeTypeToken = new ProjectPathListWriteType(this);
            gson.toJson(paths, writeTypeToken.getType(), writer);

            // The plain name file is removed only after toJson has returned, so from then on the
            // constructor reads the record file instead.
            FileUtils2.deleteFile(projectPathsFile.toFile());

        } catch (IOException e) {
            logger.error("Failed to write project paths {}", e, e);
        }

    }

    private List<ProjectPath> readDbPaths()
    {

        List<ProjectPath> result = Collections.emptyList();

        // A missing record file surfaces as an IOException and yields an empty list without
        // logging; malformed JSON is logged and also yields an empty list.
        try (final Reader reader = new InputStreamReader(new FileInputStream(dbProjectPathsFile.toFile()), StandardCharsets.UTF_8)) {

            var readTypeToken = new ProjectPathListReadType(this);
            List<ProjectPath> nullable = gson.fromJson(reader, readTypeToken.getType());
            // Gson returns null for an empty file, which is treated as an empty list.
            if (nullable != null) {
                result = nullable;
            }

        } catch (IOException e) {
            return result;
        } catch (JsonIOException | JsonSyntaxException e) {
            logger.error("Failed to read project paths {}", e, e);
        }

        return result;

    }

    private List<String> readPathNames()
    {

        List<String> result = Collections.emptyList();

        try (final Reader reader = new InputStreamReader(new FileInputStream(projectPathsFile.toFile()), StandardCharsets.UTF_8)) {

            var readTypeToken = new ProjectPathNameListType(this);
            List<String> nullable = gson.fromJson(reader, readTypeToken.getType());
            if (nullable != null) {
                // Names are sorted before unescaping, so their order follows the stored escaped
                // text; "a%2fb", for example, becomes "a/b".
                result = nullable.stream().sorted().map(PathSegments::unescapeSlashes).toList();
            }

        } catch (IOException e) {
            return result;
        } catch (JsonIOException | JsonSyntaxException e) {
            logger.error("Failed to read project paths {}", e, e);
        }

        return result;

    }

}
