/*
 * Builds seven table columns, one for each reason a URL is not indexable. Each column shows a
 * count for the segment of its row, read from the results store. The header comes from a message
 * key, and the value comes from a count function that queries current-scope elements by filter key
 * for the segment id. The redirect column sums three filters. Counts are computed each time a cell
 * asks for its value, not cached.
 */
package uk.co.mivotor.ui.crawloverview.d;

import java.util.List;
import java.util.function.BiFunction;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.results.ResultsStore;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.ElementScope;
import uk.co.mivotor.seospider.w.Messages;

/** Builds table columns describing why URLs are non-indexable. */
final class NonIndexableColumns {

    /**
     * Column order in the list is the display order: canonicalised, noindex, blocked by robots, no
     * response, redirected, client error, server error.
     */
    static List<TableColumn<SegmentInfo, Number>> create(final ResultsStore results) {
        return List.of(
            createColumn(results, "non_indexable_reason.canonicalised",
                NonIndexableColumns::canonicalisedCount),
            createColumn(results, "non_indexable_reason.no_index",
                NonIndexableColumns::noIndexCount),
            createColumn(results, "non_indexable_reason.blocked_by_robots",
                NonIndexableColumns::blockedByRobotsCount),
            createColumn(results, "non_indexable_reason.no_response",
                NonIndexableColumns::noResponseCount),
            createColumn(results, "non_indexable_reason.redirected",
                NonIndexableColumns::redirectedCount),
            createColumn(results, "non_indexable_reason.client_error",
                NonIndexableColumns::clientErrorCount),
            createColumn(results, "non_indexable_reason.server_error",
                NonIndexableColumns::serverErrorCount));
    }

    private static TableColumn<SegmentInfo, Number> createColumn(final ResultsStore results,
            final String key,
            final BiFunction<SegmentInfo, ResultsStore, Number> countFn) {
        // These message keys are the ones that label the non-indexable reason colours in
        // OverviewConstants, so headers and colour labels share the same text.
        var column = new TableColumn<SegmentInfo, Number>(Messages.get(key));
        // The factory runs for each cell with that row's segment and narrows the Number to int. It
        // builds an unbound property each time, so a cell does not change by itself when counts
        // change later.
        column.setCellValueFactory(
            features -> new SimpleIntegerProperty(
                countFn.apply(features.getValue(), results).intValue()));
        return column;
    }

    /**
     * Counts current-scope elements under the canonicalised filter for this segment id.
     */
    private static int canonicalisedCount(final SegmentInfo seg, final ResultsStore results) {
        return results.getElements(
            seg.getId(),
            ElementScope.CURRENT,
            SeoElementFilterKey.CANONICALS_CANONICALISED)
            .getCount();
    }

    private static int noIndexCount(final SegmentInfo seg, final ResultsStore results) {
        return results.getElements(
            seg.getId(),
            ElementScope.CURRENT,
            SeoElementFilterKey.DIRECTIVES_NOINDEX)
            .getCount();
    }

    /**
     * Reads the internal blocked response-code filter, the same kind of lookup as the other
     * reasons.
     */
    private static int blockedByRobotsCount(final SegmentInfo seg, final ResultsStore results) {
        return results.getElements(
            seg.getId(),
            ElementScope.CURRENT,
            SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED)
            .getCount();
    }

    private static int noResponseCount(final SegmentInfo seg, final ResultsStore results) {
        return results.getElements(
            seg.getId(),
            ElementScope.CURRENT,
            SeoElementFilterKey.RESPONSE_CODE_INTERNAL_NO_RESPONSE)
            .getCount();
    }

    /**
     * Adds the standard, JavaScript and meta refresh redirection filters together. For example,
     * counts of 5, 2 and 1 give 8.
     */
    private static int redirectedCount(final SegmentInfo seg, final ResultsStore results) {
        return results.getElements(
                seg.getId(),
                ElementScope.CURRENT,
                SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION)
                .getCount()
            + results.getElements(
                seg.getId(),
                ElementScope.CURRENT,
                SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_JS)
                .getCount()
            + results.getElements(
                seg.getId(),
                ElementScope.CURRENT,
                SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH)
                .getCount();
    }

    private static int clientErrorCount(final SegmentInfo seg, final ResultsStore results) {
        return results.getElements(
            seg.getId(),
            ElementScope.CURRENT,
            SeoElementFilterKey.RESPONSE_CODE_INTERNAL_CLIENT_ERROR)
            .getCount();
    }

    /**
     * Reads the internal server-error filter for this segment in the current scope.
     */
    private static int serverErrorCount(final SegmentInfo seg, final ResultsStore results) {
        return results.getElements(
            seg.getId(),
            ElementScope.CURRENT,
            SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SERVER_ERROR)
            .getCount();
    }
}
