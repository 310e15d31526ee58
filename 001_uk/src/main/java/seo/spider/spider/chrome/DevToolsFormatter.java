/*
 * Builds one-line, human-readable log strings from Chrome DevTools protocol events and values. It
 * also has a pretty-printed JSON dump of any object. Each describer joins labelled fields and
 * omits optional parts that are null, or prints them as "null". URLs go through truncateDataUrl so
 * long data: URLs don't flood the log. Nested objects that may be absent, such as the request or
 * response, are read through describeOrNull.
 */
package seo.spider.spider.chrome;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hubspot.chrome.devtools.client.core.audits.SourceCodeLocation;
import com.hubspot.chrome.devtools.client.core.fetch.AuthRequiredEvent;
import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;
import com.hubspot.chrome.devtools.client.core.network.CookieParam;
import com.hubspot.chrome.devtools.client.core.network.CorsErrorStatus;
import com.hubspot.chrome.devtools.client.core.network.DataReceivedEvent;
import com.hubspot.chrome.devtools.client.core.network.LoadingFailedEvent;
import com.hubspot.chrome.devtools.client.core.network.LoadingFinishedEvent;
import com.hubspot.chrome.devtools.client.core.network.Request;
import com.hubspot.chrome.devtools.client.core.network.RequestWillBeSentEvent;
import com.hubspot.chrome.devtools.client.core.network.Response;
import com.hubspot.chrome.devtools.client.core.network.ResponseReceivedEvent;

import java.util.function.Function;

public final class DevToolsFormatter {

  /**
   * Builds a new pretty-printing Gson on each call, so the output is indented, multi-line JSON.
   */
  public static String toJson2(Object fetchResultResponse) {
    final Gson g = new GsonBuilder().setPrettyPrinting().create();
    return g.toJson(fetchResultResponse);
  }

  /**
   * Name and value are always printed. Each later attribute is appended as ", key:value" only when
   * its getter returns non-null. For example, a cookie with only a domain set gives "CookieParam:
   * name:a, value:b, domain:x".
   */
  public static String describeCookie(CookieParam p) {
    return "CookieParam: name:" + p.getName() + ", value:" + p.getValue()
        + (p.getUrl() != null ? ", url:" + p.getUrl() : "")
        + (p.getDomain() != null ? ", domain:" + p.getDomain() : "")
        + (p.getPath() != null ? ", path:" + p.getPath() : "")
        + (p.getSecure() != null ? ", secure:" + p.getSecure() : "")
        + (p.getHttpOnly() != null ? ", httpOnly:" + p.getHttpOnly() : "")
        + (p.getSameSite() != null ? ", sameSite:" + p.getSameSite() : "")
        + (p.getExpires() != null ? ", expires:" + p.getExpires() : "")
        + (p.getPriority() != null ? ", priority:" + p.getPriority() : "")
        + (p.getSourceScheme() != null ? ", sourceScheme:" + p.getSourceScheme() : "")
        + (p.getSourcePort() != null ? ", sourcePort:" + p.getSourcePort() : "");
  }

  /**
   * Formats as url:line:column, with data: URLs shortened first.
   */
  public static String describeLocation(SourceCodeLocation location) {
    return truncateDataUrl(location.getUrl()) + ":" + location.getLineNumber() + ":"
        + location.getColumnNumber();
  }

  /**
   * The URL and method come from the nested request, so a missing request shows "null" for both.
   * The redirect URL is added only when the event carries a redirect response.
   */
  static String describeRequestSent(RequestWillBeSentEvent event) {
    return "url:" + describeOrNull(event.getRequest(), r -> truncateDataUrl(r.getUrl()))
        + ", requestId:" + event.getRequestId() + ", frameId:" + event.getFrameId() + ", method:"
        + describeOrNull(event.getRequest(), Request::getMethod) + ", resourceType:"
        + event.getType()
        + (event.getRedirectResponse() != null ?
            ", redirect url:" + event.getRedirectResponse().getUrl() :
            "");
  }

  /**
   * The status is converted with String.valueOf inside describeOrNull, so a missing response gives
   * "status:null" instead of throwing.
   */
  static String describeResponse(ResponseReceivedEvent event) {
    return "url:" + describeOrNull(event.getResponse(), r -> truncateDataUrl(r.getUrl()))
        + ", requestId:" + event.getRequestId() + ", frameId:" + event.getFrameId()
        + ", resourceType:" + event.getType() + ", status:" + describeOrNull(event.getResponse(),
        (Response response) -> String.valueOf(response.getStatus()));
  }

  /**
   * Status and error reason are each appended only when present. A paused request usually has
   * neither, while a paused response has a status or an error.
   */
  public static String describePausedRequest(RequestPausedEvent e) {
    return "url:" + describeOrNull(e.getRequest(), r -> truncateDataUrl(r.getUrl())) + ", requestId:"
        + e.getRequestId() + ", frameId:" + e.getFrameId() + ", method:" + describeOrNull(e.getRequest(), Request::getMethod) + ", resourceType:"
        + e.getResourceType() + (e.getResponseStatusCode() != null ?
        ", status:" + e.getResponseStatusCode() :
        "") + (e.getResponseErrorReason() != null ?
        ", error:" + e.getResponseErrorReason() :
        "");
  }

  /**
   * String.valueOf and plain concatenation turn null type, id, blocked reason and error text into
   * the text "null". CORS details appear only when a CORS error status is present.
   */
  static String describeLoadingFailure(LoadingFailedEvent e) {
    final String type = String.valueOf(e.getType());
    final String requestId = String.valueOf(e.getRequestId());
    final String errorText = e.getErrorText();
    final Boolean canceled = e.getCanceled();
    final String blockedReason = String.valueOf(e.getBlockedReason());
    final CorsErrorStatus corsStatus = e.getCorsErrorStatus();
    final String corsErrorStatus =
        corsStatus != null ? "corsError:" + corsStatus.getCorsError() + ", failed Parameter"
            + corsStatus.getFailedParameter() : "null";
    return "type:" + type + ", requestId:" + requestId + ", error text:'" + errorText
        + "', cancelled;" + canceled + ", blocked reason:'" + blockedReason
        + "', corsErrorStatus:" + corsErrorStatus;
  }

  static String describeDataReceived(DataReceivedEvent e) {
    return "requestId:" + e.getRequestId() + ", dataLength:" + e.getDataLength()
        + ", encodedDataLength:" + e.getEncodedDataLength();
  }

  static String describeLoadingFinished(LoadingFinishedEvent e) {
    return "requestId:" + e.getRequestId() + ", encodedDataLength:" + e.getEncodedDataLength();
  }

  static String describeAuthRequired(AuthRequiredEvent authRequired) {
    return "url:" + describeOrNull(authRequired.getRequest(), r -> truncateDataUrl(r.getUrl()))
        + ", requestId:" + authRequired.getRequestId() + ", frameId:" + authRequired.getFrameId()
        + ", resourceType:" + authRequired.getResourceType();
  }

  /**
   * Applies the describer only to a non-null value. Otherwise it returns the literal "null", which
   * keeps callers free of null checks on nested objects.
   */
  private static <T> String describeOrNull(T event, Function<T, String> describe) {
    return event != null ? describe.apply(event) : "null";
  }

  /**
   * Only data: URLs longer than 100 characters are cut. A 250-character data URL becomes its first
   * 100 characters plus "... (truncated)". Other URLs are returned unchanged whatever their
   * length. The url must not be null, because startsWith is called on it.
   */
  private static String truncateDataUrl(String url) {
    String actual = url;
    if (url.startsWith("data:") && url.length() > 100) {
      actual = url.substring(0, 100) + "... (truncated)";
    }
    return actual;
  }

}
