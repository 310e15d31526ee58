/*
 * Writes an inlink or outlink export. It writes a header row from the enabled record columns,
 * then, for each extracted row, the links of every enabled link type, with one written row per
 * link that passes the filter. The filter taken from the report summary decides the columns, tabs,
 * direction and matching, and whether excluded links are dropped. Progress is published once per
 * extracted row.
 */
package seo.spider.reports;

import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.results.InboundLinkCounts;
import seo.spider.results.LinkEntries;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.Link2;
import uk.co.mivotor.utils.export.ReportWriter;

public final class InlinksExport extends seo.spider.reports.ReportWriter<SummaryReport>
{
  private static Runnable emptyTask = () -> {};
  private final SeoElementFilter filter;
  private final PrefixedLabel crawlConfig;

  public InlinksExport(SummaryReport report)
  {
    // The summary's dev name also serves as the report name passed to the base writer.
    super(report.getSummary().getDevName(), report);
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
      if (filter.hasColumn(record)) {
        columnNames.add(record.getSource());
      }
    }

    rw.writeRow(columnNames);
    writeBlankRow(rw);

    // The callback lets extraction write blank rows into the same writer while it runs.
    List<AbstractLink> data = filter.extractLinks(report.getStore(), report.getView(), () -> writeBlankRow(rw));
    int i = 0;
    int size = data.size();

    for (AbstractLink rowData : data) {
      // Pre-increment makes progress 1-based: with 4 rows the updates read 1/4 through 4/4.
      report.getConfig().publish(new SpiderTaskUpdate(name, ++i, size));

      if (filter.getDirection() == LinkDirection.INLINKS) {
        AbstractLink abstractData = rowData;

        // For inlinks, the row's owner supplies the link entries keyed by this row's URL, and each
        // enabled tab's extractor picks its links from them. For outlinks, the tab's filter rule
        // reads the row directly.
        LinkEntries allLinks = abstractData.getOwner().getLinks().get(abstractData.getUrl());
        boolean noInlinks = hasNoInlinks(abstractData);

        for (LinkType2 type : LinkType2.values()) {
          if (filter.hasTab(type)) {
            ReportFilter extractor = type.getExtractor();
            processLinks(rw, extractor.extract(allLinks), extractor.filterBy(noInlinks));
          }
        }
      }
      else {
        AbstractLink outlinkData = rowData;

        boolean noInlinks = hasNoInlinks(outlinkData);

        for (LinkType2 type : LinkType2.values()) {
          if (filter.hasTab(type)) {
            FilterRule dataFilter = type.getFilter();
            processLinks(rw, dataFilter.apply(outlinkData), dataFilter.accepts(noInlinks));
          }
        }
      }

      writeBlankRow(rw);
    }
  }

  /**
   * Writes one cell per column-enabled record only if the filter matches the link. A blank row
   * follows either way.
   */
  private void collectLinks(ReportWriter rw, Link link, boolean includeSkipped)
  {
    if (filter.matches(report.getStore(), report.getView(), link)) {
      List<String> cols = new LinkedList<>();
      Link2 alternative = Link2.of(link);

      for (InlinkRecord record : getRecords()) {
        if (filter.hasColumn(record)) {
          cols.add(record.buildLinks(alternative, this::findByName, includeSkipped));
        }
      }

      rw.appendRow(cols);
    }

    writeBlankRow(rw);
  }

  private void processLinks(ReportWriter rw, List<? extends Link> links, boolean includeSkipped)
  {
    // removeIf changes the passed list in place, so the list handed in must be modifiable when the
    // filter is disabled.
    removeExcluded(links);

    for (Link link : links) {
      collectLinks(rw, link, includeSkipped);
    }
  }

  private void removeExcluded(List<? extends Link> links)
  {
    if (!filter.isEnabled()) {
      links.removeIf(Link::isExcluded);
    }
  }

  private AbstractLink findByName(String name)
  {
    return report.lookupRow(name);
  }

  /**
   * True only when the hyperlink, image link and unique JS hyperlink counts are all zero; for
   * example, counts of 0, 0 and 1 give false.
   */
  public static boolean hasNoInlinks(AbstractLink data)
  {
    return hasNoCounts(data.getOwner().getCounts().get(data.getUrl()));
  }

  private static boolean hasNoCounts(InboundLinkCounts linkCounts)
  {
    return linkCounts.getHyperLinks() == 0 && linkCounts.getImageLinks() == 0 && linkCounts.getJsUniqueHyperLinks() == 0;
  }


  private List<InlinkRecord> getRecords()
  {
    return InlinkRecord.recordsFor(report.getResultsFor().getSize());
  }
}
