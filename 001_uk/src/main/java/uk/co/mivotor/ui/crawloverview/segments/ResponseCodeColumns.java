/*
 * Builds the six columns of the response code table, from success through blocked, using the same
 * pattern as the non-indexable reasons table. A translated header and a counting function are
 * turned by createColumn into a cell value factory. Each count is the size of one internal
 * response code filter result for the row's segment in the CURRENT crawl diff. Values are
 * therefore read from the crawl results whenever a cell is requested, rather than stored.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.List;
import java.util.function.BiFunction;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.i18n.Messages;

/** Factory to create columns for response codes. */
final class ResponseCodeColumns {

  /**
   * The list is immutable, and its argument order is the column order.
   */
  static List<TableColumn<SegmentInfo, Number>> createColumns(CrawlSessionResults results) {
    return List.of(
        createColumn(results, "response_code.success", ResponseCodeColumns::countSuccess),
        createColumn(results, "response_code.redirect", ResponseCodeColumns::countRedirects),
        createColumn(
            results, "response_code.client_error", ResponseCodeColumns::countClientErrors),
        createColumn(
            results, "response_code.server_error", ResponseCodeColumns::countServerErrors),
        createColumn(results, "response_code.no_response", ResponseCodeColumns::countNoResponse),
        createColumn(
            results, "response_code.blocked_by_robots", ResponseCodeColumns::countBlocked));
  }

  /**
   * valueFunc receives the row's segment and the results captured here. Its Number is reduced with
   * intValue, so it needs to fit in an int.
   */
  private static TableColumn<SegmentInfo, Number> createColumn(
      CrawlSessionResults results,
      String translation,
      BiFunction<SegmentInfo, CrawlSessionResults, Number> valueFunc) {
    TableColumn<SegmentInfo, Number> column = new TableColumn<>(Messages.translate(translation));
    column.setCellValueFactory(
        data -> {
          SegmentInfo segment = data.getValue();
          int count = valueFunc.apply(segment, results).intValue();
          return new SimpleIntegerProperty(count);
        });
    return column;
  }

  private static int countSuccess(SegmentInfo segment, CrawlSessionResults results) {
    var collection =
        results.getFilterResult(
            segment.getIdx(),
            CrawlDiffType.CURRENT,
            SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SUCCESS);
    return collection.size();
  }

  /**
   * Only the plain redirection filter is counted here, so JavaScript and meta refresh redirects do
   * not add to this column as they do to the non-indexable redirect column.
   */
  private static int countRedirects(SegmentInfo segment, CrawlSessionResults results) {
    var collection =
        results.getFilterResult(
            segment.getIdx(),
            CrawlDiffType.CURRENT,
            SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION);
    return collection.size();
  }

  private static int countClientErrors(SegmentInfo segment, CrawlSessionResults results) {
    var collection =
        results.getFilterResult(
            segment.getIdx(),
            CrawlDiffType.CURRENT,
            SeoElementFilterKey.RESPONSE_CODE_INTERNAL_CLIENT_ERROR);
    return collection.size();
  }

  private static int countServerErrors(SegmentInfo segment, CrawlSessionResults results) {
    var collection =
        results.getFilterResult(
            segment.getIdx(),
            CrawlDiffType.CURRENT,
            SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SERVER_ERROR);
    return collection.size();
  }

  private static int countNoResponse(SegmentInfo segment, CrawlSessionResults results) {
    var collection =
        results.getFilterResult(
            segment.getIdx(),
            CrawlDiffType.CURRENT,
            SeoElementFilterKey.RESPONSE_CODE_INTERNAL_NO_RESPONSE);
    return collection.size();
  }

  /**
   * This uses the same internal blocked filter that the non-indexable table labels as blocked by
   * robots.
   */
  private static int countBlocked(SegmentInfo segment, CrawlSessionResults results) {
    var collection =
        results.getFilterResult(
            segment.getIdx(),
            CrawlDiffType.CURRENT,
            SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED);
    return collection.size();
  }
}
