/*
 * Writes the result of comparing two crawls into the current crawl database, using the shared row
 * diffing in DiffGenerator. prepare and cleanUp do nothing, so generation goes straight from the
 * directory upgrades to diffing. After diffing, export writes static project data and a new
 * project key named "Comparison", and saveResults stores the spider session with one entry for
 * each crawl.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.spider.SpiderDiffGenState;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.project.ProjectKey2;
import uk.co.mivotor.seospider.project.ProjectKeyStaticData;
import uk.co.mivotor.seospider.storage.db.SpiderStateSerialiser;

/**
 * Generates a diff between the current and previous crawls into the current crawl database.
 */
final class CrawlDiffGenerator extends DiffGenerator {
    CrawlDiffGenerator(CrawlDiffProjectKeys keys, CrawlSessionResults results, Path diffPath,
            SpiderDiffGenState uiState) {
        // The diff config is read from the CRAWL session of the results that are passed in. The
        // serialised generator instead loads it from the saved diff directory.
        super(keys, results, results.getSession(DiffType.CRAWL).getConfig().getCrawlDiffConfig(), diffPath, uiState);
    }

    @Override
    protected final void prepare() {
    }

    @Override
    protected final void export() {
        // The static data is named after the current key's diff-current instance directory, uses
        // CRAWL_DIFF mode and takes the crawl database file name. It then records the instance
        // directory names and modified times of both source crawls before it is saved under
        // diffPath.
        var staticData = new ProjectKeyStaticData(context.getCurrKey().getDiffCurrInstanceDirName(),
                SpiderMode.CRAWL_DIFF, new File(getCrawlDbPath()).getName());
        staticData.setDiffCurrInstanceDirName(context.getCurrKey().getInstanceDirName());
        staticData.setDiffPrevInstanceDirName(context.getPrevKey().getInstanceDirName());
        staticData.setDiffCurrModifiedTime(context.getCurrKey().getModifiedTime());
        staticData.setDiffPrevModifiedTime(context.getPrevKey().getModifiedTime());
        staticData.save(diffPath);

        // This fresh key takes the current crawl's crawled URL count and progress. It is saved
        // beside the crawl database, not under diffPath.
        var key = ProjectKey2.createNew();
        key.moveTo(context.getCurrKey().getInstanceDirName());
        key.rename("Comparison");
        key.setUrlsCrawled(context.getCurrKey().getUrlsCrawled());
        key.setPercentComplete(context.getCurrKey().getProgress());
        key.save(getCrawlDbPath());
    }

    @Override
    protected final void saveResults() {
        // Each item uses the same diff-current instance directory name for both constructor
        // arguments, with the current crawl first and the previous crawl second.
        var urls = List.of(
                new UrlListItem(context.getCurrKey().getDiffCurrInstanceDirName(),
                        context.getCurrKey().getDiffCurrInstanceDirName()),
                new UrlListItem(context.getPrevKey().getDiffCurrInstanceDirName(),
                        context.getPrevKey().getDiffCurrInstanceDirName()));
        new SpiderStateSerialiser(getCrawlResults()).saveSession(results.getSpiderConfig().getPersistableState(), urls);
    }

    @Override
    protected final void cleanUp() {
    }
}
