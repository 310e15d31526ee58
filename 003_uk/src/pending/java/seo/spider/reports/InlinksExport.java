package seo.spider.reports;

import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.results.InboundLinkCounts;
import seo.spider.results.LinkEntries;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.Link2;
import uk.co.mivotor.utils.report.ReportWriter;

/**
 * Exports one row per link for each crawled item, with one column per inlink record the filter
 * keeps for its source.
 */
public final class InlinksExport extends ExportTask<SummaryReport>
{
  private static Runnable emptyTask = () -> {};
  private final SeoElementFilter filter;
  private final CrawlConfig crawlConfig;

  public InlinksExport(SummaryReport report)
  {
    super(report.getSummary().getName(), report);
    crawlConfig = report.getSummary();
    filter = crawlConfig.getInlinkFilter();
  }

  @Override
  protected final void generate(SegmentInfo si, ReportWriter rw)
  {
    emptyTask.run();

    List<String> columnNames = new LinkedList<>();
    List<InlinkRecord> records = getRecords();

    for (InlinkRecord record : records) {
      if (filter.appliesToSource(record)) {
        columnNames.add(record.getSource());
      }
    }

    rw.writeHeader(columnNames);
    writeBlankRow(rw);

    // The callback passed here writes a blank row; when findMatches invokes it is decided by the
    // filter.
    List<AbstractCacheableData> data = filter.findMatches(report.getStore(), report.getView(), () -> writeBlankRow(rw));
    int i = 0;
    int size = data.size();

    for (AbstractCacheableData rowData : data) {
      // The progress counter is incremented before publishing, so the first update reports 1 of
      // size and the last reports size of size.
      report.getConfig().publish(new SpiderTaskUpdate(name, ++i, size));

      // Inlink mode takes links from the link entries for the row's key; any other direction takes
      // them from each type's data filter instead.
      if (filter.getDirection() == LinkDirection.INLINKS) {
        AbstractCacheableData abstractData = rowData;

        LinkEntries allLinks = abstractData.getContext().getLinks().get(abstractData.getKey());
        // Computed once per row and reused for every link type, since it depends only on the row.
        boolean noInlinks = hasNoInlinks(abstractData);

        for (LinkReportType type : LinkReportType.values()) {
          if (filter.appliesToType(type)) {
            ConditionalExtractor extractor = type.getLinkExtractor();
            processLinks(rw, extractor.extract(allLinks), extractor.accepts(noInlinks));
          }
        }
      }
      else {
        AbstractCacheableData outlinkData = rowData;

        boolean noInlinks = hasNoInlinks(outlinkData);

        for (LinkReportType type : LinkReportType.values()) {
          if (filter.appliesToType(type)) {
            FilterRule dataFilter = type.getDataFilter();
            processLinks(rw, dataFilter.apply(outlinkData), dataFilter.accepts(noInlinks));
          }
        }
      }

      writeBlankRow(rw);
    }
  }

  /**
   * Writes a blank row after every link, whether or not the filter matched it and a data row was
   * written.
   */
  private void collectLinks(ReportWriter rw, Link link, boolean includeSkipped)
  {
    if (filter.matches(report.getStore(), report.getView(), link)) {
      List<String> cols = new LinkedList<>();
      Link2 alternative = Link2.of(link);

      for (InlinkRecord record : getRecords()) {
        if (filter.appliesToSource(record)) {
          cols.add(record.buildLinks(alternative, this::findByName, includeSkipped));
        }
      }

      rw.writeRow(cols);
    }

    writeBlankRow(rw);
  }

  /**
   * The links list is changed in place, so callers must pass a list that supports removal.
   */
  private void processLinks(ReportWriter rw, List<? extends Link> links, boolean includeSkipped)
  {
    removeExcluded(links);

    for (Link link : links) {
      collectLinks(rw, link, includeSkipped);
    }
  }

  private void removeExcluded(List<? extends Link> links)
  {
    // Excluded links are dropped only while the filter is disabled; an enabled filter keeps them.
    if (!filter.isEnabled()) {
      links.removeIf(Link::isExcluded);
    }
  }

  private AbstractCacheableData findByName(String name)
  {
    return report.lookupRow(name);
  }

  public static boolean hasNoInlinks(AbstractCacheableData data)
  {
    return hasNoCounts(data.getContext().getCounts().get(data.getKey()));
  }

  /**
   * A page counts as having no inlinks only when hyperlink, image link and unique JS hyperlink
   * counts are all zero.
   */
  private static boolean hasNoCounts(InboundLinkCounts linkCounts)
  {
    return linkCounts.getHyperLinks() == 0 && linkCounts.getImageLinks() == 0 && linkCounts.getJsUniqueHyperLinks() == 0;
  }


  private List<InlinkRecord> getRecords()
  {
    return InlinkRecord.recordsFor(report.getResultsFor().getSize());
  }
}
