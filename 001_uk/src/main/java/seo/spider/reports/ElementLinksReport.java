package seo.spider.reports;

import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.results.InboundLinkCounts;
import seo.spider.results.LinkEntries;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.columns.ColumnVisibility;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkElement;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * A report of element links, writing one row for each link that matches the configured element
 * filter.
 */
public final class ElementLinksReport extends ReportWriter<LabelledExporter> {

  /**
   * Hook run before the report content is written.
   */
  private static Runnable beforeWrite = () -> {};

  /**
   * Configuration for this {@link ElementLinksReport}
   */
  private final SeoElementFilter options;
  /**
   * The label giving this report its (localized) name and its options
   */
  private final PrefixedLabel label;

  /**
   * Creates a new {@link ElementLinksReport}. The options of the report are taken from the label
   * of the given exporter (see: {@link LabelledExporter#getLabel()}).
   *
   * @param context         Object defining the filter semantics that define this
   *                        {@link ElementLinksReport report}
   */
  public ElementLinksReport(LabelledExporter context) {
    super(context.getLabel().getLocalizedName(), context);
    this.label = context.getLabel();
    options = label.getItem();
  }

  @Override
  protected final void writeSegment(SegmentInfo ignored, uk.co.mivotor.utils.export.ReportWriter writer) {
    // The hook is a no-op by default.
    beforeWrite.run();

    final List<String> headings = new LinkedList<>();
    for (final ElementType2 column : availableColumns()) {
      if (options.hasColumn(column)) {
        headings.add(column.getLocalizedName());
      }
    }
    // Headings can be written before any page is read, because the columns depend only on the
    // options and availableColumns.
    writer.writeRow(headings);
    checkCancelled(writer);

    final List<AbstractLink> pages = options.extractLinks(context.getResults(), context.getReportKey(),
        () -> {
          checkCancelled(writer);
        });
    final int max = pages.size();

    // If the options have no filter key, no analysis flag is set.
    final boolean analysisRequired = options.findFilterKey()
        .map(k -> ColumnVisibility.isEnabled(k, context.getReportKey(), context.getResults()))
        .orElse(false);

    final LinkDirection displayMode = options.getDirectionFor(context.getResults(), context.getReportKey());

    int i = 0;
    for (final AbstractLink nof : pages) {
      context.getProgressListener().visit(new TaskUpdate(jobName, ++i, max));
      // For inlinks, links are read from the owner's link entries for this page; otherwise they
      // come from the page itself through the tab's filter.
      if (displayMode == LinkDirection.INLINKS) {
        final FlagValue type = getNodeType(nof, analysisRequired);
        final LinkEntries entries = nof.getOwner().getFilterStore().getResults(nof.getUrl());
        for (final LinkType2 tab : LinkType2.values()) {
          if (options.hasTab(tab)) {
            final ReportFilter extractor = tab.getExtractor();
            writeRecords(writer, extractor.extract(entries), extractor.filterBy(type));
          }
        }
      } else {
        final FlagValue type = getNodeType(nof, analysisRequired);
        for (final LinkType2 tab : LinkType2.values()) {
          if (options.hasTab(tab)) {
            final RecordFilter extractor = tab.getFilter();
            writeRecords(writer, extractor.extract(nof), extractor.filterBy(type));
          }
        }
      }
      checkCancelled(writer);
    }
  }

  @Override
  protected final ValidationResult createFinalTask() {
    return ValidationResult.VALID;
  }

  /**
   * Removes self links from the list unless the options are enabled
   */
  private void filterExcluded(List<? extends Link> links) {
    if (!options.isEnabled()) {
      links.removeIf(Link::isSelfLink);
    }
  }

  private AbstractLink findPage(String link) {
    return context.getSpiderUrl(link);
  }

  private static boolean isZero(InboundLinkCounts item) {
    // True only when hyperlink, image and JavaScript inlink counts are all zero.
    if (item.getHyperLinks() == 0 && item.getImageLinks() == 0 && item.getJsUniqueHyperLinks() == 0) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean hasNoLinks(AbstractLink nof) {
    return isZero(nof.getOwner().getResultStore().getCounts(nof.getUrl()));
  }

  private static FlagValue getNodeType(AbstractLink nof, boolean analyzing) {
    // The analysis flag takes precedence over the no-links flag.
    if (analyzing) {
      return FlagValue.CRAWL_ANALYSIS_REQUIRED;
    }
    return FlagValue.fromBoolean(hasNoLinks(nof));
  }

  private void writeRecord(uk.co.mivotor.utils.export.ReportWriter writer, Link data, FlagValue type) {
    if (options.matches(context.getResults(), context.getReportKey(), data)) {
      final List<Object> record = new LinkedList<>();
      final LinkElement element = LinkElement.of(data);
      for (final ElementType2 column : availableColumns()) {
        if (options.hasColumn(column)) {
          final Object value = column.render(element, this::findPage, type);
          record.add(value);
        }
      }
      writer.appendRow(record);
    }

    // loadLinks runs for every link, including those the options do not match.
    checkCancelled(writer);
  }

  private void writeRecords(uk.co.mivotor.utils.export.ReportWriter writer, List<? extends Link> items, FlagValue type) {
    // The list is changed in place, so extract must return a mutable list.
    filterExcluded(items);

    for (final Link item : items) {
      writeRecord(writer, item, type);
    }
  }

  private List<ElementType2> availableColumns() {
    // Columns depend on the crawl session's config. The same call supplies both the headings and
    // each record, so they stay aligned.
    return ElementType2.forElements(context.getReportData().getConfig());
  }

}
