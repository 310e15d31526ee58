/*
 * Lists duplicated JavaScript for pages in the DUPLICATED_JAVASCRIPT filter. rowFiller emits one
 * row per sub-item of the insight's details, pairing the source page with the script URL and its
 * transfer bytes. savingsBytes supplies the insight's total wasted bytes to formatValue, and
 * score2 passes the insight score through, which may be null.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.TransferItem;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;

public final class DuplicatedJavascriptReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> headings() {
        return List.of(
            ReportColumn.ofString("report.pagespeed.heading.source_page"),
            ReportColumn.ofString("report.pagespeed.heading.url"),
            ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public final String menuTitle() {
        return Messages.translate("menu.report.pagespeed.insight.duplicated_javascript");
    }

    @Override
    public final String menuTitleString() {
        return Messages.translate("menu.report.pagespeed.insight.duplicated_javascript");
    }

    @Override
    public final List<AbstractLink> buildRows(CrawlSessionResults results, CrawlDiffType filter) {
        return results.getFilterResult(results.getSegmentCount(), filter, PageSpeedFilter.DUPLICATED_JAVASCRIPT).urls();
    }

    @Override
    public final LineWriter rowFiller() {
        return (copy, println, linkin) -> {
            final String sourceUrl = linkin.getUrl();
            // This loop iterates details().subItems(), not items(), and a page with no sub-items
            // contributes no rows.
            for (TransferItem item : copy.getLighthouseResult().getAudits().getDuplicatedJavascriptInsight().details().subItems()) {
                // A null URL or null transfer bytes are replaced with an empty string or 0, so
                // each row keeps three filled cells.
                println.appendRow(Arrays.asList(
                    sourceUrl,
                    Objects.requireNonNullElse(item.url(), ""),
                    Objects.requireNonNullElse(item.getSourceTransferBytesAsInt(), 0)
                ));
            }
        };
    }

    @Override
    public final String formatValue(PageSpeedResponse entry) {
        // formatInteger, from PageSpeedReport, renders the integer returned by savingsBytes.
        return formatInteger(savingsBytes(entry));
    }

    @Override
    @Nullable
    public final Double score2(PageSpeedResponse audit) {
        return audit.getLighthouseResult().getAudits().getDuplicatedJavascriptInsight().score();
    }

    @Override
    final Integer savingsBytes(PageSpeedResponse noRedirects) {
        return noRedirects.getLighthouseResult().getAudits().getDuplicatedJavascriptInsight().getTotalWastedBytes();
    }
}
