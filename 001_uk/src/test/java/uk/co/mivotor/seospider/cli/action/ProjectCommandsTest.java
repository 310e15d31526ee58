/*
 * Exercises the CLI project commands against crawls that saveCrawl writes into a database folder.
 * Each saved crawl gets its own instance directory and a project key whose folder name is the
 * project name, and the name is also registered in the project path store. The cases check that a
 * project comparison picks only crawls of the exact project name, that renaming a project updates
 * both its path entry and its crawls' keys, and that renaming a crawl changes its name but not its
 * instance directory name.
 */
package uk.co.mivotor.seospider.cli.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectKeyStaticData;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * The project commands find a project's crawls by the project name their keys carry.
 */
class ProjectCommandsTest {

    /** Saves a crawl into the project, as a crawl saved with --project-name is. */
    private static String saveCrawl(Path databasePath, String projectName) {
        String instanceDir = ProjectLocks.createInstanceDirPath(databasePath);
        String instanceDirName = Path.of(instanceDir).getFileName().toString();
        new ProjectKeyStaticData("http://127.0.0.1/", SpiderMode.SPIDER, instanceDirName).save(databasePath);
        ProjectKey key = ProjectKey.load(databasePath, instanceDir);
        // The project name is stored as the key's folder name, which is what the commands match
        // on.
        key.setFolderName(projectName);
        key.save(databasePath);
        // The project is also registered by name in the path store, which the rename case reads
        // back.
        new ProjectPathStore(databasePath).findOrCreate(projectName);
        return instanceDirName;
    }

    /**
     * Reloads the key from disk, so it shows what a command saved rather than an object held in
     * memory.
     */
    private static String folderOf(Path databasePath, String instanceDirName) {
        return ProjectKey.load(databasePath, ProjectLocks.resolveInstanceDir(databasePath, instanceDirName)).getFolderName();
    }

    @Test
    void projectComparisonTakesOnlyTheNamedProjectsCrawls(@TempDir Path databasePath) throws Exception {
        saveCrawl(databasePath, "Shop");
        saveCrawl(databasePath, "Shop");
        // "Shopping" starts with "Shop", so a prefix match would pull it in; the comparison must
        // take only the two exact matches.
        saveCrawl(databasePath, "Shopping");

        CrawlDiffProjectKeys keys = ProjectCrawlDiffTask.findDiffKeys(
                CliArguments.fromArgs(new String[] {"--project-name", "Shop"}), databasePath);

        assertNotNull(keys);
        // Both the current and the previous key must belong to Shop.
        assertEquals(List.of("Shop", "Shop"), List.of(keys.getCurrKey().getFolderName(), keys.getPrevKey().getFolderName()));
    }

    @Test
    void renamingAProjectMovesItsCrawls(@TempDir Path home) {
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            AppDirs appDirs = AppDirs.getInstance();
            Path databasePath = appDirs.getDatabasePath();
            String crawl = saveCrawl(databasePath, "Shop");
            String other = saveCrawl(databasePath, "Shopping");

            new RenameProjectCommand(appDirs).execute(List.of("Shop", "Store"));

            assertEquals(List.of("Shopping", "Store"),
                    new ProjectPathStore(databasePath).getProjectPaths().stream().map(p -> p.getName()).sorted().toList());
            // The Shop crawl now carries Store, while the Shopping crawl is untouched.
            assertEquals(List.of("Store", "Shopping"), List.of(folderOf(databasePath, crawl), folderOf(databasePath, other)));
        } finally {
            System.setProperty("user.home", userHome);
        }
    }

    @Test
    void renamingACrawlKeepsItsDatabaseId(@TempDir Path home) {
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            AppDirs appDirs = AppDirs.getInstance();
            Path databasePath = appDirs.getDatabasePath();
            String crawl = saveCrawl(databasePath, "Shop");

            new RenameCrawlCommand(appDirs).execute(List.of(crawl, "Spring sale"));

            ProjectKey key = ProjectKey.load(databasePath, ProjectLocks.resolveInstanceDir(databasePath, crawl));
            // The instance directory name, used to find the crawl, is unchanged, while the crawl's
            // name is the new one.
            assertEquals(List.of(crawl, "Spring sale"), List.of(key.getInstanceDirName(), key.getName()));
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}
