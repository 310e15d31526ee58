/*
 * Static checks on paused DevTools requests, plus a filter for one known interception error.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;
import com.hubspot.chrome.devtools.client.core.network.Request;
import com.hubspot.chrome.devtools.client.core.network.ResourceType;
import com.hubspot.chrome.devtools.client.exceptions.ChromeDevToolsException;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import lombok.extern.log4j.Log4j2;

import uk.co.mivotor.utils.http.HttpRequestHeaders;

@Log4j2
public final class InterceptFilters {

  /**
   * The five resource types that isInterceptedType accepts; every other type gives false.
   */
  private static final Set<ResourceType> interceptedTypes = EnumSet.of(
    ResourceType.DOCUMENT,
    ResourceType.STYLESHEET,
    ResourceType.IMAGE,
    ResourceType.FONT,
    ResourceType.SCRIPT
  );

  private InterceptFilters() {

  }

  static boolean isDocumentRequest(RequestPausedEvent event) {
    return event.getResourceType() == ResourceType.DOCUMENT;
  }

  static boolean hasAllowedMethod(RequestPausedEvent event) {
    return HttpRequestHeaders.isSupportedMethod(event.getRequest().getMethod());
  }

  static boolean shouldIntercept(BrowserTab tab, RequestPausedEvent event) {
    // Intercepts only when the tab will follow the full URL, the method is supported and the
    // request is for a document.
    boolean shouldIntercept = tab.shouldFollow(getFullUrl(event.getRequest()));
    return shouldIntercept && hasAllowedMethod(event) && isDocumentRequest(event);
  }

  static String getFullUrl(Request request) {
    // A null fragment becomes empty, so a URL u with fragment #top yields u#top, and without a
    // fragment stays u.
    String fragment = Objects.requireNonNullElse(request.getUrlFragment(), "");
    return request.getUrl() + fragment;
  }

  static boolean isInterceptedType(RequestPausedEvent event) {
    return interceptedTypes.contains(event.getResourceType());
  }

  static void ignoreInvalidInterception(ChromeDevToolsException error) {
    // Both sides are lower-cased with Locale.ROOT, so the match ignores case; any other error is
    // rethrown unchanged.
    if (error.getMessage().toLowerCase(Locale.ROOT).contains("Invalid InterceptionId".toLowerCase(Locale.ROOT))) {
      log.debug("Ignoring {}", "Invalid InterceptionId");
    } else{
      throw error;
    }
  }
}
