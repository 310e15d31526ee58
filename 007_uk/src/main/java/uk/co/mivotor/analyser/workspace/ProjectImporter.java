package uk.co.mivotor.analyser.workspace;

import java.nio.file.Path;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lombok.SneakyThrows;

import uk.co.mivotor.utils.archive.ImportedArchive;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Outcome;

/**
 * Describes the import procedure for a Project archive being imported into a workspace.
 */
public final class ProjectImporter implements uk.co.mivotor.utils.archive.ImportTarget {
    private static final Logger LOGGER = LogManager.getLogger(ProjectImporter.class);
    private final Path targetDir;
    private String projectName;
    private WorkspaceProjects owner;

    public ProjectImporter(
            WorkspaceProjects owner,
            Path targetDir) {
        this.owner = Objects.requireNonNull(owner);
        this.targetDir = targetDir;
    }

    @Override
    @SneakyThrows
    public final ImportedArchive openArchive(Path fileout) {
        // The db directory, project.properties and project.config must all be present in the
        // extracted archive; if any of them is missing, the copy throws and the import stops.
        org.apache.commons.io.FileUtils.copyDirectoryToDirectory(fileout.resolve("db").toFile(), targetDir.toFile());
        org.apache.commons.io.FileUtils.copyFileToDirectory(fileout.resolve("project.properties").toFile(), targetDir.toFile());
        org.apache.commons.io.FileUtils.copyFileToDirectory(fileout.resolve("project.config").toFile(), targetDir.toFile());
        // Once copied to target dir, open as standard updatable object
        var props = uk.co.mivotor.analyser.project.ProjectProperties.open(targetDir.toString());
        // The stored project name is overwritten with the name resolved during the checks, so the
        // checks must run before this step, or a null name is written.
        props.setString("project.name", this.projectName);
        return new ImportedArchive(
            this.projectName,
            targetDir
        );
    }

    @Override
    public void reportResult(uk.co.mivotor.utils.archive.ArchiveImportResult stats) {
        LOGGER.info("Import completed: {}", stats);
        stats.getErrors().forEach(LOGGER::warn);
    }

    /**
     * Called at the start, this is an opportunity for the Import to error-out
     * @param archive Project Archive (no known path)
     * @return Result of the checks; an error result stops the import
     */
    @Override
    public Outcome validateMetadata(uk.co.mivotor.utils.archive.ArchiveMetadata archive) {
        final var ok = Outcome.success();
        var incompatibleVersion = ok;

        // Compare archive version against current version
        SoftwareVersion newest = new SoftwareVersion(archive.productVersion());
        // An archive from a newer version than the running one produces an error result, but the
        // name is still resolved afterwards.
        if( owner.context.getSoftwareVersion().isOlderThan(newest)) {
            LOGGER.warn(() -> String.format(
                "Archive version %s is newer than current version %s",
                archive.productVersion(),
                owner.context.getSoftwareVersion()
            ));
            incompatibleVersion = Outcome.failure(
                uk.co.mivotor.utils.x.Messages.getString("project.import.error.incompatible_older")
            );
        }

        // Resolve name
        this.projectName = this.owner.manager.uniqueProjectName(archive.displayName());

        return incompatibleVersion;
    }
}
