/*
 * Carries out crawl and project operations for the crawls dialog: opening crawls and crawl
 * comparisons through the main window controller, renaming and deleting crawls, and creating,
 * renaming and removing projects. Crawl metadata is changed on each ProjectKey and written back
 * with save under the projects directory taken from the results context. Project names are kept in
 * a ProjectPathRegistry built over that same directory. Operations that move or delete crawls in
 * bulk first pass the whole list to ProjectHelpers.ensureNoOtherInstances. A crawl that
 * ProjectHelpers.isUsable matches against the current crawl URL is handed to the main window
 * rather than changed directly on disk.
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

import seo.spider.results.ResultsManager;
import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.project.ProjectException;
import uk.co.mivotor.seospider.project.ProjectHelpers;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectPathRegistry;
import uk.co.mivotor.seospider.upgrade.CrawlFileUpgrader;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.Logger2;

public class CrawlManager {
    private static final Logger LOG = LogManager.getLogger(CrawlManager.class);
    private final MainWindowController crawlOpener;
    /**
     * Read once from the results context at construction; openCrawl reads the directory from the
     * context again instead of using this field.
     */
    private final Path projectsPath;
    private final ResultsManager results;
    private final ProjectPathRegistry projectStore;

    /**
     * The results manager must already have a context here, because its project directory is read
     * immediately and also seeds the registry.
     */
    public CrawlManager(MainWindowController crawlOpener, ResultsManager results) {
        this.crawlOpener = crawlOpener;
        this.projectsPath = results.getContext().getProjectDir();
        this.results = results;
        this.projectStore = new ProjectPathRegistry(this.projectsPath);
    }

    public final void openCrawl(ProjectKey crawl, VoidCallback callback) {
        Logger2.log("open crawl " + crawl);
        // The instance directory is resolved under the projects directory and passed to the main
        // window as a file to load; the callback goes to loadFile unchanged.
        this.crawlOpener.loadFile(new File(ProjectHelpers.resolveInstancePath(this.results.getContext().getProjectDir(), crawl)), callback);
    }

    public final void renameCrawl(ProjectKey crawl, String name) {
        Logger2.log("rename crawl " + crawl.getTitle() + " to " + name);
        // The name is saved to disk before the URL text is touched, so the rename persists even
        // when the crawl is not the current one.
        crawl.setName(name);
        crawl.save(this.projectsPath);
        if (ProjectHelpers.isUsable(this.results.getCrawlUrl(), crawl)) {
            this.crawlOpener.setUrlText(crawl.getName());
        }
    }

    public final void deleteCrawl(ProjectKey crawl) {
        Logger2.log("delete crawl " + crawl.getTitle());
        // A single delete goes straight to deleteProject, without the ensureNoOtherInstances check
        // that deleteCrawls runs.
        this.deleteProject(crawl);
    }

    public final void deleteCrawls(List<ProjectKey> list) {
        Logger2.log("delete crawls " + crawlNames(list));
        // An empty list is only logged; neither the instance check nor any deletion runs.
        if (!list.isEmpty()) {
            // The check runs once for the whole list before any crawl is deleted.
            ProjectHelpers.ensureNoOtherInstances(this.projectsPath, list);
            list.forEach(this::deleteProject);
        }
    }

    public final void newProject(String name) {
        Logger2.log("new project " + name);
        // Throws ProjectException when the name is taken; otherwise the name is registered.
        this.checkProjectNameUnique(name);
        this.projectStore.addPath(name);
    }

    public final void renameProject(String oldName, String newName, List<ProjectKey> list) {
        Logger2.log("rename project " + oldName + " to " + newName);
        // The steps run in order: uniqueness check, instance check, registry rename, then every
        // crawl in the list is given the new project name and saved.
        this.checkProjectNameUnique(newName);
        ProjectHelpers.ensureNoOtherInstances(this.projectsPath, list);
        this.projectStore.renamePath(oldName, newName);
        this.setProjectPath(newName, list);
    }

    public final void deleteCrawlsInProject(String projectPath, List<ProjectKey> list) {
        Logger2.log("delete crawls with projectPath " + projectPath);
        ProjectHelpers.ensureNoOtherInstances(this.projectsPath, list);
        // The project entry is removed from the registry before its crawls are deleted;
        // deleteCrawls repeats the instance check for a non-empty list.
        this.projectStore.removePath(projectPath);
        this.deleteCrawls(list);
    }

    public final void loadCrawlsIntoCrawlDiff(ProjectKey crawl, ProjectKey crawl2, VoidCallback callback) {
        Logger2.log("loadCrawlsIntoCrawlDiffImpl " + crawl + ", " + crawl2);
        this.crawlOpener.loadCrawlDiff(crawl, crawl2, callback);
    }

    final void moveCrawlsToProject(String projectPath, List<ProjectKey> list) {
        Logger2.logMessage(String.format("moved crawls %s to destination project path '%s'", crawlNames(list), projectPath));
        ProjectHelpers.ensureNoOtherInstances(this.projectsPath, list);
        this.setProjectPath(projectPath, list);
    }

    final ProjectPathRegistry getProjectStore() {
        return this.projectStore;
    }

    @SneakyThrows
    private void checkProjectNameUnique(String name) {
        // The comparison is exact and case-sensitive, so "Shop" and "shop" both count as unique.
        if (this.projectStore.getPaths().stream().anyMatch(p -> p.getName().equals(name))) {
            throw new ProjectException("Project name '" + name + "' already exists");
        }
    }

    private void deleteProject(ProjectKey crawl) {
        File file;
        // The backup file is removed before the open-crawl check, so it goes in both branches
        // below.
        if ((file = CrawlFileUpgrader.backupFile(this.projectsPath, crawl.getInstanceDirName())).exists()) {
            FileUtils2.deleteFile(file);
        }
        // A crawl that is open in the main window is removed there instead
        if (ProjectHelpers.isUsable(this.results.getCrawlUrl(), crawl)) {
            // Queued on the JavaFX application thread; this method returns before the main window
            // has removed the crawl.
            Platform.runLater(() -> this.crawlOpener.deleteProjectFromWindow(crawl));
            return;
        }
        final String instancePath = ProjectHelpers.resolveInstancePath(this.projectsPath, crawl);
        final Logger logger = CrawlManager.LOG;
        String s = "Deleting project '%s' at instance path '%s'";
        final Object[] args = new Object[2];
        args[0] = crawl.getTitle();
        final Object ipath = instancePath;
        args[1] = ipath;
        logger.info(s.formatted(args));
        // A false result only logs a warning; no exception reaches the caller.
        boolean b = FileUtils2.deleteDirectory(instancePath);
        if (!b) {
            CrawlManager.LOG.warn("Failed to delete project");
        }
    }

    private void setProjectPath(String projectPath, List<ProjectKey> list) {
        // getOrCreatePath creates the project entry if it does not exist yet, and its lock flag is
        // read once for the whole list.
        final boolean locked = this.projectStore.getOrCreatePath(projectPath).isLocked();
        for (final ProjectKey crawl : list) {
            final ProjectKey key = crawl;
            key.setProjectPath(projectPath);
            // Crawls moved into a locked project become locked; moving into an unlocked one leaves
            // each crawl's existing lock flag as it was.
            if (locked) {
                key.lockedProperty().set(true);
            }
            key.save(this.projectsPath);
        }
    }

    /**
     * Joins the crawl titles for log text, e.g. titles A and B give "A, B", and an empty list
     * gives an empty string.
     */
    private static String crawlNames(List<ProjectKey> list) {
        return list.stream().map(ProjectKey::getTitle).collect(Collectors.joining(", "));
    }
}
