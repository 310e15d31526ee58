/*
 * Turns CDP events, cookies and script locations into one-line text, and any object into indented
 * JSON through Gson. Each describe overload joins chosen fields as "key:value" pairs in a fixed
 * order. Optional fields are added only when they are non-null, so a line never shows an empty
 * key. Every URL passes through truncateUrl, so long data: URLs are shortened. All members are
 * static and hold no state, so calls are independent.
 */
package seo.spider.spider.b.a;

import com.google.gson.GsonBuilder;

import uk.co.mivotor.cdt.protocol.events.fetch.AuthRequired;
import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFailed;
import uk.co.mivotor.cdt.protocol.events.network.RequestWillBeSent;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;
import uk.co.mivotor.cdt.protocol.types.audits.SourceCodeLocation;
import uk.co.mivotor.cdt.protocol.types.network.CookieParam;
import uk.co.mivotor.cdt.protocol.types.network.CorsErrorStatus;

public final class CdpEventFormatter {

  /**
   * A new Gson is built on every call with pretty printing on, so the output is multi-line
   * indented JSON and nothing is cached between calls.
   */
  public static String toPrettyJson(Object object) {
    return new GsonBuilder()
        .setPrettyPrinting()
        .create()
        .toJson(object);
  }

  /**
   * Name and value are always printed, and string concatenation shows a null one as "null". Every
   * later field is added with its ", key:" prefix only when its getter returns non-null.
   */
  public static String describe(CookieParam cookie) {
    return "CookieParam: name:" + cookie.getName() + ", value:" + cookie.getValue()
        + (cookie.getUrl() != null ? ", url:" + cookie.getUrl() : "")
        + (cookie.getDomain() != null ? ", domain:" + cookie.getDomain() : "")
        + (cookie.getPath() != null ? ", path:" + cookie.getPath() : "")
        + (cookie.getSecure() != null ? ", secure:" + cookie.getSecure() : "")
        + (cookie.getHttpOnly() != null ? ", httpOnly:" + cookie.getHttpOnly() : "")
        + (cookie.getSameSite() != null ? ", sameSite:" + cookie.getSameSite() : "")
        + (cookie.getExpires() != null ? ", expires:" + cookie.getExpires() : "")
        + (cookie.getPriority() != null ? ", priority:" + cookie.getPriority() : "")
        + (cookie.getSameParty() != null ? ", sameParty:" + cookie.getSameParty() : "")
        + (cookie.getSourceScheme() != null ? ", sourceScheme:" + cookie.getSourceScheme() : "")
        + (cookie.getSourcePort() != null ? ", sourcePort:" + cookie.getSourcePort() : "");
  }

  /**
   * Gives url:line:column, for example "app.js:10:5", with the URL first shortened by truncateUrl.
   */
  public static String describe(SourceCodeLocation location) {
    return truncateUrl(location.getUrl()) + ":" + location.getLineNumber() + ":"
        + location.getColumnNumber();
  }

  /**
   * The redirect part is added only when the event carries a redirect response, and it shows that
   * response's URL.
   */
  static String describe(RequestWillBeSent requestWillBeSent) {
    return "url:" + truncateUrl(requestWillBeSent.getRequest().getUrl())
        + ", requestId:" + requestWillBeSent.getRequestId()
        + ", frameId:" + requestWillBeSent.getFrameId()
        + ", method:" + requestWillBeSent.getRequest().getMethod()
        + ", resourceType:" + requestWillBeSent.getType()
        + (requestWillBeSent.getRedirectResponse() != null
        ? ", redirect url:" + requestWillBeSent.getRedirectResponse().getUrl()
        : "");
  }

  static String describe(ResponseReceived responseReceived) {
    return "url:" + truncateUrl(responseReceived.getResponse().getUrl())
        + ", requestId:" + responseReceived.getRequestId()
        + ", frameId:" + responseReceived.getFrameId()
        + ", resourceType:" + responseReceived.getType()
        + ", status:" + responseReceived.getResponse().getStatus();
  }

  /**
   * Status and error reason are each added only when present on the paused event.
   */
  static String describe(RequestPaused requestPaused) {
    return "url:" + truncateUrl(requestPaused.getRequest().getUrl())
        + ", requestId:" + requestPaused.getRequestId()
        + ", frameId:" + requestPaused.getFrameId()
        + ", method:" + requestPaused.getRequest().getMethod()
        + ", resourceType:" + requestPaused.getResourceType()
        + (requestPaused.getResponseStatusCode() != null
        ? ", status:" + requestPaused.getResponseStatusCode()
        : "")
        + (requestPaused.getResponseErrorReason() != null
        ? ", error:" + requestPaused.getResponseErrorReason()
        : "");
  }

  /**
   * String.valueOf turns a null type or blocked reason into "null", and corsError also stays the
   * literal "null" when the event has no CORS status. This keeps the output shape the same in
   * every case.
   */
  static String describe(LoadingFailed loadingFailed) {
    String type = String.valueOf(loadingFailed.getType());
    String requestId = loadingFailed.getRequestId();
    String errorText = loadingFailed.getErrorText();
    Boolean canceled = loadingFailed.getCanceled();
    String blockedReason = String.valueOf(loadingFailed.getBlockedReason());
    CorsErrorStatus corsErrorStatus = loadingFailed.getCorsErrorStatus();
    String corsError = "null";
    if (corsErrorStatus != null) {
      corsError =
          "corsError:" + corsErrorStatus.getCorsError() + ", failed Parameter" + corsErrorStatus.getFailedParameter();
    }
    return
        "type:" + type + ", requestId:" + requestId + ", error text:'" + errorText + "',"
            + " cancelled;" + canceled + ", blocked reason:'" + blockedReason + "', corsErrorStatus:" + corsError;
  }

  static String describe(AuthRequired authRequired) {
    return "url:" + truncateUrl(authRequired.getRequest().getUrl())
        + ", requestId:" + authRequired.getRequestId()
        + ", frameId:" + authRequired.getFrameId()
        + ", resourceType:" + authRequired.getResourceType();
  }

  /**
   * Only data: URLs longer than 100 characters are cut. For example, a 150-character data: URL
   * keeps its first 100 characters plus "... (truncated)". Other URLs come back unchanged at any
   * length. The url must be non-null, since startsWith is called on it.
   */
  private static String truncateUrl(String url) {
    if (url.startsWith("data:") && url.length() > 100) {
      return url.substring(0, 100) + "... (truncated)";
    }
    return url;
  }
}
