/*
 * Static helpers that push single exports into an AbstractBulkExporter: a named menu export, one
 * tab filter for one segment, the two sitemap kinds and a custom summary. runExport resolves an
 * export name to a node in a menu tree and runs that node's action. The other methods call the
 * exporter directly, with values derived from the filter key, the config snapshot and the crawl
 * results. No state is held, and the class cannot be instantiated.
 */
package uk.co.mivotor.seospider.exports;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementFilters;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.AbstractBulkExporter;
import seo.spider.ui.FilteredTableModel;
import seo.spider.ui.menu.MenuEntry;

import uk.co.mivotor.seospider.export.labels.NameMapper;
import uk.co.mivotor.seospider.export.labels.ReportFieldLabels;
import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.fx.tree.TreeNode;
import uk.co.mivotor.utils.fields.Field2;

public final class ExportProcessor {

  private static final Logger LOG = LogManager.getLogger(ExportProcessor.class);

  private ExportProcessor() {}

  public static void runExport(String name, NameMapper mapper, TreeNode<MenuEntry> exportItem) {
    // Image issue names are not resolved through the menu tree; they are only logged as missing.
    if (!mapper.isImageIssue(name)) {
      List<String> path = mapper.toPath(name);
      TreeNode<MenuEntry> node = exportItem;

      // Each path element selects a child by label, descending one level per element from the
      // given root.
      for (String s : path) {
        node = node.getChild(s);
      }

      // Only a node that carries a value has an action to run; a node without one means nothing is
      // exported.
      node.findValue().ifPresent(item -> item.getAction().run());

    } else {

      LOG.warn("Export '{}' no longer exists in this version of the SEO Spider", name);
    }
  }

  /** Method exports the tab. */
  public static void exportTab(
      SegmentInfo segmentInfo,
      TabFilter tab,
      AbstractBulkExporter report,
      CrawlSessionResults crawlResults,
      SpiderConfigPersistableState configSnapshot) {

    Optional<SeoElementFilterKey> optFilter = tab.findFilter();

    // Without a filter key nothing is exported and only an error is logged.
    optFilter.ifPresentOrElse(
        tabFilterKey -> {
          LOG.debug(
              () ->
                  "ExportProcessor doing export for tab: "
                      + tab.getElementName()
                      + ", filter: "
                      + tab.getFilterName());

          String fileName = tabFilterKey.getFileName(segmentInfo, configSnapshot);
          String reportTitle = tabFilterKey.getReportTitle(configSnapshot);
          String sheetName = SeoElementFilters.describeFilter(tabFilterKey, configSnapshot);
          CrawlDiffType diffType = CrawlDiffType.CURRENT;
          // Only the current crawl's results are exported, looked up by segment index and filter
          // key.
          UrlListView urlList = crawlResults.getFilterResult(segmentInfo.getIdx(), diffType, tabFilterKey);

          // A missing filter result aborts with an exception instead of writing an empty file.
          if (urlList == null) {
            String message =
                String.format("Filter %s not configured. Not exporting.", tabFilterKey.getLocalizedName());

            throw new IllegalStateException(message);
          }

          // Column ids keep the URL list's own column order, so the exported columns match that
          // view.
          List<String> reportColumnOrder = urlList.getColumns().stream().map(Field2::getId).toList();
          LOG.debug(
              () ->
                  "seoElement: "
                      + tab.getElementName()
                      + ", fileName: "
                      + fileName
                      + ", reportTitle: "
                      + reportTitle
                      + ", sheetName: "
                      + sheetName
                      + ", columns: "
                      + reportColumnOrder);

          DiffType diffSide = diffType.getDiffSide();
          // Any segment other than the all segment gets its name appended, e.g. title "Internal"
          // for segment "Blog" becomes "Internal - Blog".
          String reportTitleWithSegment =
              segmentInfo.equals(SegmentInfo.ALL_SEGMENT)
                  ? reportTitle
                  : reportTitle + " - " + segmentInfo.getName();
          report.exportNamedView(
              diffSide,
              fileName,
              reportTitleWithSegment,
              sheetName,
              new FilteredTableModel(urlList, reportColumnOrder));
        },
        () -> LOG.error("No tabFilter seoElementFilterKey present"));
  }

  /** Method exports a sitemap. */
  public static void exportSitemap(AbstractBulkExporter report, SiteMapConfig siteMapConfig) {
    report.exportSitemap(siteMapConfig, "sitemap");
  }

  /** Method exports an images sitemap. */
  public static void exportImagesSitemap(AbstractBulkExporter report, SiteMapConfig crawlDiffConfig) {
    report.exportSitemap(crawlDiffConfig, "images_sitemap");
  }

  /** Method exports Custom Summary items under the given title. */
  public static void exportCustomSummary(List<String> items, AbstractBulkExporter report, String title) {
    // Map the item names to their report names
    List<String> selectedColumns = items.stream().map(ReportFieldLabels::toReportName).toList();
    // Custom summaries always read the crawl side of the diff.
    report.exportReport(selectedColumns, title, DiffType.CRAWL);
  }
}
