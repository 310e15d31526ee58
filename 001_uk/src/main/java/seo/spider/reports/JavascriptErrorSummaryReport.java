package seo.spider.reports;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.chromeconsole.ChromeConsoleLogItem;
import uk.co.mivotor.seospider.chromeconsole.ConsoleData;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.util.Worker;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * A report that summarises the issues found when rendering JS. These issues
 * include the following:
 *  <ul>
 *  <li>Javascript Error</li>
 *  <li>Javascript Warning</li>
 *  <li>Chrome Issue</li>
 *  </ul>
 */
public final class JavascriptErrorSummaryReport extends BaseReport
{
    
    public JavascriptErrorSummaryReport(SpiderReportContext context)
    {
        super("Javascript Errors, Warnings and Issues Summary Report", context);
    }
    
    /**
     * Write the heading, then one row per distinct level and description
     * with the number of affected pages and a sample affected URL.
     */
    @Override
    protected final void writeBody(ReportWriter writer)
    {
        writer.writeRow(Arrays.asList(
                Messages.translate("report.javascript_error_summary.heading.level"),
                Messages.translate("report.javascript_error_summary.heading.description"),
                Messages.translate("report.javascript_error_summary.heading.no_affected"),
                Messages.translate("report.javascript_error_summary.heading.sample_affected")));
        
        checkCancelled(writer);
        
        // pages with JS errors, warnings or Chrome issues
        UrlListView jsErrorUrls = context.getFilteredItems(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_ERRORS);
        UrlListView jsWarningUrls = context.getFilteredItems(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_JS_WARNINGS);
        UrlListView chromeIssueUrls = context.getFilteredItems(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_CHROME_ISSUES);
  
        // A set, so a page in several of the three filters is loaded and counted once.
        Set<AbstractLink> urls = new HashSet<>();
        urls.addAll(jsErrorUrls.urls());
        urls.addAll(jsWarningUrls.urls());
        urls.addAll(chromeIssueUrls.urls());
        
        // process the pages in parallel, summarising per level and description
        IntegerProperty completed = new SimpleIntegerProperty(0);
        int total = urls.size();
        // Concurrent map because worker tasks merge into it from several threads.
        ConcurrentMap<KeyedValue, IndexedLabel> summary = new ConcurrentHashMap<>();
        // Closing the worker at the end of try is expected to wait for the submitted tasks before
        // the summary is read.
        try (Worker worker = new MultiThreadedWorker())
        {
            for (AbstractLink link : urls)
            {
                worker.submit(
                    () -> 
                    {
                        ConsoleData consoleData = IssueStore.loadErrors(link);
                        
                        // we record which levels and descriptions we find when processing
                        // this link so that each is counted once per page
                        Set<KeyedValue> seen = new HashSet<>();
                        for (ChromeConsoleLogItem item : consoleData.getSortedItems())
                        {
                            KeyedValue key = new KeyedValue(item.getLevel(), item.getDescription());
                            if (!seen.contains(key))
                            {
                                // First occurrence stores count 1 with this page as the sample
                                // URL; later pages increment the existing entry.
                                summary.merge(key,
                                        new IndexedLabel(1, link.getUrl()),
                                        IndexedLabel::increment);
                            }
                           
                            // note that this level/description combination has now been found
                            seen.add(key);
                            
                        }
                    },
                    () -> 
                    {
                        // Progress is reported before the counter is incremented, and the
                        // get-then-set is not atomic across threads.
                        TaskUpdate task = new TaskUpdate(jobName, completed.get(), total);
                        context.getProgressListener().visit(task);
                        completed.set(completed.get() + 1);
                    });                    
            }
        }

        // sort by link, then position descending, then anchor
        Comparator<LinkRow> comparator = (LinkRow a, LinkRow b) -> 
        {
            // Rows comparing equal on all three keys collapse in the TreeSet, so such entries
            // would be dropped.
            int result = a.link().compareTo(b.link());
            if (result == 0) result = Integer.compare(b.position(), a.position());
            if (result == 0) result = a.anchor().compareTo(b.anchor());
            return result;
        };
        
        Set<LinkRow> sorted = summary.entrySet().stream()
                .map(e -> LinkRow.from(e.getKey(), e.getValue()))
                .collect(Collectors.toCollection(() -> new TreeSet<>(comparator)));
        
        // write one row per summary entry
        for (LinkRow link : sorted)
        {
            writer.appendRow(
                    Arrays.<Serializable>asList(
                            link.link().getLocalizedName(),
                            link.anchor(),
                            link.position(),
                            link.path()));
            checkCancelled(writer);
        }
    }
    
    @Override
    protected final ValidationResult createFinalTask()
    {
        // The report will be:
        // -- Displayed when rendering with the Chrome console log stored
        SpiderCrawlConfig config = context.getResults().getSpiderConfig().getCrawlConfig();
        ValidationResult result;
        // Both rendering mode and stored console logs are required, since the issues come from the
        // stored Chrome console output.
        boolean isValid = (config.getCrawlerMode() == CrawlerMode.RENDER && config.getStoreChromeConsoleLog());
        if (isValid)
        {
            result = ValidationResult.valid();
        }
        else
        {
            result = ValidationResult.invalid(Messages.translate("report.javascript_error_reporting.not_configured"));
        }
        return result;
    }
}
