package uk.co.mivotor.seospider.segments;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.antlr.v4.runtime.BaseErrorListener;
import org.apache.commons.lang3.StringUtils;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.query.ErrorQuery;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.query.QueryParser;
import uk.co.mivotor.seospider.query.expression.ParseStatus;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.ui.crawl_config.segments.filter.ColumnCatalog;
import uk.co.mivotor.utils.bg.controls.MenuEntry;

/**
 * Checks the segments of a configuration and reports the problems found: blank queries, queries that cannot be
 * evaluated, and idx values or names that are used by more than one segment.
 */
public final class SegmentConfigValidator {

  /** Passed to the query parser as the column argument; no column is given. */
  private static final QueryColumn<AbstractLink> segmentFilter = null;

  /** The error listener passed to the query parser. */
  private static final BaseErrorListener errorListener = new SilentErrorListener();

  /**
   * Validates the segment entries against the state they are being written into.
   *
   * @param contentConfig The configuration holding the segments. The columns a query may name are taken from it.
   * @return Human-readable problems, one per problem. Empty if the list is coherent.
   */
  public static List<String> validate(final SpiderConfigPersistableState contentConfig) {
    // Problems are collected in list order and reported with each segment's position, so the order
    // of messages follows the order of the segments.
    final List<SegmentInfo> segments = contentConfig.getSegmentsConfig().getSegments();
    final List<String> problems = new ArrayList<>();
    if (segments.isEmpty()) {
      // An empty list has nothing to check.
      return problems;
    }

    // The columns that a segment query may name under this configuration.
    final List<QueryColumn<AbstractLink>> columns = MenuEntry.valuesOf(ColumnCatalog.buildAllColumns(contentConfig));
    // Each segment can yield up to three problems (query, idx, name), in that order.
    for (int i = 0; i < segments.size(); i++) {
      final SegmentInfo segment = segments.get(i);
      Optional<String> problem = Optional.empty();
      // A blank query is reported without parsing it, so it never reaches the parser.
      if (segment.getQuery().isBlank()) {
        problem = Optional.of(segmentPrefix(segment, i)
            + "query is blank, so this segment would match no URLs. Give it a query, or leave the segment out of the"
            + " list.");
      } else {
        // The silent listener keeps parse errors out of the log; they are reported through the
        // returned query instead.
        final Query parsed = QueryParser.parse(segment.getQuery(), columns, segmentFilter, errorListener);
        // A query that is not simple cannot be evaluated; report why, falling back to the generic parse error.
        if (!parsed.isSimple()) {
          final String detail;
          // Only an error query carries a description, hints and messages; any other query that is
          // not simple falls back to the generic parse error text.
          if (parsed instanceof ErrorQuery err) {
            detail = err.getDescription()
                + (err.getHints().isEmpty() ? "" : err.getHints().stream()
                .map(hint -> "[" + hint + "]")
                .collect(Collectors.joining(", ", ": ",
                    ". Call sf_list_segment_query_columns for the column names this configuration accepts.")))
                + (err.getMessages().isEmpty() ? "" : err.getMessages().stream()
                .collect(Collectors.joining("; ", ": ", ".")));
          } else {
            detail = "";
          }
          problem = Optional.of(segmentPrefix(segment, i)
              + "query \"" + segment.getQuery() + "\" cannot be evaluated, so this segment would match no URLs - "
              + (StringUtils.isBlank(detail) ? ParseStatus.PARSE_ERROR.getDescription() : detail));
        }
      }
      problem.ifPresent(problems::add);
      final int index = i;
      // Each idx may be used by one segment only.
      final SegmentInfo duplicate = segment;
      // Only earlier segments are searched, so a duplicate idx is reported once, against the later
      // segment, naming the first earlier match.
      IntStream.range(0, index)
          .filter(j -> segments.get(j).getIdx() == duplicate.getIdx())
          .boxed()
          .findFirst()
          .map(j -> segmentPrefix(duplicate, index) + "idx "
              + duplicate.getIdx() + " is already used by " + segmentLabel(segments.get(j), j)
              + ", so a crawled URL could not say which of the two it belongs to. Give every segment its own idx - any"
              + " unused value from 3 to 252 will do, and gaps between them are fine.")
          .ifPresent(problems::add);
      // Each name may be used by one segment only.
      final SegmentInfo named = segment;
      // Names are compared exactly with Objects.equals, so names differing only in case count as
      // distinct, and two null names count as equal.
      IntStream.range(0, index)
          .filter(j -> Objects.equals(segments.get(j).getName(), named.getName()))
          .boxed()
          .findFirst()
          .map(j -> segmentPrefix(named, index) + "name is already used by " + segmentLabel(segments.get(j), j)
              + ", and tools pick a segment by name. Give every segment its own name.")
          .ifPresent(problems::add);
    }
    return problems;
  }

  /** The path from the configuration to the segment, used as the prefix of each problem. */
  private static String segmentPrefix(final SegmentInfo segment, final int index) {
    // The prefix has the form segmentsConfig.segments[2] ('Blog'): so each message shows where the
    // segment sits in the configuration.
    return  "segmentsConfig." + segmentLabel(segment, index) + ": ";
  }

  /** Labels a segment by both its index and its name. */
  private static String segmentLabel(final SegmentInfo segment, final int index) {
    return "segments[" + index + "] ('" + segment.getName() + "')";
  }
}
