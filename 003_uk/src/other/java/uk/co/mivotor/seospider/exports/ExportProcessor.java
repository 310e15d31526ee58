/*
 * Static, stateless entry points that run single exports into an ExportDestination: named menu
 * reports found by walking a label tree, tab/filter tables built from the results manager, the two
 * sitemap variants and custom summary reports. Callers decide which ones to run and in what order;
 * nothing is kept between calls.
 */
package uk.co.mivotor.seospider.exports;

import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElementDescriptions;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.ExportDestination;
import seo.spider.ui.FilteredTableModel;
import seo.spider.ui.menu.LabelledAction;
import uk.co.mivotor.seospider.export.handlers.ExportCustomSummaryHandler;
import uk.co.mivotor.seospider.export.handlers.TabFilter;
import uk.co.mivotor.seospider.export.labels.LabelMapper;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.utils.V.tree.TreeNode;

public final class ExportProcessor {

  private static final Logger LOGGER = LogManager.getLogger(ExportProcessor.class);

  private ExportProcessor() {}

  /**
   * Opportunity names only log a warning. Otherwise the mapper splits the name into ids, each
   * selecting a child of the previous node, and the final node's action runs directly on the
   * calling thread when the node holds a value.
   */
  public static void exportNamedReport(final String exportName,
      final LabelMapper labelMapper,
      final TreeNode<LabelledAction> rootNode) {
    if (labelMapper.isOpportunity(exportName)) {
      LOGGER.warn("Export '{}' no longer exists in this version of the SEO Spider", exportName);
    } else {
      final List<String> ids = labelMapper.splitLabel(exportName);
      TreeNode<LabelledAction> childNode = rootNode;
      for (String id : ids) {
        childNode = childNode.getChild(id);
      }
      childNode
          .getValue()
          .ifPresent(a -> a.getAction().run());
    }
  }

  /**
   * Exports one tab filter for one segment. The filter key gives the file name, report title and
   * sheet name from the config state; the scoped URLs supply the rows, and their column names set
   * the table's columns. A key without scoped URLs throws IllegalStateException, while a tab
   * filter without a key only logs an error and exports nothing.
   */
  public static void exportTab(final SegmentInfo segmentInfo, final TabFilter tabFilter,
      final ExportDestination exportDestination, final ResultsManager resultsManager,
      final SpiderConfigPersistableState spiderConfigPersistableState) {
    final Optional<SeoElementFilterKey> tabFilterKey = tabFilter.findFilterKey();
    tabFilterKey.ifPresentOrElse(key -> {
          LOGGER.debug(() -> "ExportProcessor doing export for tab: " +
              tabFilter.getTabName() + ", filter: " + tabFilter.getFilterName());
          final SegmentInfo segment = segmentInfo;
          final String fileName = key.getFileName(segment, spiderConfigPersistableState);
          final String reportTitle = key.getReportTitle(spiderConfigPersistableState);
          final String filterName = SeoElementDescriptions.getDescription(key, spiderConfigPersistableState);
          // The same RowSink.CURRENT both selects the scoped rows and supplies the name passed
          // first to export.
          final RowSink rowSink = RowSink.CURRENT;
          final ScopedUrlList scopedUrls = resultsManager.getScopedUrls(segment.getId(), rowSink, key);
          if (scopedUrls != null) {
            final List<String> columns = scopedUrls.getColumnData().stream()
                .map(AbstractColumnData::getName4)
                .toList();
            LOGGER.debug(() -> "seoElement: " + tabFilter.getTabName() +
                ", fileName: " + fileName +
                ", reportTitle: " + reportTitle +
                ", sheetName: " + filterName +
                ", columns: " + columns.toString());
            exportDestination.export(rowSink.getName(), fileName, reportTitle, filterName,
                new FilteredTableModel(scopedUrls, columns));
          } else {
            throw new IllegalStateException(
                String.format("Filter %s not configured. Not exporting.", key.getName()));
          }
        },
        () -> {
          LOGGER.error("No tabFilter seoElementFilterKey present");
        });
  }

  /**
   * The second argument is the base output name; the images variant below uses "images_sitemap".
   */
  public static void exportSitemap(final ExportDestination exportDestination,
      final SiteMapConfig sitemap) {
    exportDestination.export(sitemap, "sitemap");
  }

  public static void exportImagesSitemap(final ExportDestination exportDestination,
      final SiteMapConfig imagesSitemap) {
    exportDestination.export(imagesSitemap, "images_sitemap");
  }

  /**
   * Each English column name becomes a label path through the custom summary mapper, and all paths
   * go out as one export titled reportTitleName, read from crawl storage.
   */
  public static void exportCustomReports(final List<String> customSummaryColumnEnglishNames,
      final ExportDestination exportDestination,
      final String reportTitleName) {
    final List<List<String>> reportNames = customSummaryColumnEnglishNames.stream()
        .map(ExportCustomSummaryHandler.reportLabelMapper::splitLabel)
        .toList();
    exportDestination.export(reportNames, reportTitleName, CrawlStorageType.CRAWL);
  }
}
