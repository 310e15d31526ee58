/*
 * Carries out crawl and project operations on the crawls database directory: opening, renaming and
 * deleting crawls, creating, renaming and deleting project paths, moving crawls between projects,
 * and loading two crawls into a diff. Opening and diff requests are forwarded to the main window
 * controller. Crawl metadata changes are persisted with ProjectKey.save into projectsDir, and
 * project entries live in a ProjectPathStore built on the same directory. Batch operations call
 * ProjectLocks.throwIfOtherInstancesOpen before changing anything, so a lock held elsewhere aborts
 * the whole batch.
 */
package uk.co.mivotor.ui.crawls;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.MainWindowController;
import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;
import uk.co.mivotor.seospider.project.InstanceKeyException;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.seospider.project.DbProjectPath;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.progress.Action;

public class CrawlManager {

    private static final Logger logger = LogManager.getLogger(CrawlManager.class);

    private final Path projectsDir;
    private final MainWindowController crawlUi;
    private final CrawlSessionResults results;
    private final ProjectPathStore projectStore;


    public CrawlManager(MainWindowController crawlUi, CrawlSessionResults results) {
        this.crawlUi = crawlUi;
        // Captured once at construction; later changes to the settings' database path are not seen
        // by the store or by key saves.
        projectsDir = results.getSettings().getDatabasePath();
        this.results = results;
        projectStore = new ProjectPathStore(projectsDir);
    }

    public final void openCrawl(final ProjectKey key, final Action action) {
        logger.info("Opening crawl {}", key);
        // Unlike the other operations, this reads the database path from the settings again on
        // each call instead of using projectsDir.
        crawlUi.openFile(new File(ProjectLocks.instanceDirPath(results.getSettings()
                .getDatabasePath(), key)), action);
    }

    public final void renameCrawl(final ProjectKey key, final String projectName) {
        logger.info("Renaming crawl {} to {}", key.getDisplayName(), projectName);
        // The key is renamed in memory first, then written to projectsDir so the new name
        // persists.
        key.rename(projectName);
        key.save(projectsDir);
        if (ProjectLocks.isInstanceDir(results.getCrawlUrl(), key)) {
            // renamed crawl's title is currently displayed in the main window, so update it
            crawlUi.setTitle(key.getName());
        }
    }

    public final void deleteCrawl(final ProjectKey key) {
        logger.info("Deleting crawl {}", key.getDisplayName());
        removeCrawl(key);
    }

    public final void deleteCrawls(final List<ProjectKey> keys) {
        logger.info("Deleting crawls {}", describeCrawls(keys));
        // An empty list only produces the log line; no lock check or removal runs.
        if (!keys.isEmpty()) {
            // The check covers the whole list before any crawl is removed, so if it throws,
            // nothing has been deleted.
            ProjectLocks.throwIfOtherInstancesOpen(projectsDir, keys);
            keys.forEach(this::removeCrawl);
        }
    }

    public final void createProject(final String projectPath) {
        logger.info("Creating project {}", projectPath);
        // A duplicate name makes checkProjectName throw, so the store never gets a second project
        // with the same name.
        checkProjectName(projectPath);
        projectStore.add(projectPath);
    }

    public final void renameProject(final String oldProjectPath, final String newProjectPath,
                                    final List<ProjectKey> keys) {
        logger.info("Renaming project {} to {}", oldProjectPath, newProjectPath);
        // Order matters: the name check and lock check both run before the store is changed, so a
        // failure in either leaves the old project path and its crawls untouched.
        checkProjectName(newProjectPath);
        ProjectLocks.throwIfOtherInstancesOpen(projectsDir, keys);
        projectStore.setVersion(oldProjectPath, newProjectPath);
        assignCrawls(newProjectPath, keys);
    }

    public final void deleteProjectCrawls(String projectPath, List<ProjectKey> keys) {
        logger.info("Deleting crawls with projectPath {}", projectPath);
        ProjectLocks.throwIfOtherInstancesOpen(projectsDir, keys);
        // The project entry is removed first; deleteCrawls then checks locks again and removes
        // each crawl. With an empty key list only the store entry goes away.
        projectStore.remove(projectPath);
        deleteCrawls(keys);
    }

    public final void loadCrawlDiff(final ProjectKey previous, final ProjectKey current, final Action action) {
        logger.info("Loading crawls into crawl diff: {}, {}", previous, current);
        crawlUi.applyProject(previous, current, action);
    }

    final void moveCrawls(String destProjectPath, List<ProjectKey> keys) {
        logger.info(() -> "Moved crawls [%s] to destination project path '%s'".formatted(describeCrawls(keys),
                destProjectPath));
        // Locks are checked before any key's folder is reassigned, so a lock held elsewhere stops
        // the whole move.
        ProjectLocks.throwIfOtherInstancesOpen(projectsDir, keys);
        assignCrawls(destProjectPath, keys);
    }

    final ProjectPathStore getProjectStore() {
        return projectStore;
    }

    @SneakyThrows
    private void checkProjectName(final String projectPath) {
        // Matching uses exact, case-sensitive equals on each stored path's name; for example
        // "Site" and "site" count as different projects.
        if (projectStore.getProjectPaths().stream().anyMatch(path -> path.getName().equals(projectPath)))
            throw new InstanceKeyException(String.format("Project name '%s' already exists", projectPath));
    }

    private void removeCrawl(final ProjectKey key) {
        // Any upgrade backup of the crawl is deleted first, in both branches below.
        File backupFile = CrawlUpgrader.backupFile(projectsDir, key.getInstanceDirName());
        if (backupFile.exists()) FileUtils2.deleteFile(backupFile);

        // The crawl loaded in the main window is not deleted from disk here; its key is handed to
        // crawlUi.setProject on the JavaFX thread instead.
        if (ProjectLocks.isInstanceDir(results.getCrawlUrl(), key))
            Platform.runLater(() -> crawlUi.setProject(key));
        else {
            String path = ProjectLocks.instanceDirPath(projectsDir, key);
            logger.info(() -> "Deleting project '%s' at instance path '%s'".formatted(key.getDisplayName(), path));
            // forceDelete reports failure by returning false; that only logs a warning and throws
            // nothing.
            if (!FileUtils2.forceDelete(path)) logger.warn("Failed to delete project");
        }
    }

    private void assignCrawls(String projectPath, List<ProjectKey> keys) {
        // findOrCreate means assigning crawls to an unknown project path also creates that project
        // in the store.
        DbProjectPath projectPathObj = projectStore.findOrCreate(projectPath);
        // The project's lock state is read once, before the loop, and applied to every key in it.
        boolean lockProjectOnAssign = projectPathObj.isLocked();
        for (ProjectKey key : keys) {
            key.setFolderName(projectPath);
            // Lock assigned crawls if we assign to a locked project, event handlers will ensure that tree state is correct
            if (lockProjectOnAssign) key.lockedProperty().set(true);
            key.save(projectsDir);
        }
    }

    private static String describeCrawls(final List<ProjectKey> keys) {
        // Joins display names with a comma and space, for example two crawls named A and B give
        // "A, B".
        return keys.stream().map(ProjectKey::getDisplayName).collect(Collectors.joining(", "));
    }
}
