/*
 * Writes a summary of unused JavaScript: a heading row, then one row per script URL, totalled
 * across every page whose PageSpeed unused-JavaScript audit lists it. Each audited page's
 * PageSpeed record is parsed, and its audit items are merged into a map keyed by script URL. The
 * rows are then sorted by how many pages use each script. createFinalTask marks the report
 * invalid, with a translated message, unless PageSpeed is enabled in the crawl configuration.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.pagespeed.PagespeedAudit;
import uk.co.mivotor.seospider.api.pagespeed.FontResultCounter;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * A report that summarises unused Javascript per resource across the pages
 * in which it is hosted.
 */
final class JavascriptCoverageReport extends ReportWriter<SpiderReportContext>
{
    
    JavascriptCoverageReport(SpiderReportContext context)
    {
        super(Messages.translate("menu.report.javascript_coverage_summary"), context);
    }
    
    @Override
    protected final void writeSegment(SegmentInfo segment, uk.co.mivotor.utils.export.ReportWriter writer)
    {
        writer.writeRow(Arrays.asList(
                        Messages.translate("report.coverage.heading.resource"),
                        Messages.translate("report.coverage.heading.total_bytes"),
                        Messages.translate("report.coverage.heading.average_unused_bytes"),
                        Messages.translate("report.coverage.heading.average_unused_percentage"),
                        Messages.translate("report.coverage.heading.affected_urls"),
                        Messages.translate("report.coverage.heading.unused_urls")));
        
        // Keyed by script URL; LinkCountStats::merge folds each later page's figures for a script
        // into the entry already stored for it.
        Map<String, LinkCountStats> coverage = new HashMap<>();
        for (AbstractLink link : PagespeedAudit.UNUSED_JAVASCRIPT
                .getAuditor().buildRows(context.getResults(), context.getSeoElements()))
        {
            // A record that does not parse gives an empty Optional and adds nothing. Each audit
            // item becomes a fresh entry holding the script URL, the page URL and the byte counts.
            FontResultCounter.parseRecord(link)
                .ifPresent(pageSpeed -> pageSpeed.getLighthouseResult().getAudits().getUnusedJavascript().details().items()
                        .forEach(item -> coverage.merge(
                                item.url(), 
                                new LinkCountStats(
                                        item.url(), 
                                        link.getUrl(),  
                                        Objects.requireNonNullElse(item.totalBytes(), 0).intValue(),  
                                        Objects.requireNonNullElse(item.wastedBytesAsInt(), 0).intValue()), 
                                LinkCountStats::merge)));
            // Checked after each page so cancellation takes effect between pages rather than only
            // at the end.
            checkCancelled(writer);
        }
       
        // write one row per resource, most widely used first
        List<LinkCountStats> sources = new ArrayList<>(coverage.values());
        // Sorted by source count, highest first, e.g. a script found on 40 pages is written before
        // one found on 3. The order of ties follows the HashMap's iteration order.
        sources.sort(Comparator.comparingLong(LinkCountStats::getSourceCount).reversed());
        for (LinkCountStats result : sources)
        {
            writer.appendRow(Arrays.asList(
                    result.getKey(),
                    Long.toString(result.getTotal()),
                    Long.toString(result.getAverage()),
                    NumberFormat.TWO_DEC_PERCENTAGE.format(result.getPercent()),
                    Long.toString(result.getSourceCount()),
                    Long.toString(result.getUniqueSourceCount())));
            checkCancelled(writer);
        }
    }
    
    @Override
    protected final ValidationResult createFinalTask()
    {
        // The report will be:
        // Displayed if PSI is configured
        ValidationResult result;
        // Only the PageSpeed enabled flag decides whether the report can be produced.
        boolean isValid = context.getResults().getSpiderConfig().getPageSpeedConfig().isEnabled();
        if (isValid)
        {
            result = ValidationResult.valid();
        }
        else
        {
            result = ValidationResult.invalid(Messages.translate("report.page_speed.not_configured"));
        }
        return result;
    }
}
