package seo.spider.ui.dashboard.persist;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.dashboard.model.DashboardLayout;
import seo.spider.ui.dashboard.model.DashboardLayoutFile;

import uk.co.mivotor.utils.files.FileUtils2;

// Saved dashboards are files: one JSON file per named layout in the layouts folder. The file
// name is merely the slug (the layout's name lives inside the JSON).
public final class DashboardStore {

    /**
     * Failures are logged, not thrown, so a broken dashboard folder leaves an empty or partial
     * list instead of an exception.
     */
    private static final Logger LOGGER = LogManager.getLogger(DashboardStore.class);

    // Jar resource holding the dashboard that ships with the build.
    private static final String DEFAULT_LAYOUT_RESOURCE = "/dashboard/default_layout.json";

    private final Path layoutsDir;
    private final Path layoutFile;
    private final Gson gson;
    /**
     * Name to file index, filled by loadAll and save; it can go stale when files change outside
     * the store.
     */
    private final Map<String, Path> pathsByName;

    public DashboardStore(Path folderRoot) {
        this.gson = DashboardJson.createGson();
        this.pathsByName = new HashMap<>();
        this.layoutsDir = DashboardPaths.layoutsDir(folderRoot);
        this.layoutFile = DashboardPaths.layoutFile(folderRoot);
    }

    public List<DashboardLayout> loadAll() {
        // Migration runs before listing, so layouts migrated from the single layout file are
        // included in the list.
        DashboardMigration.migrate(layoutFile, layoutsDir, this::save);
        // The index is rebuilt from scratch each time, so layouts that were deleted no longer
        // resolve through it.
        pathsByName.clear();
        try (var files = Files.list(layoutsDir)) {
            return files.filter(DashboardStore::isJsonFile)
                    .map(this::loadAndIndex)
                    .flatMap(Optional::stream)
                    .sorted(Comparator.comparing(DashboardLayout::name, String.CASE_INSENSITIVE_ORDER))
                    .toList();
        } catch (IOException e) {
            LOGGER.warn("Failed to list saved dashboards in {}: {}", layoutsDir, e.getMessage());
            return List.of();
        }
    }

    // Replaces the layout of the same name in place (keeping its file), or picks a new slug
    // file - suffixed while a file of that name already exists - which is then indexed.
    public void save(DashboardLayout layout) {
        // Saving under an existing name overwrites that layout's file, which may not carry the
        // slug of the current name.
        Path file = findPathByName(layout.name())
                .orElseGet(() -> {
                    Path candidate = pathFor(layout.name(), "");
                    // Probes "name_2", "name_3" and so on until no file exists, so an unrelated
                    // file with a clashing slug is never overwritten.
                    for (int suffix = 2; Files.exists(candidate); suffix++) {
                        candidate = pathFor(layout.name(), "_" + suffix);
                    }
                    return candidate;
                });
        // The index is only updated after a successful write, so a failed save does not point the
        // name at a file that was never written.
        if (writeFile(file, layout)) {
            pathsByName.put(layout.name(), file);
        }
    }

    public void delete(String name) {
        findPathByName(name).ifPresent(file -> {
            try {
                Files.delete(file);
                // The index entry is removed only after the file is actually gone.
                pathsByName.remove(name);
            } catch (IOException e) {
                LOGGER.warn("Failed to delete dashboard {}: {}", file, e.getMessage());
            }
        });
    }

    /** Writes {@code layout} to an arbitrary {@code path}, bypassing the name-slug layouts folder. */
    public boolean writeTo(Path path, DashboardLayout layout) {
        return writeFile(path, layout);
    }

    /** Reads a layout from an arbitrary file; empty when the file cannot be read as a layout. */
    public Optional<DashboardLayout> readLayout(Path path) {
        return readFile(path);
    }

    public Optional<DashboardLayout> loadDefault() {
        // A missing resource gives a null stream, which requireNonNull turns into an exception
        // handled by the catch below.
        try (InputStream bundled = DashboardStore.class.getResourceAsStream(DEFAULT_LAYOUT_RESOURCE)) {
            String defaultLayoutJson = new String(
                    Objects.requireNonNull(bundled, DEFAULT_LAYOUT_RESOURCE).readAllBytes(), StandardCharsets.UTF_8);
            return parseLayout(defaultLayoutJson);
        } catch (Exception e) {
            // A broken bundled layout must not take the dashboard down with it.
            LOGGER.warn("Skipping the dashboard that ships with the build: {}", e.getMessage());
            return Optional.empty();
        }
    }

    private boolean writeFile(Path target, DashboardLayout layout) {
        try {
            // Wraps the layout in DashboardLayoutFile so the written file has the same shape
            // parseLayout reads.
            String content = gson.toJson(DashboardLayoutFile.of(layout));
            FileUtils2.writeFile(target.toFile(), content, StandardCharsets.UTF_8);
            return true;
        } catch (Exception e) {
            LOGGER.warn("Failed to write dashboard to {}: {}", target, e.getMessage());
            return false;
        }
    }

    private Optional<DashboardLayout> loadAndIndex(Path file) {
        Optional<DashboardLayout> layout = readFile(file);
        // Indexed only when parsing succeeds, so unreadable files never get a name entry.
        layout.ifPresent(it -> pathsByName.put(it.name(), file));
        return layout;
    }

    // Reads one layout file. Unreadable files are skipped so a single bad file cannot hide the rest.
    private Optional<DashboardLayout> readFile(Path file) {
        try {
            String content = Files.readString(file);
            return parseLayout(content);
        } catch (Exception e) {
            LOGGER.info("Skipping unreadable dashboard at {}: {}", file, e.getMessage());
            return Optional.empty();
        }
    }

    // Every read passes through here, so layouts are normalised before any grid gets the widgets.
    private Optional<DashboardLayout> parseLayout(String content) {
        // Empty or blank content parses to null, so it yields an empty result rather than an
        // exception.
        return Optional.ofNullable(gson.fromJson(content, DashboardLayoutFile.class))
                .filter(DashboardLayoutFile::isReadable)
                .map(DashboardLayoutFile::layout)
                .map(LayoutNormalizer::normalize);
    }

    private Optional<Path> findPathByName(String name) {
        // An indexed path whose file has vanished falls back to a full scan instead of being
        // returned.
        return Optional.ofNullable(pathsByName.get(name))
                .filter(Files::isRegularFile)
                .or(() -> scanForPath(name));
    }

    // Re-reads every JSON file in the layouts dir to find one whose layout has the given name -
    // the stale-index path, for when a file was copied or renamed outside of the store.
    private Optional<Path> scanForPath(String name) {
        try (var files = Files.list(layoutsDir)) {
            // This parses every file until a match is found, so each lookup miss costs a read of
            // the whole folder.
            return files.filter(DashboardStore::isJsonFile)
                    .filter(file -> readFile(file)
                            .filter(layout -> layout.name().equals(name))
                            .isPresent())
                    .findFirst();
        } catch (IOException e) {
            LOGGER.warn("Failed to look for dashboard {}: {}", name, e.getMessage());
            return Optional.empty();
        }
    }

    private Path pathFor(String name, String suffix) {
        return layoutsDir.resolve(FileUtils2.sanitizeFileName(name, suffix + ".json"));
    }

    private static boolean isJsonFile(Path path) {
        // Files are matched only by a lowercase ".json" suffix.
        return Files.isRegularFile(path) && path.getFileName().toString().endsWith(".json");
    }
}
