/*
 * Produces diff results by importing an already stored diff project directory instead of comparing
 * two crawls afresh, filling in DiffGenerator's hooks. generateDiffs imports the diff directory.
 * finishDiff copies its serialised_data into the DIFF_CURRENT storage. cleanupDiff deletes the
 * diff directory. saveDiffs writes a new diff key to outputPath.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.io.File;
import java.nio.file.Path;

import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.spider.DiffGenTask;

import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.utils.file.FileUtils2;

public final class DiffProjectStore extends DiffGenerator {

    DiffProjectStore(CrawlDiffProjectKeys pKeys, ResultsManager results, Path output, DiffGenTask task) {
        // The diff config is read from the state persisted in the stored diff directory, not from
        // the running configuration.
        super(pKeys, results, CrawlResults2.readPersistableState(pKeys.getDiffDirFile().getAbsolutePath()).getCrawlDiffConfig(), output, task);
    }

    @Override
    protected final void cleanupDiff() {
        FileUtils2.deleteDirectory(spider.getDiffDirFile());
    }

    @Override
    protected final void finishDiff() {
        var crawlDataDir = FileUtils2.resolve(spider.getDiffDirFile().getAbsolutePath(), new String[]{"serialised_data"});
        var diffCurrentDataDir = FileUtils2.resolve(crawlResults.getStorage(CrawlStorageType.DIFF_CURRENT).getPath(), new String[]{"serialised_data"});
        FileUtils2.copy(new File(crawlDataDir), new File(diffCurrentDataDir), null);
    }

    @Override
    protected final void generateDiffs() {
        performImport(spider.getDiffDirFile());
    }

    @Override
    protected final void saveDiffs() {
        // The new key starts as a copy of the stored diff key. It then records which crawl
        // instances were used and their last status times, which CrawlDiffProjectKeys.hasChanges
        // compares later. The instance name is the crawl name's last path component, so
        // "/a/b/crawl1" gives "crawl1".
        var key = new ProjectKey(spider.getDiffDir());
        key.setInstanceDirName(new File(getCrawlName()).getName());
        key.setDiffCurrInstanceDirName(spider.getCurrDir().getInstanceDirName());
        key.setDiffPrevInstanceDirName(spider.getPrevDir().getInstanceDirName());
        key.setDiffCurrModifiedTime(spider.getCurrDir().getLastStatusTime());
        key.setDiffPrevModifiedTime(spider.getPrevDir().getLastStatusTime());
        key.save(outputPath);
    }
}
