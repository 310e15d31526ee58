package uk.co.mivotor.ui.crawloverview.segments;

import java.util.List;
import java.util.function.BiFunction;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * A convenience class to create the non-indexable reason count columns for segments.
 */
final class ReasonColumns {

    /**
     * @return A list of columns to be displayed in a table.
     */
    static List<TableColumn<SegmentInfo, Number>> columns(ResultsManager results) {
        // The label keys match those in SegmentConstants.nonIndexableReasonColors, which keys
        // colours by the same translated labels; renaming one needs the other.
        return List.of(
              createColumn(results, "non_indexable_reason.canonicalised", ReasonColumns::canonicalisedCount),
              createColumn(results, "non_indexable_reason.no_index", ReasonColumns::noIndexCount),
              createColumn(results, "non_indexable_reason.blocked_by_robots", ReasonColumns::blockedByRobotsCount),
              createColumn(results, "non_indexable_reason.no_response", ReasonColumns::noResponseCount),
              createColumn(results, "non_indexable_reason.redirected", ReasonColumns::redirectCount),
              createColumn(results, "non_indexable_reason.client_error", ReasonColumns::clientErrorCount),
              createColumn(results, "non_indexable_reason.server_error", ReasonColumns::serverErrorCount));
    }

    /**
     * Creates a generic column for use in this table.
     * @param results A results manager which {@code lookup()} is used in the private methods of this class.
     * @param labelKey The message key used to get the label for the column.
     * @param extractor A function which extracts the count from the element. It will call one of the following
     * private methods in this class: {@link #canonicalisedCount(SegmentInfo, ResultsManager)} for example.
     * @return A column with a {@link Number} count.
     */
    private static TableColumn<SegmentInfo, Number> createColumn(ResultsManager results, String labelKey,
                                                                 BiFunction<SegmentInfo, ResultsManager, Number> extractor) {
        TableColumn<SegmentInfo, Number> column = new TableColumn<>(Messages.get(labelKey));
        // Each extractor's Number is narrowed to int for the cell; the value is computed when the
        // cell value is requested, not cached.
        column.setCellValueFactory(e -> new SimpleIntegerProperty(extractor.apply(e.getValue(), results).intValue()));
        return column;
    }

    private static int canonicalisedCount(SegmentInfo s, ResultsManager results) {
        // All reason counts read the CURRENT row sink only, scoped by segment id.
        return results.lookup(s.getId(), RowSink.CURRENT, SeoElementFilterKey.CANONICALS_CANONICALISED).getCount();
    }

    private static int noIndexCount(SegmentInfo s, ResultsManager results) {
        return results.lookup(s.getId(), RowSink.CURRENT, SeoElementFilterKey.DIRECTIVES_NOINDEX).getCount();
    }

    private static int blockedByRobotsCount(SegmentInfo s, ResultsManager results) {
        return results.lookup(s.getId(), RowSink.CURRENT, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED).getCount();
    }

    private static int noResponseCount(SegmentInfo s, ResultsManager results) {
        return results.lookup(s.getId(), RowSink.CURRENT, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_NO_RESPONSE).getCount();
    }

    private static int redirectCount(SegmentInfo s, ResultsManager results) {
        // Redirected sums three filters, plain, JavaScript and meta refresh: e.g. 4 + 1 + 2 gives
        // 7.
        return results.lookup(s.getId(), RowSink.CURRENT, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION).getCount() +
               results.lookup(s.getId(), RowSink.CURRENT, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_JS).getCount() +
               results.lookup(s.getId(), RowSink.CURRENT, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH).getCount();
    }

    private static int clientErrorCount(SegmentInfo s, ResultsManager results) {
        return results.lookup(s.getId(), RowSink.CURRENT, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_CLIENT_ERROR).getCount();
    }

    private static int serverErrorCount(SegmentInfo s, ResultsManager results) {
        return results.lookup(s.getId(), RowSink.CURRENT, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SERVER_ERROR).getCount();
    }
}
