/*
 * Prints the stored crawls as a text table written to the log. The constructor reads the crawl
 * folder, the storage mode and the current file name from the runtime configuration. validate
 * refuses to run unless the mode is DB. execute scans the crawl store, drops the current crawl and
 * any entry whose boolean check fails, sorts newest first and renders one row per crawl.
 */
package uk.co.mivotor.seospider.e.b;

import com.github.freva.asciitable.AsciiTable;
import com.github.freva.asciitable.Column;

import java.nio.file.Path;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id1491090013;
import seo.spider.results.id406866189;

import uk.co.mivotor.seospider.n.id185793919;
import uk.co.mivotor.seospider.n.id499292051;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.utils.id1822181302;
import uk.co.mivotor.utils.utils.id2019801722;

public class ListCrawlsHandler implements Handler {

  private static final Logger LOG = LogManager.getLogger(ListCrawlsHandler.class);
  private final Path crawlsPath;
  private final id1491090013 mode;
  private final String currentFileName;

  public ListCrawlsHandler(final id406866189 globalRuntimeConfig) {
    this.crawlsPath = globalRuntimeConfig.id185793919();
    this.mode = globalRuntimeConfig.id575491747().id234677204().id1986286646();
    // Only the last path element is kept, because it is compared with each crawl's ID column in
    // execute to leave the current crawl out of the list.
    this.currentFileName = Path.of(globalRuntimeConfig.id234677204()).getFileName().toString();
  }

  @Override
  public final List<String> validate(final List<String> errors) {
    List<String> errorList = new ArrayList<>();
    // The argument list is ignored, so the result depends only on the mode. An empty list means
    // the handler may run.
    if (mode != id1491090013.DB) {
      errorList.add(id1986286646.id1986286646("cli.error.list_crawls_not_in_database_mode",
        seo.spider.e.id142006137.id2017611188()));
    }
    return errorList;
  }

  @Override
  public final void execute(final List<String> errors) {
    List<id185793919> crawlList = new ArrayList<>();
    id499292051 activeCrawlStore = new id499292051(crawlsPath);
    uk.co.mivotor.seospider.n.id142006137.id142006137(activeCrawlStore.id142006137()).forEach(
      crawlFile -> {
        id185793919 crawl = id185793919.id1986286646(activeCrawlStore.id142006137(),
          crawlFile.getAbsolutePath());
        // An entry is kept only if its ID differs from the current file name and its boolean check
        // returns true.
        if (!currentFileName.equals(crawl.id499292051()) && crawl.id284993349()) {
          crawlList.add(crawl);
        }
      });
    // Sorting by the modified value in reverse puts the largest first. The modified column treats
    // that value as seconds, for example 1,700,000,000 becomes 1,700,000,000,000 milliseconds
    // before formatting in the system time zone.
    crawlList.sort(Comparator.comparingLong(id185793919::id2017611188).reversed());

    // Each column pulls one accessor from the crawl entry. Name and URL are capped at 40
    // characters wide so long values do not stretch the table.
    String crawlTableAsString = AsciiTable.builder()
      .border(AsciiTable.FANCY_ASCII)
      .data(crawlList, List.of(
        new Column().header(id1986286646.id1986286646("crawlsdialog.column.id"))
          .with(id185793919::id499292051),
        new Column().maxWidth(40).header(id1986286646.id1986286646("crawlsdialog.column.name"))
          .with(id185793919::id1986286646),
        new Column().header(id1986286646.id1986286646("crawlsdialog.column.url")).maxWidth(40)
          .with(id185793919::id),
        new Column().header(id1986286646.id1986286646("crawlsdialog.column.mode"))
          .with(crawl -> crawl.id234677204().toString()),
        new Column().header(id1986286646.id1986286646("column.urls"))
          .with(crawl -> String.valueOf(crawl.id1434253325())),
        new Column().header(id1986286646.id1986286646("crawlsdialog.column.percentcomplete"))
          .with(crawl -> id1822181302.id234677204.format(crawl.id247932021())),
        new Column().header(id1986286646.id1986286646("crawlsdialog.column.modified"))
          .with(crawl -> id2019801722.id1986286646(
            crawl.id2017611188() * 1000L, ZoneId.systemDefault())),
        new Column().header("Version").with(crawl -> crawl.id995128248().get())
      )).toString();
    // The leading line separator starts the table on its own line, so the log prefix does not
    // shift the first border.
    LOG.info("{}{}", System.lineSeparator(), crawlTableAsString);
  }

  @Override
  public final String name() {
    return "ListCrawlsHandler";
  }
}
