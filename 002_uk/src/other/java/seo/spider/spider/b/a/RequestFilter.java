/*
 * Static checks on paused CDP Fetch requests. shouldIntercept holds only for a document request
 * whose method passes the method check and whose full URL, fragment included, the crawl state
 * accepts. isAllowedResourceType is a separate test that admits documents, stylesheets, images,
 * fonts and scripts.
 */
package seo.spider.spider.b.a;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.types.network.Request;
import uk.co.mivotor.cdt.protocol.types.network.ResourceType;

final class RequestFilter {

	private final static Set<ResourceType> allowedResourceTypes = EnumSet
			.of(ResourceType.DOCUMENT, ResourceType.STYLESHEET, ResourceType.IMAGE, ResourceType.FONT,
					ResourceType.SCRIPT);

	static boolean isDocument(RequestPaused requestPaused) {
		return requestPaused.getResourceType() == ResourceType.DOCUMENT;
	}

	static boolean hasAllowedMethod(RequestPaused requestPaused) {
		return uk.co.mivotor.utils.v.id1986286646.id142006137(requestPaused.getRequest().getMethod());
	}

	static boolean shouldIntercept(id1801461608 state, RequestPaused requestPaused) {
		return state.id406866189(fullUrl(requestPaused.getRequest())) && hasAllowedMethod(requestPaused)
				&& isDocument(requestPaused);
	}

	static String fullUrl(Request request) {
		// A null fragment adds nothing; otherwise the fragment is appended unchanged. Example: url
		// '/p' with fragment '#top' gives '/p#top'.
		String fragment = Objects.requireNonNullElse(request
				.getUrlFragment(), "");
		return request.getUrl() + fragment;
	}

	static boolean isAllowedResourceType(RequestPaused pausedRequest) {
		return allowedResourceTypes.contains(pausedRequest.getResourceType());
	}

}
