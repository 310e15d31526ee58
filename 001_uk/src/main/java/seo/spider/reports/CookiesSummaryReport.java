/*
 * Builds a per-segment cookie summary. Every cookie on every page of the internal "all" filter is
 * grouped by name, domain, path, formatted expiry, Secure and HttpOnly, and each group is counted.
 * The counts live in an instance map that writeSegment clears and refills, then writes out as one
 * row per distinct cookie after a fixed header. createFinalTask refuses the report when cookie
 * extraction was off for the crawl.
 */
package seo.spider.reports;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.cookies.CookieUtils;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ValidationResult;

final class CookiesSummaryReport extends ReportWriter<SpiderReportContext> {
    private static final List<String> COLUMN_NAMES = List.of(
            Messages.translate("cookies.details.column.name"),
            Messages.translate("cookies.details.column.domain"),
            Messages.translate("cookies.details.column.path"),
            Messages.translate("cookies.details.column.expirationtime"),
            "Secure",
            "HttpOnly",
            Messages.translate("occurrences"),
            Messages.translate("cookies.details.column.sample_url"));
    /**
     * A TreeMap, so rows come out in the key order of ReportRowKey rather than in the order the
     * cookies were found.
     */
    private final Map<ReportRowKey, NamedCounter> cookiesByKey = new TreeMap<>();

    CookiesSummaryReport(SpiderReportContext context) {
        super(Messages.translate("menu.report.cookies.summary"), context);
    }

    @Override
    protected final void writeSegment(SegmentInfo segmentInfo, uk.co.mivotor.utils.export.ReportWriter writer) {
        // Cleared first so counts from an earlier segment do not carry into this one.
        cookiesByKey.clear();
        for (PageRecord page : context.getFilteredItems(InternalTabFilter.all)) {
            page.getCookies().getCookies().forEach(cookie -> {
                // A null domain or path becomes "", so such cookies still form keys. The same
                // cookie seen on five pages yields one row with a count of 5.
                cookiesByKey.compute(new ReportRowKey(cookie.getName(),
                                Objects.requireNonNullElse(cookie.getDomain(), ""),
                                Objects.requireNonNullElse(cookie.getPath(), ""),
                                CookieUtils.formatExpiry(cookie.getExpirationTime()),
                                Boolean.toString(cookie.isSecure()),
                                Boolean.toString(cookie.isHttpOnly())),
                        (key, count) -> {
                            // The first page that shows a combination becomes its sample URL;
                            // later pages only add to the count.
                            if (count == null) {
                                return new NamedCounter(page.getUrl());
                            }
                            return count;
                        }).count++;
            });
            // Polled once per page, not once per cookie.
            checkCancelled(writer);
        }

        writer.writeRow(COLUMN_NAMES);
        cookiesByKey.forEach((key, countTuple) -> {
            writer.appendRow(List.of(key.primary, key.secondary, key.tertiary, key.quaternary, key.quinary, key.senary,
                    countTuple.count, countTuple.name));
        });
    }

    @Override
    protected final ValidationResult createFinalTask() {
        // The report is refused with a translated message when the crawl did not extract cookies.
        return context.getResults().getSpiderConfig()
                .getCrawlConfig()
                .getExtractCookies() ? ValidationResult.valid() : ValidationResult.invalid(Messages.translate("report.cookies.not_configured"));
    }

}
