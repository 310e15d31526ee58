package uk.co.mivotor.seospider.cli.action;

import java.nio.file.Path;
import java.util.List;

import uk.co.mivotor.seospider.cli.ReadingFileListener;
import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;

/**
 * Runs a crawl comparison on the two crawl instances given as arguments.
 */
public final class CrawlComparisonTask extends BaseCrawlTask {

  public CrawlComparisonTask(SpiderContext context) {
    super(context);
  }

  @Override
  protected final void runTask(List<String> versionArguments) {
    context.setProgress(new ReadingFileListener(context));
    final var appConfig = uiState.getBootstrapConfig().workspace();
    final var projectDiffKeys = compareCrawls(appConfig.getDatabasePath(), versionArguments);
    spider.generateCrawlDiff(projectDiffKeys);
  }

  @Override
  protected final String taskLabel(List<String> versionArguments) {
    return "crawl comparison";
  }

  /**
   * Takes two crawl instance ids and loads the corresponding {@link ProjectKey} objects.
   * The crawl with more URLs is passed first, the other second.
   *
   * @param databasePath        the path to the database directory
   * @param taskVersions the ids of the two crawls to compare
   */
  public static CrawlDiffProjectKeys compareCrawls(Path databasePath, List<String> taskVersions) {

    // Exactly the first two arguments are used; fewer than two throws.
    final var keyOne = ProjectKey.load(databasePath, ProjectLocks.resolveInstanceDir(databasePath, taskVersions.getFirst()));
    final var keyTwo = ProjectKey.load(databasePath, ProjectLocks.resolveInstanceDir(databasePath, taskVersions.get(1)));

    final ProjectKey previous;
    final ProjectKey latest;

    // On equal counts the second argument goes first. With counts 300 and 800, the 800 crawl is
    // passed as previous.
    if (keyOne.getUrlsCrawled() > keyTwo.getUrlsCrawled()) {
      previous = keyOne;
      latest = keyTwo;
    } else {
      previous = keyTwo;
      latest = keyOne;
    }
    return new CrawlDiffProjectKeys(databasePath, previous, latest);
  }
}
