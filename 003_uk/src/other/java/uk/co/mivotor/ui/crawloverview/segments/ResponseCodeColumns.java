/*
 * Builds the six response-code columns of the segments table. Each column shows, per segment, the
 * count of current-crawl rows under one response-code filter key. columns pairs a header message
 * key with a counting method. createColumn wraps that method in a cell value factory, which
 * queries the ResultsManager whenever the table asks for a cell value.
 */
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

final class ResponseCodeColumns {
  /**
   * The list order sets the left-to-right column order: success, redirect, client error, server
   * error, no response, then blocked by robots. List.of returns an unmodifiable list.
   */
  static List<TableColumn<SegmentInfo, Number>> columns(ResultsManager results) {
    return List.of(
        createColumn(results, "response_code.success", ResponseCodeColumns::countSuccess),
        createColumn(results, "response_code.redirect", ResponseCodeColumns::countRedirect),
        createColumn(results, "response_code.client_error", ResponseCodeColumns::countClientError),
        createColumn(results, "response_code.server_error", ResponseCodeColumns::countServerError),
        createColumn(results, "response_code.no_response", ResponseCodeColumns::countNoResponse),
        createColumn(results, "response_code.blocked_by_robots", ResponseCodeColumns::countBlocked)
    );
  }

  private static TableColumn<SegmentInfo, Number> createColumn(
      ResultsManager results,
      String messageKey,
      BiFunction<SegmentInfo, ResultsManager, Number> function) {
    var column = new TableColumn<SegmentInfo, Number>(Messages.get(messageKey));
    // The counter's Number is narrowed to int for SimpleIntegerProperty. The property is a new,
    // unbound snapshot, so it does not follow later changes to the counts.
    column.setCellValueFactory(features ->
        new SimpleIntegerProperty(function.apply(features.getValue(), results).intValue()));
    return column;
  }

  /**
   * Each counter looks up the segment's id with RowSink.CURRENT and a single filter key. The
   * counters differ only in that key.
   */
  private static int countSuccess(SegmentInfo info, ResultsManager results) {
    return results.lookup(info.getId(), RowSink.CURRENT, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SUCCESS).getCount();
  }

  private static int countRedirect(SegmentInfo info, ResultsManager results) {
    return results.lookup(info.getId(), RowSink.CURRENT, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION).getCount();
  }

  private static int countClientError(SegmentInfo info, ResultsManager results) {
    return results.lookup(info.getId(), RowSink.CURRENT, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_CLIENT_ERROR).getCount();
  }

  private static int countServerError(SegmentInfo info, ResultsManager results) {
    return results.lookup(info.getId(), RowSink.CURRENT, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SERVER_ERROR).getCount();
  }

  private static int countNoResponse(SegmentInfo info, ResultsManager results) {
    return results.lookup(info.getId(), RowSink.CURRENT, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_NO_RESPONSE).getCount();
  }

  private static int countBlocked(SegmentInfo info, ResultsManager results) {
    return results.lookup(info.getId(), RowSink.CURRENT, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED).getCount();
  }

}
