/*
 * Generator used when the project has no diff directory. It builds no diff rows and only records
 * the comparison itself. saveDiffs writes project static data that links the current and previous
 * crawl instances, and saves a project key named "Comparison". finishDiff stores the two crawls'
 * URLs as the URL list for this crawl's mode.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.spider.DiffGenTask;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.project.DbProjectKey;
import uk.co.mivotor.seospider.project.ProjectStaticData;
import uk.co.mivotor.seospider.storage.db.CrawlDataSaver;

final class DiffGenCrawlState extends DiffGenerator {


  DiffGenCrawlState(final CrawlDiffProjectKeys projectKeys, final ResultsManager results, final Path outputPath, final DiffGenTask controller) {
    // The crawl-diff config handed to the base class is read from the persisted state of the CRAWL
    // storage results.
    super(
        projectKeys,
        results,
        results.getCrawlResults(CrawlStorageType.CRAWL).getPersistableState().getCrawlDiffConfig(),
        outputPath, controller);
  }

  @Override
  protected final void generateDiffs() {
    // nothing to generate
  }

  @Override
  protected final void saveDiffs() {
    // The project name is the last path element of the crawl name; for example, a crawl name of
    // "/data/crawls/abc" gives "abc". The mode is CRAWL_DIFF and the URL is the current crawl's.
    final ProjectStaticData staticData = new ProjectStaticData(spider.getCurrent().getUrl(), SpiderMode.CRAWL_DIFF, new File(getCrawlName()).getName());
    staticData.setDiffCurrInstanceDirName(spider.getCurrent().getInstanceDirName());
    staticData.setDiffPrevInstanceDirName(spider.getPrevious().getInstanceDirName());
    staticData.setDiffCurrModifiedTime(spider.getCurrent().getModifiedTime());
    staticData.setDiffPrevModifiedTime(spider.getPrevious().getModifiedTime());
    staticData.save(outputPath);
    // The static data above goes to outputPath, while this key is saved under the full crawl name.
    final DbProjectKey projectKey = DbProjectKey.createUntitled();
    projectKey.setName("Comparison");
    projectKey.setUrlsCrawled(spider.getCurrent().getUrlsCrawled());
    projectKey.setPercentComplete(spider.getCurrent().getPercentComplete());
    projectKey.save(getCrawlName());
  }

  @Override
  protected final void finishDiff() {
    // Each item uses the same URL for both arguments, with the current crawl first and the
    // previous crawl second.
    final List<UrlListItem> urls = List.of(
        new UrlListItem(spider.getCurrent().getUrl(), spider.getCurrent().getUrl()),
        new UrlListItem(spider.getPrevious().getUrl(), spider.getPrevious().getUrl())
    );
    final CrawlDataSaver crawlDataSaver = new CrawlDataSaver(getCrawl());
    crawlDataSaver.writeUrlListItems(crawlResults.getCrawlMode().getLabel(), urls);
  }

  @Override
  protected final void cleanupDiff() {
    // nothing to clean up
  }
}
