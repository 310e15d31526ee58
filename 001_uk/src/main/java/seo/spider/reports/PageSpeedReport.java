/*
 * Writes a header of column labels, then hands each page with a parsed PageSpeed response to a
 * LineWriter, which fills that page's row. Columns and pages are fixed at construction. The report
 * is valid only when the PageSpeed config is enabled.
 */
package seo.spider.reports;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.TaskUpdate;
import seo.spider.ui.pagespeed.ReportColumn;
import uk.co.mivotor.seospider.api.pagespeed.FontResultCounter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class PageSpeedReport extends ReportWriter<SpiderReportContext> {

    /**
     * Unmodifiable views over the caller's lists, so this class cannot change them.
     */
    private final List<ReportColumn<?>> columns;
    private final List<AbstractLink> pages;
    /**
     * Shares its name with writeSegment's parameter, so that method must reach it through
     * this.writer.
     */
    private final LineWriter writer;

    PageSpeedReport(String name, SpiderReportContext context, List<ReportColumn<?>> columns, List<AbstractLink> pages, LineWriter lineWriter) {
        super(name, context);
        this.columns = Collections.unmodifiableList(columns);
        this.pages = Collections.unmodifiableList(pages);
        this.writer = lineWriter;
    }

    @Override
    protected final void writeSegment(SegmentInfo segment, uk.co.mivotor.utils.export.ReportWriter writer) {
        final uk.co.mivotor.utils.export.ReportWriter currentWriter = writer;
        // Header labels follow the order of columns, and the LineWriter is expected to write
        // values in that same order.
        writer.writeRow(columns.stream().map(ReportColumn::getLabel).toList());
        checkCancelled(currentWriter);
        var size = pages.size();
        for (int i = 0; i < size; i++) {
            AbstractLink pageRow = pages.get(i);
            // Progress counts every page, including pages that end up skipped below.
            TaskUpdate pup = new TaskUpdate(jobName, i + 1, size);
            context.getProgressListener().visit(pup);
            // Pages whose record does not parse to a response are skipped, so the report can hold
            // fewer rows than there are pages.
            Optional<PageSpeedResponse> response = FontResultCounter.parseRecord(pageRow);
            if (response.isPresent()) {
                this.writer.writeLine(response.get(), currentWriter, pageRow);
            }
            checkCancelled(currentWriter);
        }
    }

    @Override
    protected final ValidationResult createFinalTask() {
        CrawlSessionResults results = context.getResults();
        // A disabled PageSpeed config makes the report invalid with a translated reason.
        return results.getSpiderConfig().getPageSpeedConfig().isEnabled()
                ? ValidationResult.valid()
                : ValidationResult.invalid(Messages.translate("report.page_speed.not_configured"));
    }
}
