/*
 * Turns Chrome DevTools Protocol events and types into one-line log strings, and dumps any object
 * as pretty-printed JSON. Each describe method joins fixed "key:value" pairs and adds optional
 * fields only when they are non-null. Request and location URLs go through truncateDataUrl so that
 * long inline data: URLs stay short. All methods are static and keep no state; the event
 * describers are package-private.
 */
package seo.spider.spider.cdp;

import com.google.gson.GsonBuilder;

import uk.co.mivotor.cdt.protocol.events.fetch.AuthRequired;
import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFailed;
import uk.co.mivotor.cdt.protocol.events.network.RequestWillBeSent;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;
import uk.co.mivotor.cdt.protocol.types.audits.SourceCodeLocation;
import uk.co.mivotor.cdt.protocol.types.network.CookieParam;

public final class EventLogFormatter {

    /**
     * Builds a new Gson with pretty printing on every call, so nothing is cached between calls and
     * the output is indented, multi-line JSON.
     */
    public static String toPrettyJson(Object object) {
        final var gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(object);
    }

    /**
     * Name and value are always printed, and a null one shows as the text null. Each other
     * attribute adds a ", key:value" segment only when its getter returns non-null. Example: a
     * cookie with only name a, value b and path / gives "CookieParam: name:a, value:b, path:/".
     */
    public static String describeCookie(CookieParam cookie) {
        return "CookieParam: "
                + "name:"
                + cookie.getName()
                + ", value:"
                + cookie.getValue()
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
                + (cookie.getSourcePort() != null ? ", sourcePort:" + cookie.getSourcePort()
                : "");
    }

    /**
     * Produces url:line:column, with a long data: URL shortened first.
     */
    public static String describeLocation(SourceCodeLocation location) {
        return truncateDataUrl(location.getUrl()) + ":" + location.getLineNumber() + ":"
                + location.getColumnNumber();
    }

    /**
     * The redirect segment appears only when the event carries a redirect response. Its URL is
     * taken from that response and is not passed through truncateDataUrl.
     */
    static String describeRequestWillBeSent(final RequestWillBeSent event) {
        return "url:"
                + truncateDataUrl(event.getRequest().getUrl())
                + ", requestId:"
                + event.getRequestId()
                + ", frameId:"
                + event.getFrameId()
                + ", method:"
                + event.getRequest().getMethod()
                + ", resourceType:"
                + event.getType()
                + (event.getRedirectResponse() != null ? ", redirect url:"
                + event.getRedirectResponse()
                                                                                                 .getUrl() : "");
    }

    /**
     * The status comes from the nested response, while the resource type comes from the event
     * itself.
     */
    static String describeResponseReceived(final ResponseReceived event) {
        return "url:"
                + truncateDataUrl(event.getResponse().getUrl())
                + ", requestId:"
                + event.getRequestId()
                + ", frameId:"
                + event.getFrameId()
                + ", resourceType:"
                + event.getType()
                + ", status:"
                + event.getResponse().getStatus();
    }

    /**
     * The status and error segments are added only when present on the event, so one method serves
     * paused events with and without response data.
     */
    static String describeRequestPaused(final RequestPaused event) {
        return "url:"
                + truncateDataUrl(event.getRequest().getUrl())
                + ", requestId:"
                + event.getRequestId()
                + ", frameId:"
                + event.getFrameId()
                + ", method:"
                + event.getRequest().getMethod()
                + ", resourceType:"
                + event.getResourceType()
                + (event.getResponseStatusCode() != null ? ", status:" + event.getResponseStatusCode()
                : "")
                + (event.getResponseErrorReason() != null ? ", error:"
                + event.getResponseErrorReason() : "");
    }

    /**
     * Unlike the other describers, this one has no URL. The error text and blocked reason are
     * wrapped in single quotes, and the CORS part prints the literal null when the event has no
     * CORS status.
     */
    static String describeLoadingFailed(final LoadingFailed event) {
        return "type:"
                + event.getType()
                + ", requestId:"
                + event.getRequestId()
                + ", error text:'"
                + event.getErrorText()
                + "', "
                + "cancelled;"
                + event.getCanceled()
                + ", blocked reason:'"
                + event.getBlockedReason()
                + "', "
                + "corsErrorStatus:"
                + (event.getCorsErrorStatus() != null ? "corsError:"
                + event.getCorsErrorStatus().getCorsError()
                + ", failed Parameter"
                + event.getCorsErrorStatus().getFailedParameter() : "null");
    }

    /**
     * Same layout as the other request describers, without method or status; the resource type is
     * the Fetch event's own field.
     */
    static String describeAuthRequired(final AuthRequired event) {
        return "url:"
                + truncateDataUrl(event.getRequest().getUrl())
                + ", requestId:"
                + event.getRequestId()
                + ", frameId:"
                + event.getFrameId()
                + ", resourceType:"
                + event.getResourceType();
    }

    /**
     * Expects a non-null url. Only data: URLs longer than 100 characters are cut, to their first
     * 100 characters plus a marker; every other URL passes through unchanged. Example: a
     * 250-character data: URL becomes 100 characters followed by "... (truncated)", while a
     * 250-character https URL is kept whole.
     */
    private static String truncateDataUrl(final String url) {
        return (url.startsWith("data:") && url.length() > 100) ? url.substring(0, 100) + "... (truncated)"
                : url;
    }
}
