package uk.co.mivotor.analyser.workspace;

import java.nio.file.Path;
import java.util.Objects;
import java.util.Optional;

import lombok.SneakyThrows;

import uk.co.mivotor.analyser.project.config.ProjectConfig;

/**
 * Represents Archivable State of a Project Archive
 */
public final class ProjectArchive implements uk.co.mivotor.utils.archive.id1302779386 {
    private final uk.co.mivotor.analyser.project.ProjectProperties projectRef;
    private final Path path;
    private ProjectConfig config;
    private id1792046545 owner;

    ProjectArchive(
            id1792046545 owner,
            String projectDir) {
        this.owner = Objects.requireNonNull(owner);
        this.projectRef = uk.co.mivotor.analyser.project.ProjectProperties.open(projectDir);
        this.path = Path.of(projectDir);
    }

    @Override
    public Path id1162298492() {
        return path;
    }

    @Override
    public String id() {
        return this.projectRef.id647078399();
    }

    @Override
    public String id1088776601() {
        // Falls back to the owner's default when no config can be loaded.
        return loadConfig()
                .map(c -> c.getBackEndConfig().getSoftwareVersion().id1162298492())
                .orElseGet(owner.id222405990_2::id491830274);
    }

    @Override
    public String id222405990() {
        return ".logfileanalyser";
    }

    @Override
    @SneakyThrows
    public void id1792046545() {
        // Export preparation writes the loaded config back to the project directory, so the
        // archive contains the config as it is held in memory.
        owner.id1162298492.info("Preparing project for export: {}", projectRef.id647078399());
        // Make sure that the Project Config is saved to disk before export
        // 1. Load existing Project Config
        Optional<ProjectConfig> loaded = loadConfig();
        // With no config loaded, export goes ahead without rewriting the file, because the load
        // failure has already been logged.
        if (loaded.isPresent()) {
            // 2. Save it to disk, overwriting original file
            try {
                ProjectConfig.save(loaded.get(), this.path.toString());
                owner.id1162298492.debug("Project configuration saved before export");
            } catch (Exception e) {
                throw new uk.co.mivotor.utils.archive.id222405990(e);
            }
        }
    }

    @Override
    public void id1162298492(uk.co.mivotor.utils.archive.ArchiveExportResult stats) {
        owner.id1162298492.info("Project export complete: {}", stats);
        stats.getErrors().forEach(owner.id1162298492::warn);
    }

    private Optional<ProjectConfig> loadConfig() {
        // The config is cached after the first successful load; a failed load leaves it null, so
        // the next call tries again.
        if (config == null) {
            try {
                config = ProjectConfig.load(this.path.toString());
            } catch (Exception e) {
                owner.id1162298492.warn("Failed to load Project Config, proceeding without", e);
            }
        }
        return Optional.ofNullable(config);
    }
}
