/*
 * Decides which paused Fetch requests the interception code acts on. shouldHandle combines three
 * checks: scope through the InterceptionContext, an allowed HTTP method, and the DOCUMENT resource
 * type. isCrawlableType is a broader, separate test that also accepts stylesheets, images, fonts
 * and scripts.
 */
package seo.spider.spider.cdp;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.types.network.Request;
import uk.co.mivotor.cdt.protocol.types.network.ResourceType;
import uk.co.mivotor.utils.http.HttpMethodUtils;

/** Static helpers for filtering {@link RequestPaused} events. */
final class RequestFilters {

    /**
     * EnumSet gives constant-time membership checks; any resource type outside these five is not
     * crawlable.
     */
    private static final Set<ResourceType> CRAWLABLE_RESOURCE_TYPES = EnumSet.of(ResourceType.DOCUMENT,
            ResourceType.STYLESHEET,
            ResourceType.IMAGE,
            ResourceType.FONT,
            ResourceType.SCRIPT
    );

    static boolean isDocument(final RequestPaused event) {
        return event.getResourceType() == ResourceType.DOCUMENT;
    }

    /**
     * Which methods count as allowed is decided entirely by HttpMethodUtils.isAllowed.
     */
    static boolean hasAllowedMethod(final RequestPaused event) {
        return HttpMethodUtils.isAllowed(event.getRequest().getMethod());
    }

    /**
     * Returns {@code true} when the request is a document in crawl scope with an allowed method
     * and should be handled.
     */

    static boolean shouldHandle(final InterceptionContext ctx, final RequestPaused event) {
        final var req = event.getRequest();
        // The scope check always runs first, on the URL including its fragment. The method and
        // type checks run only when it passes, because && short-circuits.
        final var canProcess = ctx.isInScope(fullUrl(req));
        if (canProcess && hasAllowedMethod(event) && isDocument(event)) {
            return true;
        }

        return false;
    }

    static String fullUrl(final Request req) {
        final var urlPath = Objects.requireNonNullElse(req.getUrlFragment(), "");
        return req.getUrl() + urlPath;
    }

    static boolean isCrawlableType(final RequestPaused event) {
        return CRAWLABLE_RESOURCE_TYPES.contains(event.getResourceType());
    }
}
