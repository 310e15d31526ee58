/*
 * Writes one spreadsheet row per cookie found on each page of the internal "all" view, with that
 * page's address repeated on every row of its cookies. writeSegment emits the header and then the
 * rows. createFinalTask allows the export only when cookie extraction was enabled for the crawl.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import seo.spider.config.SegmentInfo;

import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.cookies.SfCookieInfo;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.seospider.cookies.CookieUtils;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Cookies export
 */
final class CookiesReport extends ReportWriter<SpiderReportContext> {

    /**
     * Built once when the class loads, so translations are resolved at that point; the eight
     * headings line up with the eight cells added per row below, and the last two are fixed
     * English text.
     */
    private static final List<String> COLUMN_HEADINGS = List.of(Messages.translate("table.column.address"), Messages.translate("cookies.details.column.name"), Messages.translate("cookies.details.column.value"),
            Messages.translate("cookies.details.column.domain"), Messages.translate("cookies.details.column.path"), Messages.translate("cookies.details.column.expirationtime"), "Secure", "HttpOnly");

    /**
     * The translated bulk-export menu label becomes the report's title.
     */
    CookiesReport(SpiderReportContext context) {
        super(Messages.translate("menu.bulkexport.cookies"), context);
    }

    @Override
    protected void writeSegment(SegmentInfo segmentInfo, uk.co.mivotor.utils.export.ReportWriter writer) {
        // The header row is written even when no page has cookies, so an empty result is a
        // header-only sheet.
        writer.writeRow(COLUMN_HEADINGS);

        // The filter view is untyped, so each element is cast to PageRecord. A different element
        // type throws ClassCastException.
        Iterator<?> iterator = context.getFilteredItems(InternalTabFilter.all).iterator();
        while (iterator.hasNext()) {
            PageRecord page = (PageRecord) iterator.next();
            // A page with no cookies adds no rows, so it does not appear in the output at all.
            for (SfCookieInfo cookieInfo : page.getCookies().getCookies()) {
                List<String> row = new ArrayList<>();
                row.add(page.getUrl());
                row.add(cookieInfo.getName());
                row.add(cookieInfo.getValue());
                // A cookie without a domain or path gets an empty cell rather than a null, keeping
                // every row at eight cells.
                row.add(Objects.requireNonNullElse(cookieInfo.getDomain(), ""));
                row.add(Objects.requireNonNullElse(cookieInfo.getPath(), ""));
                row.add(CookieUtils.formatExpiry(cookieInfo.getExpirationTime()));
                // Boolean.toString writes the flags as the literal text "true" or "false".
                row.add(Boolean.toString(cookieInfo.isSecure()));
                row.add(Boolean.toString(cookieInfo.isHttpOnly()));

                writer.appendRow(row);

                // Cancellation is checked after each cookie row, not per page, so a page with many
                // cookies can still be stopped part way through.
                checkCancelled(writer);
            }
        }
    }

    @Override
    protected ValidationResult createFinalTask() {
        // Only available when the crawl extracted cookies. Otherwise the report fails
        // with the "cookies not configured" message.
        if (context.getResults().getSpiderConfig().getCrawlConfig().getExtractCookies()) {
            return ValidationResult.valid();
        }
        return ValidationResult.invalid(Messages.translate("report.cookies.not_configured"));
    }
}
