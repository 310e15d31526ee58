/*
 * Builds six read-only table columns, one per class of response code, each showing a per-segment
 * count for the current crawl. columns pairs a bundle key with a counting method, and column turns
 * each pair into a TableColumn whose cells run that counter for the row's SegmentInfo against the
 * shared results object. The six counters differ only in the SeoElementFilterKey they pass.
 */
package uk.co.mivotor.ui.crawloverview.d;

import java.util.List;
import java.util.function.BiFunction;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id695894389;

/**
 * Has only static members and holds no state of its own.
 */
final class ResponseCodeColumns {

    static List<TableColumn<SegmentInfo, Number>> columns(final seo.spider.results.id1801461608 results) {
        // List.of returns an unmodifiable list whose order is the column order: success, redirect,
        // client error, server error, no response, then blocked by robots.
        return List.of(column(results, "response_code.success", ResponseCodeColumns::successCount),
                       column(results, "response_code.redirect", ResponseCodeColumns::redirectCount),
                       column(results, "response_code.client_error", ResponseCodeColumns::clientErrorCount),
                       column(results, "response_code.server_error", ResponseCodeColumns::serverErrorCount),
                       column(results, "response_code.no_response", ResponseCodeColumns::noResponseCount),
                       column(results, "response_code.blocked_by_robots", ResponseCodeColumns::blockedCount));
    }

    private static TableColumn<SegmentInfo, Number> column(final seo.spider.results.id1801461608 results,
                                                           final String bundleKey,
                                                           final BiFunction<SegmentInfo, seo.spider.results.id1801461608, Number> supplier) {
        // The header text is whatever id1986286646.id1986286646 returns for bundleKey. The value
        // factory runs on each cell request and wraps the counter's Number in a new
        // SimpleIntegerProperty, so a cell holds a snapshot and is not bound to later changes in
        // results. The results object is captured in the lambda, so every cell reads from the
        // instance passed to columns.
        final TableColumn<SegmentInfo, Number> column;
        (column = new TableColumn<>(uk.co.mivotor.seospider.w.id1986286646.id1986286646(bundleKey)))
                .setCellValueFactory(x -> new SimpleIntegerProperty(supplier.apply(x.getValue(), results).intValue()));
        return column;
    }

    /**
     * Each counter asks results for the segment given by info.id1986286646(), the CURRENT
     * id695894389 value and one filter key, then reads id142006137() from the result; a null
     * result there would throw NullPointerException.
     */
    private static int successCount(final SegmentInfo info, final seo.spider.results.id1801461608 results) {
        return results.id1986286646(info.id1986286646(),
                                                                          id695894389.CURRENT,
                                                                          SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SUCCESS).id142006137();
    }

    private static int redirectCount(final SegmentInfo info, final seo.spider.results.id1801461608 results) {
        return results.id1986286646(info.id1986286646(),
                                                                          id695894389.CURRENT,
                                                                          SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION).id142006137();
    }

    private static int clientErrorCount(final SegmentInfo info, final seo.spider.results.id1801461608 results) {
        return results.id1986286646(info.id1986286646(),
                                                                          id695894389.CURRENT,
                                                                          SeoElementFilterKey.RESPONSE_CODE_INTERNAL_CLIENT_ERROR).id142006137();
    }

    private static int serverErrorCount(final SegmentInfo info, final seo.spider.results.id1801461608 results) {
        return results.id1986286646(info.id1986286646(),
                                                                          id695894389.CURRENT,
                                                                          SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SERVER_ERROR).id142006137();
    }

    private static int noResponseCount(final SegmentInfo info, final seo.spider.results.id1801461608 results) {
        return results.id1986286646(info.id1986286646(),
                                                                          id695894389.CURRENT,
                                                                          SeoElementFilterKey.RESPONSE_CODE_INTERNAL_NO_RESPONSE).id142006137();
    }

    /**
     * Has the same shape as the other counters but uses the blocked filter key. Adding a column
     * takes a counter like this one plus one entry in columns.
     */
    private static int blockedCount(final SegmentInfo info, final seo.spider.results.id1801461608 results) {
        return results.id1986286646(info.id1986286646(),
                                                                          id695894389.CURRENT,
                                                                          SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED).id142006137();
    }
}
