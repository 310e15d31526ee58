/*
 * Crawls the URLs listed in a file. The file type is detected, the list is read through a
 * UrlListReader, and a LIST-mode crawl starts on the items read. An empty list raises
 * ConfigException. The stored label is the version, or the file name when no version is set.
 */
package uk.co.mivotor.seospider.cli.action;

import java.io.File;
import java.util.List;

import seo.spider.io.CompletionListener;
import seo.spider.spider.SpiderStartData;
import seo.spider.ui.FileTypeDetector;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.urllist2.UrlListFileReaderConfig;
import uk.co.mivotor.seospider.urllist2.UrlListReader;
import uk.co.mivotor.utils.startup2.ConfigException;

/**
 * a task to initiate a crawl of a list of URLs in a file
 */
public final class ListFileCrawlTask extends BaseCrawlTask {

  /**
   * Set only by runTask; null before it runs.
   */
  private UrlListReader urlListLoader;

  /**
   * creates a ListFileCrawlTask
   *
   * @param context the crawl application context
   */
  public ListFileCrawlTask(final CrawlApp context) {
    super(context);
  }

  @Override
  protected final void runTask(final List<String> versionArguments) throws ConfigException {
    final String filePathArgument = versionArguments.get(0);
    final var file = new File(filePathArgument);

    final var reader = new UrlListFileReaderConfig(
      FileTypeDetector.getFileType(file),
      uiState.getConfigOverride()
    );

    // finish hides the window, pairing with the showWindow call after readFile.
    CompletionListener cancelAction = this::finish;

    urlListLoader = new UrlListReader(
      cancelAction,
      uiState.getConfigOverride(),
      uiState.getBootstrapConfig().workspace().getTempDir()
    );

    urlListLoader.readFile(file, reader);
    context.showWindow();

    final var urlListItems = urlListLoader.getItems();
    // Throwing here stops BaseCrawlTask.execute before the crawl is started or stored.
    if (urlListItems.isEmpty()) {
      throw new ConfigException("No urls found in list file " + filePathArgument);
    }

    spider.start(new SpiderStartData(SpiderMode.LIST,
      uiState.getConfigOverride(),
      uiState.getResultsStore(),
      urlListLoader.getItems()
    ));
  }

  @Override
  protected final String taskLabel(final List<String> versionArguments) {
    // E.g. an empty version and the argument /data/urls.txt give the label urls.txt.
    return context.getVersion().isEmpty()
      ? new File(versionArguments.get(0)).getName()
      : context.getVersion();
  }

  private void finish() {
    context.hideWindow();
  }
}
