/*
 * Holds the parsed values of one log line, filled in by LogFieldGroup consumers through
 * package-private fields. The request URI is built lazily: LogFileLineBuilder.build leaves a
 * reference to itself in builder, and the first getRequestUri call runs the URL tuples against it
 * and then drops the reference. Recording an error marks a line as skipped as well as failed.
 * equals compares every value field, including the resolved URI.
 */
package uk.co.mivotor.analyser.g.d;

import java.util.List;
import java.util.Objects;

/** Contains the values of a line of a log file. */
public final class LogFileLine {

  /**
   * Package-private so LogFileLineBuilder.build can copy its line number without a setter.
   */
  long lineNumber = 0L;
  private boolean shouldSkip = false;
  private boolean lineHasError = false;
  private String errorMsg = "";

  long timeStamp;
  /**
   * -1 marks "no response code"; RequiredField treats it as missing, as it does a timeStamp of 0.
   */
  int responseCode = -1;
  String remoteHost = "";
  String requestUri = "";
  String method = "";
  String httpVersion = "";
  String referer = "";
  String userAgent = "";
  long responseBytes;
  long timeTakenMs;
  String contentType = "";
  private String countryCode = "";
  private double co2GrammesGreen = 0.0;

  /**
   * Non-null only between build and the first getRequestUri call; it holds the builder whose URL
   * columns are still to be resolved.
   */
  LogFileLineBuilder builder = null;

  public long getLineNumber() {
    return lineNumber;
  }

  public void setLineNumber(final long lineNumber) {
    this.lineNumber = lineNumber;
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public String getRemoteHost() {
    return remoteHost;
  }

  public int getResponseCode() {
    return responseCode;
  }

  public String getRequestUri() {
    // Only the first call resolves the URL, and later calls return the stored value. The first URL
    // tuple that matches writes the URI and the loop stops, so later fallbacks never override it.
    if (builder != null) {
      final List<FieldGroupTuple> tuples = LogFieldGroup.URL.getTuples();
      for (final FieldGroupTuple tuple : tuples) {
        if (tuple.matches(builder)) {
          tuple.apply(builder, this);
          break;
        }
      }
      // Dropping the reference makes resolution happen once, and this line no longer holds the
      // builder.
      builder = null;
    }
    return requestUri;
  }

  public void setRequestUri(final String requestUri) {
    // Values longer than 10000 characters are cut down, and null stays null.
    this.requestUri = truncate(requestUri);
  }

  public String getMethod() {
    return method;
  }

  public String getHttpVersion() {
    return httpVersion;
  }

  public String getUserAgent() {
    return userAgent;
  }

  public String getReferer() {
    return referer;
  }

  public long getResponseBytes() {
    return responseBytes;
  }

  public long getTimeTakenMs() {
    return timeTakenMs;
  }

  public String getContentType() {
    return contentType;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  /** Sets whether this line is to be skipped. */
  public void setShouldSkip(final boolean shouldSkip) {
    // The argument is applied, so a line can be un-skipped through this method.
    this.shouldSkip = shouldSkip;
  }

  /** A method to set the error message: <code>errorMsg</code>. */
  public void setErrorMsg(final String errorMsg) {
    // Every error line is therefore skipped; setShouldSkip(false) can still clear the skip flag
    // afterwards, but lineHasError stays true.
    this.lineHasError = true;
    this.shouldSkip = true;
    this.errorMsg = errorMsg;
  }

  public boolean isShouldSkip() {
    return shouldSkip;
  }

  public boolean isLineHasError() {
    return lineHasError;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public void setCountryCode(final String countryCode) {
    this.countryCode = countryCode;
  }

  public double getCo2GrammesGreen() {
    return co2GrammesGreen;
  }

  public void setCo2GrammesGreen(final double co2GrammesGreen) {
    this.co2GrammesGreen = co2GrammesGreen;
  }

  @Override
  public String toString() {
    return "LogFileLine ["
        + "mLineNumber="
        + lineNumber
        + ", mShouldSkip="
        + shouldSkip
        + ", mLineHasError="
        + lineHasError
        + ", mErrorMsg="
        + errorMsg
        + ", mTimeStamp="
        + timeStamp
        + ", mResponseCode="
        + responseCode
        + ", mRemoteHost="
        + remoteHost
        + ", mRequestUri="
        + requestUri
        + ", mMethod="
        + method
        + ", mHttpVersion="
        + httpVersion
        + ", mReferer="
        + referer
        + ", mUserAgent="
        + userAgent
        + ", mResponseBytes="
        + responseBytes
        + ", mTimeTakenMs="
        + timeTakenMs
        + ", mContentType="
        + contentType
        + ", mCountryCode="
        + countryCode
        + ", mCo2GrammesGreen="
        + co2GrammesGreen
        + "]";
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof final LogFileLine other)) {
      return false;
    }

    // Calling getRequestUri on both lines means that comparing them can resolve their pending URLs
    // first, which sets requestUri as a side effect.
    return lineNumber == other.lineNumber
        && shouldSkip == other.shouldSkip
        && lineHasError == other.lineHasError
        && Objects.equals(errorMsg, other.errorMsg)
        && timeStamp == other.timeStamp
        && responseCode == other.responseCode
        && Objects.equals(remoteHost, other.remoteHost)
        && Objects.equals(getRequestUri(), other.getRequestUri())
        && Objects.equals(method, other.method)
        && Objects.equals(httpVersion, other.httpVersion)
        && Objects.equals(referer, other.referer)
        && Objects.equals(userAgent, other.userAgent)
        && responseBytes == other.responseBytes
        && timeTakenMs == other.timeTakenMs
        && contentType.equals(other.contentType)
        && Objects.equals(countryCode, other.countryCode)
        && Objects.equals(co2GrammesGreen, other.co2GrammesGreen)
    ;
  }

  @Override
  public int hashCode() {
    throw new UnsupportedOperationException();
  }

  /** Limits the string to at most 10000 characters. */
  private static String truncate(final String string) {
    // A 12000-character string becomes its first 10000 characters; a 5-character string is
    // returned whole.
    String result = null;
    if (string != null) {
      result = string.substring(0, Math.min(string.length(), 10000));
    }
    return result;
  }
}
