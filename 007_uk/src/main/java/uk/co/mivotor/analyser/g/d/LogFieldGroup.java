/*
 * Groups the alternative ways a log line's columns can fill each LogFileLine field. Each constant
 * holds an ordered list of tuples, and callers apply only the first tuple whose predicate passes,
 * so earlier entries take priority over later fallbacks. URL is resolved lazily by
 * LogFileLine.getRequestUri, while LogFileLineBuilder.build applies every other group at once. The
 * predicates test the builder's defaults (empty strings, -1, 0, Protocol.UNDEF) to decide whether
 * a column was present.
 */
package uk.co.mivotor.analyser.g.d;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import uk.co.mivotor.analyser.g.b.ColumnType;
import uk.co.mivotor.analyser.g.Protocol;
import uk.co.mivotor.utils.r.Predicates;

public enum LogFieldGroup {
  /**
   * Order matters here, with fuller combinations first. A builder with protocol, host and
   * requestPath set matches the first tuple. One with only requestPath and query matches the
   * second. One with only uriStem set falls through every earlier tuple to rawPath at the end.
   */
  URL(
      tuple(
          UrlColumns::url,
          b ->
              b.protocol != Protocol.UNDEF
                  && !b.host.isBlank()
                  && !b.requestPath.isBlank(),
          ColumnType.PROTOCOL,
          ColumnType.HOST_NAME,
          ColumnType.REQUEST_PATH),
      tuple(
          UrlColumns::urlWithQuery,
          b -> !b.requestPath.isBlank() && !b.query.isBlank(),
          ColumnType.REQUEST_PATH,
          ColumnType.QUERY),
      tuple(
          UrlColumns::urlAlias,
          b -> !b.host.isBlank() && !b.requestPath.isBlank(),
          ColumnType.HOST_NAME,
          ColumnType.REQUEST_PATH),
      tuple(UrlColumns::urlOrPathOnly,
          b -> !b.requestPath.isBlank(),
          ColumnType.REQUEST_PATH),
      tuple(
          UrlColumns::hostAndPath,
          b ->
              b.protocol != Protocol.UNDEF
                  && !b.hostName.isBlank()
                  && !b.uri.isBlank(),
          ColumnType.PROTOCOL,
          ColumnType.HOST_NAME,
          ColumnType.URI),
      tuple(
          UrlColumns::hostAndPathWithQuery,
          b ->
              b.protocol != Protocol.UNDEF
                  && !b.hostName.isBlank()
                  && !b.uriStem.isBlank()
                  && !b.query.isBlank(),
          ColumnType.PROTOCOL,
          ColumnType.HOST_NAME,
          ColumnType.URI_STEM,
          ColumnType.QUERY),
      tuple(
          UrlColumns::hostAndPathWithQueryAlias,
          b -> !b.hostName.isBlank() && !b.uriStem.isBlank() && !b.query.isBlank(),
          ColumnType.HOST_NAME,
          ColumnType.URI_STEM,
          ColumnType.QUERY),
      tuple(
          UrlColumns::hostAndRawPath,
          b -> !b.hostName.isBlank() && !b.uriStem.isBlank(),
          ColumnType.HOST_NAME,
          ColumnType.URI_STEM),
      tuple(
          UrlColumns::pathWithQuery,
          b -> !b.uriStem.isBlank() && !b.query.isBlank(),
          ColumnType.URI_STEM,
          ColumnType.QUERY),
      tuple(
          UrlColumns::hostAndPathAlias,
          b ->  !b.hostName.isBlank() && !b.uri.isBlank(),
          ColumnType.HOST_NAME,
          ColumnType.URI),
      tuple(
          UrlColumns::pathOnly,
          b -> b.protocol != Protocol.UNDEF && !b.uri.isBlank(),
          ColumnType.PROTOCOL,
          ColumnType.URI),
      tuple(
          UrlColumns::pathOnlyAlias,
          b -> !b.uri.isBlank(),
          ColumnType.URI),
      tuple(
          UrlColumns::rawPath,
          b -> !b.uriStem.isBlank(),
          ColumnType.URI_STEM)
  ),
  /**
   * The first tuple uses a single epoch-millisecond column. Otherwise the separate date and time
   * columns are summed, so dateMillis 1000 and timeMillis 500 give a timestamp of 1500. The
   * fallback only needs dateMillis to be non-zero, so a missing time adds 0.
   */
  TIMESTAMP_MILLIS(
      tuple(
          (b, l) -> l.timeStamp = b.timestampMillis,
          b -> b.timestampMillis != 0L,
          ColumnType.TIMESTAMP_MILLIS),
      tuple(
          (b, l) -> l.timeStamp = b.dateMillis + b.timeMillis,
          b -> b.dateMillis != 0L,
          ColumnType.DATE_MILLIS,
          ColumnType.TIME_MILLIS)),
  /**
   * -1 is the builder's default, meaning no response code was parsed.
   */
  RESPONSE_CODE(tuple((b, l) -> l.responseCode = b.responseCode,
      b -> b.responseCode != -1,
      ColumnType.RESPONSE_CODE)),
  USER_AGENT(tuple((b, l) -> l.userAgent = b.userAgent,
      b -> !b.userAgent.isBlank(),
      ColumnType.USER_AGENT)),
  /**
   * Passes when either host field is non-blank; RemoteHostMapper then chooses which of the two to
   * copy.
   */
  REMOTE_HOST(tuple(RemoteHostMapper::map,
      b -> !b.resolvedHost.isBlank() || !b.remoteHost.isBlank(),
      ColumnType.REMOTE_HOST)),
  REQUEST_HTTP_METHOD(tuple((b, l) -> l.method = b.method,
      b -> !b.method.isBlank(),
      ColumnType.REQUEST_METHOD)),
  REQUEST_HTTP_VERSION(tuple((b, l) -> l.httpVersion = b.httpVersion,
      b -> !b.httpVersion.isBlank(),
      ColumnType.REQUEST_HTTP_VERSION)),
  /**
   * Zero is treated as absent, which leaves the line's own default of zero in place, so the
   * outcome is the same either way; the same holds for RESPONSE_TIME.
   */
  RESPONSE_BYTES(tuple((b, l) -> l.responseBytes = b.responseBytes,
      b -> b.responseBytes != 0L,
      ColumnType.RESPONSE_BYTES)),
  RESPONSE_TIME(tuple((b, l) -> l.timeTakenMs = b.responseTime,
      b -> b.responseTime != 0L,
      ColumnType.RESPONSE_TIME)),
  REFERER(tuple((b, l) -> l.referer = b.referer,
      b -> !b.referer.isBlank(),
      ColumnType.REFERER)),
  CONTENT_TYPE(tuple((b, l) -> l.contentType = b.contentType,
      b -> !b.contentType.isBlank(),
      ColumnType.CONTENT_TYPE)),
  /**
   * The predicate never passes, so UNKNOWN columns never set anything on the line.
   */
  UNKNOWN(tuple((b, l) -> {},
      Predicates.alwaysFalse(),
      ColumnType.UNKNOWN));

  private final List<FieldGroupTuple> tuples;

  LogFieldGroup(final FieldGroupTuple... tuples) {
    this.tuples = Arrays.asList(tuples);
  }

  /**
   * Every group, in declaration order.
   */
  public static List<LogFieldGroup> all() {
    return List.of(values());
  }

  public List<FieldGroupTuple> getTuples() {
    return tuples;
  }

  private static FieldGroupTuple tuple(
      BiConsumer<LogFileLineBuilder, LogFileLine> consumer,
      final Predicate<LogFileLineBuilder> predicate,
      final ColumnType... fields) {
    return new FieldGroupTuple(consumer, predicate, fields);
  }
}
