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
        key.setFolderName(projectName);
        key.save(databasePath);
        new ProjectPathStore(databasePath).findOrCreate(projectName);
        return instanceDirName;
    }

    @Test
    void projectComparisonTakesOnlyTheNamedProjectsCrawls(@TempDir Path databasePath) throws Exception {
        saveCrawl(databasePath, "Shop");
        saveCrawl(databasePath, "Shop");
        saveCrawl(databasePath, "Shopping");

        CrawlDiffProjectKeys keys = ProjectCrawlDiffTask.findDiffKeys(
                CliArguments.fromArgs(new String[] {"--project-name", "Shop"}), databasePath);

        assertNotNull(keys);
        assertEquals(List.of("Shop", "Shop"), List.of(keys.getCurrKey().getFolderName(), keys.getPrevKey().getFolderName()));
    }
}
