/*
 * Adapts one project directory to the archive exporter. It supplies the directory path, the
 * project name from its properties, a fixed prefix, and a prepare step that rewrites the project
 * config to disk before archiving. All logging goes through the owning WorkspaceProjects' logger.
 */
package uk.co.mivotor.analyser.workspace;

import java.nio.file.Path;
import java.util.Objects;
import java.util.Optional;

import lombok.SneakyThrows;

import uk.co.mivotor.analyser.project.config.ProjectConfig;

/**
 * Represents Archivable State of a Project Archive
 */
public final class ProjectArchive implements uk.co.mivotor.utils.archive.ExportSource {
    /**
     * Opened once in the constructor; getName reads the project name from it on each call.
     */
    private final uk.co.mivotor.analyser.project.ProjectProperties projectRef;
    private final Path path;
    private ProjectConfig config;
    /**
     * Required to be non-null, since every logging call goes through owner.logger.
     */
    private WorkspaceProjects owner;

    ProjectArchive(
            WorkspaceProjects owner,
            String projectDir) {
        this.owner = Objects.requireNonNull(owner);
        this.projectRef = uk.co.mivotor.analyser.project.ProjectProperties.open(projectDir);
        this.path = Path.of(projectDir);
    }

    @Override
    public Path getPath() {
        return path;
    }

    @Override
    public String getName() {
        return this.projectRef.getProjectName();
    }

    @Override
    public String getDisplayName() {
        // The archive's name, under which ProjectImporter imports it.
        return getName();
    }

    @Override
    public String getPrefix() {
        return ".logfileanalyser";
    }

    @Override
    @SneakyThrows
    public void prepare() {
        owner.logger.info("Preparing project for export: {}", projectRef.getProjectName());
        // Make sure that the Project Config is saved to disk before export
        // 1. Load existing Project Config
        Optional<ProjectConfig> loaded = loadConfig();
        // If loading failed, nothing is saved and the export goes on with the files as they are on
        // disk.
        if (loaded.isPresent()) {
            // 2. Save it to disk, overwriting original file
            try {
                ProjectConfig.save(loaded.get(), this.path.toString());
                owner.logger.debug("Project configuration saved before export");
            } catch (Exception e) {
                // A save failure is wrapped in ArchiveSaveException; @SneakyThrows lets checked
                // exceptions leave prepare without a throws clause.
                throw new uk.co.mivotor.utils.archive.ArchiveSaveException(e);
            }
        }
    }

    @Override
    public void onExportComplete(uk.co.mivotor.utils.archive.ArchiveExportResult stats) {
        owner.logger.info("Project export complete: {}", stats);
        // Each error in the result is logged as a separate warning.
        stats.getErrors().forEach(owner.logger::warn);
    }

    private Optional<ProjectConfig> loadConfig() {
        // Only a successful load is cached; after a failure config stays null, so the next call
        // tries again.
        if (config == null) {
            try {
                config = ProjectConfig.load(this.path.toString());
            } catch (Exception e) {
                owner.logger.warn("Failed to load Project Config, proceeding without", e);
            }
        }
        return Optional.ofNullable(config);
    }
}
