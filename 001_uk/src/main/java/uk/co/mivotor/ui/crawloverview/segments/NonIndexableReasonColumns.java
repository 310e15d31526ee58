/*
 * Builds the seven columns of the non-indexable reasons table. Each column pairs a message key,
 * translated for its header, with a counting function, and createColumn turns that function into a
 * cell value factory run for the row's segment against the shared crawl results. Every count is
 * the size of one or more filter results for the segment's index in the CURRENT crawl diff.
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

/** Factory to create columns for non-indexable reasons. */
final class NonIndexableReasonColumns {

  /**
   * List.of returns an immutable list, so callers cannot add or remove columns, and the order of
   * the arguments is the order of the columns in the table.
   */
  static List<TableColumn<SegmentInfo, Number>> createColumns(CrawlSessionResults results) {
    return List.of(
        createColumn(
            results,
            "non_indexable_reason.canonicalised",
            NonIndexableReasonColumns::countCanonicalised),
        createColumn(
            results, "non_indexable_reason.no_index", NonIndexableReasonColumns::countNoIndex),
        createColumn(
            results,
            "non_indexable_reason.blocked_by_robots",
            NonIndexableReasonColumns::countBlockedByRobots),
        createColumn(
            results, "non_indexable_reason.no_response", NonIndexableReasonColumns::countNoResponse),
        createColumn(
            results, "non_indexable_reason.redirected", NonIndexableReasonColumns::countRedirects),
        createColumn(
            results,
            "non_indexable_reason.client_error",
            NonIndexableReasonColumns::countClientErrors),
        createColumn(
            results,
            "non_indexable_reason.server_error",
            NonIndexableReasonColumns::countServerErrors));
  }

  /**
   * The column caches no value. Each time the table asks for a cell, the segment is taken from the
   * row and valueFunc is applied. The Number is then narrowed with intValue and wrapped in a new
   * SimpleIntegerProperty, so a fractional result is truncated and a value outside int range does
   * not survive intact.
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

  private static int countCanonicalised(SegmentInfo segment, CrawlSessionResults results) {
    var collection =
        results.getFilterResult(
            segment.getIdx(),
            CrawlDiffType.CURRENT,
            SeoElementFilterKey.CANONICALS_CANONICALISED);
    // size() is read on every cell value request, so the count follows the current state of the
    // collection.
    return collection.size();
  }

  /**
   * This counter and the other single-filter counters differ only in the filter key they pass. The
   * segment index chooses whose results are read.
   */
  private static int countNoIndex(SegmentInfo segment, CrawlSessionResults results) {
    var collection =
        results.getFilterResult(
            segment.getIdx(), CrawlDiffType.CURRENT, SeoElementFilterKey.DIRECTIVES_NOINDEX);
    return collection.size();
  }

  private static int countBlockedByRobots(SegmentInfo segment, CrawlSessionResults results) {
    var collection =
        results.getFilterResult(
            segment.getIdx(),
            CrawlDiffType.CURRENT,
            SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED);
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
   * Redirects are the sum of three separate filters: plain redirection, JavaScript redirection and
   * meta refresh redirection. For example, 4, 1 and 2 matching URLs give a cell value of 7. A URL
   * that appears in more than one of these filters is counted once per filter.
   */
  private static int countRedirects(SegmentInfo segment, CrawlSessionResults results) {
    return results
            .getFilterResult(
                segment.getIdx(),
                CrawlDiffType.CURRENT,
                SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION)
            .size()
        + results
            .getFilterResult(
                segment.getIdx(),
                CrawlDiffType.CURRENT,
                SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_JS)
            .size()
        + results
            .getFilterResult(
                segment.getIdx(),
                CrawlDiffType.CURRENT,
                SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH)
            .size();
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
}
