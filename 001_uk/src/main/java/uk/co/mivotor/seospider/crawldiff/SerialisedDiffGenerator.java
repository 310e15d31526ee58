/*
 * Restores a saved comparison from its diff directory, taking the diff config from there. prepare
 * upgrades that directory, and export saves a copy of the diff key under diffPath, updated with
 * the crawl database name and both crawls' instance names and modified times. saveResults copies
 * the saved serialised_data into the DIFF_CURRENT session's crawl directory.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.io.File;
import java.nio.file.Path;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.spider.SpiderDiffGenState;

import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Generates a diff from a saved diff directory, copying its serialised data into the current diff crawl.
 */
public final class SerialisedDiffGenerator extends DiffGenerator {
    SerialisedDiffGenerator(CrawlDiffProjectKeys keys, CrawlSessionResults results, Path diffPath,
            SpiderDiffGenState uiState) {
        super(keys, results, CrawlSession.loadConfig(keys.getDiffDir().getAbsolutePath()).getCrawlDiffConfig(),
                diffPath, uiState);
    }

    @Override
    protected final void prepare() throws InterruptedException {
        upgradeImportedFile(context.getDiffDir());
    }

    @Override
    protected final void export() {
        var key = new ProjectKey(context.getDiffKey());
        key.setInstanceDirName(new File(getCrawlDbPath()).getName());
        key.setDiffCurrInstanceDirName(context.getCurrKey().getInstanceDirName());
        key.setDiffPrevInstanceDirName(context.getPrevKey().getInstanceDirName());
        key.setDiffCurrModifiedTime(context.getCurrKey().getModifiedTime());
        key.setDiffPrevModifiedTime(context.getPrevKey().getModifiedTime());
        key.save(diffPath);
    }

    @Override
    protected final void saveResults() {
        var diffDirSerialisedPath = FileUtils2.buildPath(context.getDiffDir().getAbsolutePath(), "serialised_data");
        var crawlDirSerialisedPath =
                FileUtils2.buildPath(results.getSession(DiffType.DIFF_CURRENT).getCrawlId(), "serialised_data");

        FileUtils2.copyDirectory(new File(diffDirSerialisedPath), new File(crawlDirSerialisedPath), null);
    }

    @Override
    protected final void cleanUp() {
        // The saved diff directory is deleted only after saveResults has copied its data, since
        // any earlier exception skips cleanUp.
        FileUtils2.forceDelete(context.getDiffDir());
    }
}
