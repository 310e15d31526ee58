/*
 * Writes one row per crawl issue, with its name, type, priority, URL count, percentage,
 * description, fix advice and help link. Issues come from a StatsManager opened on the store and
 * closed when writing ends. An optional issue type in the context limits the rows to that type.
 */
package seo.spider.reports;

import java.util.List;
import java.util.Objects;

import javafx.collections.ObservableList;
import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlStorageType;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.results.PercentUtils;
import uk.co.mivotor.seospider.issue.Issue;
import uk.co.mivotor.seospider.stats.StatsManager;
import uk.co.mivotor.utils.report.ReportWriter;

final class IssuesOverviewReport extends ExportTask<ConfigExportTask>
{
   IssuesOverviewReport(final ConfigExportTask theSpec)
   {
      super(Messages.get("report.issues_overview.report_name"), theSpec);
   }

   @Override
   protected final void writeContent(final SegmentInfo segmentInfo, final ReportWriter writer)
   {
      // Write header
      writer.writeHeader(List.of(Messages.get("overviewpanel.issues.issue_name"),
                                 Messages.get("overviewpanel.issues.issue_type"),
                                 Messages.get("overviewpanel.issues.issue_priority"),
                                 Messages.get("overviewpanel.issues.urls"),
                                 Messages.get("overviewpanel.issues.percent_of_total"),
                                 Messages.get("overviewpanel.issues.description.title"),
                                 Messages.get("overviewpanel.issues.howtofix.title"),
                                 Messages.get("report.accessibility.heading.help_url"))
                        );
      checkCancelled(writer);
      // try-with-resources closes the stats manager even when checkCancelled throws.
      try (StatsManager statsManager = StatsManager.createDefault(context.getStore()))
      {
         final ObservableList<Issue> issues = statsManager.getStats(CrawlStorageType.CRAWL).getIssues(context.getStore().getConfigVersion());
         for (final Issue issue : issues)
         {
            // A null type means no filter, so every issue is written.
            if (context.getConfig2() == null ||
               issue.getType() == context.getConfig2())
            {
               final String name = issue.getUrl();
               final String type = issue.getType().getLabel();
               final String priority = issue.getPriority().getLabel();
               final Integer urls = issue.getCount();
               final int configVersion = context.getStore().getConfigVersion();
               final RowSink sink = RowSink.CURRENT;
               final SeoElementFilterKey key = issue.getFilterKey();
               // The percentage uses the size of this filtered element list, while the count
               // column uses issue.getCount.
               final ScopedUrlList elements = context.getStore().getElementsFor(configVersion, sink, issue.getFilterKey());
               // The element is looked up by the filter key's element type; the raw type is
               // accepted because only getDefaultValue is called on it.
               @SuppressWarnings("rawtypes") final SeoElement seoElement = context.getStore().getElement(key.getElementType());
               final int containers = seoElement.getDefaultValue(
                  configVersion,
                  sink,
                  key);
               final int size = elements.size();
               // The denominator is the larger of the element's default value and the list size,
               // so it is never below the numerator: with size 30 and a default of 20, the total
               // is 30.
               final double total = Math.max(
                  containers,
                  size
                                            );
               final double percent = PercentUtils.percentOf(size, total);
               // Missing info becomes an empty string; List.of rejects null, so every other value
               // in the row must be non-null.
               writer.writeRow(List.of(name,
                                       type,
                                       priority,
                                       urls,
                                       percent,
                                       issue.getExtra(),
                                       issue.getDetail(),
                                       Objects.requireNonNullElse(issue.getInfo(), ""))
                              );
            }
            // The check also runs for issues the type filter skips, so filtering does not delay
            // cancellation.
            checkCancelled(writer);
         }
      }
   }
}
