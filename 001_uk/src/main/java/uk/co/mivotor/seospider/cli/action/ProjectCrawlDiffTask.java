/*
 * Compares the two largest crawls of one project. The project name comes from the CLI options.
 * Every instance directory is loaded, the crawls whose key names that project are kept, and the
 * two with the most URLs become the comparison pair. With fewer than two, runTask logs, hides the
 * window and returns without comparing. Otherwise it clears the current crawl, adds parity
 * strategies to the persisted crawl-diff config and generates the diff.
 */
package uk.co.mivotor.seospider.cli.action;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderCrawlDiffConfig;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.cli.ReadingFileListener;
import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.parity.ParityStrategies;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.utils.startup2.ConfigException;

/**
 * Runs a crawl comparison on the two crawls of a project with the most URLs.
 */
public class ProjectCrawlDiffTask extends BaseCrawlTask {

  private static final Logger LOG = LogManager.getLogger(ProjectCrawlDiffTask.class);

  public ProjectCrawlDiffTask(SpiderContext context) {
    super(context);
  }

  @Override
  protected final void runTask(List<String> versionArguments) throws ConfigException {
    final var projectDiffKeys = findDiffKeys(uiState.getSpiderConfig(), uiState.getBootstrapConfig().workspace().getDatabasePath());
    if (projectDiffKeys == null) {
      LOG.info("ProjectCrawlDiffProcessor needs at least 2 crawls, skipping");
      context.hideWindow();
      return;
    }

    // A NoOpCrawlListener is installed for the clear so its completion only hides the window;
    // ReadingFileListener replaces it before the diff starts.
    context.setProgress(new NoOpCrawlListener(context));
    context.getProgress().clearCrawl2();

    context.showWindow();

    // Every parity strategy except PARITY_ALL and PARITY_CONTENT_CHANGE is added to the persisted
    // crawl-diff config before the diff runs.
    final SpiderCrawlDiffConfig config = context.getSpiderConfig()
      .getPersistableState()
      .getCrawlDiffConfig();

    // Add in strategies to crawl-diff
    ParityStrategies.getStrategies()
      .stream()
      .filter(psp -> psp.getFilterKey() != SeoElementFilterKey.PARITY_ALL)
      .filter(psp -> psp.getFilterKey() != SeoElementFilterKey.PARITY_CONTENT_CHANGE)
      .forEach(psp -> config.getParityStrategies()
        .add(psp.getFilterKey()));

    context.setProgress(new ReadingFileListener(context));
    spider.generateCrawlDiff(projectDiffKeys);
  }

  @Override
  protected final String taskLabel(List<String> versionArguments) {
    return "project crawl comparison";
  }

  /**
   * Finds project keys to compare, or null if fewer than two crawls match.
   */
  public static CrawlDiffProjectKeys findDiffKeys(CliArguments options, Path databasePath) throws ConfigException {
    // Only the first value of the project-name option is used; a missing option raises
    // ConfigException.
    final String projectPath = options
      .getOptionValues(CliOptions.projectNameOption)
      .orElseThrow(() -> new ConfigException("Expected " + CliOptions.projectNameOption.getArgName() + " option"))
      .getFirst();

    final var projectStore = new ProjectPathStore(databasePath);

    // Each directory name is treated as an instance id and resolved back under the database path.
    final var projectDirs = ProjectLocks.listInstanceDirs(projectStore.getFolder());

    final var projectInstances = new ArrayList<ProjectKey>();
    for (final File projectDir : projectDirs) {
      final var key = ProjectKey.load(databasePath, ProjectLocks.resolveInstanceDir(databasePath, projectDir.getName()));
      final String folderName = key.getFolderName();
      // A crawl belongs to the project named by its key's folder, so only that exact name matches.
      if (ProjectLocks.isCrawlInstance(key) && folderName.equals(projectPath)) {
        projectInstances.add(key);
      }
    }

    CrawlDiffProjectKeys crawlDiffProjectKeys = null;
    // E.g. matching crawls with 500, 1200 and 800 URLs sort to 1200, 800, 500. The 1200 crawl is
    // passed first and the 800 crawl second, the same larger-first order CrawlComparisonTask uses.
    if (projectInstances.size() >= 2) {
      // sort descending and select the two largest
      projectInstances.sort(Comparator.comparingLong(ProjectKey::getUrlsCrawled)
        .reversed());

      // With at least two entries this sublist always has exactly two.
      final var compareInstances = projectInstances.subList(0, Math.min(2, projectInstances.size()));
      crawlDiffProjectKeys = new CrawlDiffProjectKeys(
        databasePath,
        compareInstances.get(0),
        compareInstances.get(1)
      );
    }
    return crawlDiffProjectKeys;
  }
}
