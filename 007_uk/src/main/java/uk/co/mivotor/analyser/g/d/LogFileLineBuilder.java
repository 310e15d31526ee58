/*
 * Collects the raw column values of one log line through chainable setters, and build then turns
 * them into a LogFileLine. The setters store values without checks; defaults such as empty
 * strings, -1 and Protocol.UNDEF let the LogFieldGroup predicates tell whether a column was seen.
 * build applies each non-URL group's first matching tuple at once and hands itself to the line so
 * the URL is resolved on demand. If any error text was appended, no values are copied and the line
 * carries the error instead.
 */
package uk.co.mivotor.analyser.g.d;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.analyser.g.Protocol;

public final class LogFileLineBuilder {

  /**
   * URL is removed here because its tuples run later, from LogFileLine.getRequestUri, against the
   * builder reference the line keeps.
   */
  private static final List<LogFieldGroup> GROUPS =
      LogFieldGroup.all().stream()
          .filter(g -> g != LogFieldGroup.URL)
          .toList(); // Url is a special case, so it's handled differently

  long timestampMillis = 0L;
  long dateMillis = 0L;
  long timeMillis = 0L;
  int responseCode = -1;
  String remoteHost = "";
  String requestPath = "";
  String method = "";
  String httpVersion = "";
  String referer = "";
  String userAgent = "";
  long responseBytes;
  long responseTime;
  String contentType = "";
  String host = "";
  Protocol protocol = Protocol.UNDEF;
  List<String> errors = Collections.emptyList();
  boolean shouldSkip = false;
  String resolvedHost = "";
  String uriStem = "";
  String uri = "";
  String hostName = "";
  String query = "";
  String extraInfo = "";

  private String errorMsg = "";
  private int lineNumber;

  public LogFileLineBuilder timestampMillis(final long timestampMillis) {
    this.timestampMillis = timestampMillis;
    return this;
  }

  public LogFileLineBuilder timeMillis(final long timeMillis) {
    this.timeMillis = timeMillis;
    return this;
  }

  public LogFileLineBuilder dateMillis(final long dateMillis) {
    this.dateMillis = dateMillis;
    return this;
  }

  public LogFileLineBuilder responseCode(final int responseCode) {
    this.responseCode = responseCode;
    return this;
  }

  public LogFileLineBuilder remoteHost(final String remoteHost) {
    this.remoteHost = remoteHost;
    return this;
  }

  public LogFileLineBuilder requestPath(final String requestPath) {
    this.requestPath = requestPath;
    return this;
  }

  public LogFileLineBuilder method(final String method) {
    this.method = method;
    return this;
  }

  public LogFileLineBuilder httpVersion(final String httpVersion) {
    this.httpVersion = httpVersion;
    return this;
  }

  public LogFileLineBuilder referer(final String referer) {
    this.referer = referer;
    return this;
  }

  public LogFileLineBuilder userAgent(final String userAgent) {
    this.userAgent = userAgent;
    return this;
  }

  public LogFileLineBuilder responseBytes(final long responseBytes) {
    this.responseBytes = responseBytes;
    return this;
  }

  public LogFileLineBuilder responseTime(final long responseTime) {
    this.responseTime = responseTime;
    return this;
  }

  public LogFileLineBuilder contentType(final String contentType) {
    this.contentType = contentType;
    return this;
  }

  public LogFileLineBuilder host(final String host) {
    this.host = host;
    return this;
  }

  public LogFileLineBuilder protocol(final Protocol protocol) {
    this.protocol = protocol;
    return this;
  }

  public LogFileLineBuilder errors(final List<String> errors) {
    this.errors = errors;
    return this;
  }

  public LogFileLineBuilder shouldSkip(final boolean shouldSkip) {
    this.shouldSkip = shouldSkip;
    return this;
  }

  public LogFileLineBuilder extraInfo(final String extraInfo) {
    this.extraInfo = extraInfo;
    return this;
  }

  public LogFileLineBuilder resolvedHost(final String resolvedHost) {
    this.resolvedHost = resolvedHost;
    return this;
  }

  public LogFileLineBuilder uriStem(final String uriStem) {
    this.uriStem = uriStem;
    return this;
  }

  public LogFileLineBuilder uri(final String uri) {
    this.uri = uri;
    return this;
  }

  public LogFileLineBuilder hostName(final String hostName) {
    this.hostName = hostName;
    return this;
  }

  public LogFileLineBuilder query(final String query) {
    this.query = query;
    return this;
  }

  /**
   * Messages are concatenated with no separator, so appending "a" then "b" gives "ab".
   */
  public LogFileLineBuilder appendError(final String errorMsg) {
    this.errorMsg = this.errorMsg + errorMsg;
    return this;
  }

  /**
   * Error text made only of whitespace counts as no error.
   */
  public boolean hasErrors() {
    return !errorMsg.isBlank();
  }

  public LogFileLine build() {
    final var line = new LogFileLine();
    line.lineNumber = lineNumber;
    if (errorMsg.isBlank()) {
      // The line keeps this builder, so changes made to the builder after build but before the
      // first getRequestUri call still affect the resolved URL.
      line.builder = this;
      // Within a group, break stops at the first matching tuple, so the tuple order in
      // LogFieldGroup sets priority; a group with no matching tuple leaves the line's defaults.
      for (final LogFieldGroup group : GROUPS) {
        final var tuples = group.getTuples();
        for (final var tuple : tuples) {
          if (tuple.matches(this)) {
            tuple.apply(this, line);
            break;
          }
        }
      }
    } else {
      // On error none of the field values are copied; setErrorMsg marks the line as both errored
      // and skipped.
      line.setErrorMsg(errorMsg);
    }
    return line;
  }
}
