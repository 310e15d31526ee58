/*
 * Handles the first network events of a tab's page load. A loading failure ends the tab as FAILED.
 * A paused main request or a received response moves the tab to CdpAwaitingPageLoadState,
 * whichever arrives first. For a paused request, the headers to send are rebuilt from the original
 * request plus the configured custom headers, and then the request is continued. For a response,
 * the status and headers are stored on the last recorded entry for that request id, and that
 * entry's URL is added to the tab's page URL list.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.client.core.fetch.HeaderEntry;
import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;
import com.hubspot.chrome.devtools.client.core.network.LoadingFailedEvent;
import com.hubspot.chrome.devtools.client.core.network.RequestWillBeSentEvent;
import com.hubspot.chrome.devtools.client.core.network.ResponseReceivedEvent;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.CustomHttpHeadersConfig;

/**
 * waits for the main page request to be paused or answered
 */
public final class CdpAwaitingFirstRequestState extends ChromeEventHandler {
    public CdpAwaitingFirstRequestState(final BrowserTab state) {
        super("CdpAwaitingFirstRequestState", state);
    }

    @Override
    public final void onRequestIntercepted(final RequestPausedEvent event) {
        //intercept, add any custom headers
        final CustomHttpHeadersConfig customHttpHeaders = getState().getConfig().getCustomHttpHeadersConfig();
        final List<HeaderEntry> requestedHeaders = new ArrayList<>();
        // The headers of the original request are carried over, except Host and Connection.
        HeaderUtils.toHeaderEntries(event.getRequest().getHeaders()).stream()
                .filter(header -> !isHopByHopHeader(header))
                .forEach(requestedHeaders::add);
        // Custom headers are added after those, skipping any that isIgnoredHeader matches.
        customHttpHeaders.getActiveHttpHeaders().stream()
                .filter(header -> !isIgnoredHeader(header))
                .forEach(header -> addHeader(requestedHeaders, header.getName(), header.getValue()));

        getState().navigate(event.getFrameId().getValue());
        handleRequestPaused(event, requestedHeaders); //continue request, adding custom headers
        // From here on, events go to the page-load state rather than back through this method.
        attachHandler(new CdpAwaitingPageLoadState(getState()));
    }

    @Override
    public final void onNetLoadingFailed(final LoadingFailedEvent event) {
        // The superclass handles the event first. Then any loading failure seen in this state ends
        // the whole tab as failed.
        super.onNetLoadingFailed(event);
        getState().finish(CompletionStatus.FAILED, "initial request failed");
    }

    @Override
    public final void onNetRequestWillBeSent(final RequestWillBeSentEvent event) {
        handleRequestWillBeSent(event);
    }

    @Override
    public final void onNetResponseReceived(final ResponseReceivedEvent event) { //initial request has a response, wait for load here
        getState().navigate(event.getFrameId().getValue());
        handleResponseReceived(event);

        //store response header data
        final List<PageRequestData> responses = findEntries(event.getRequestId());
        // findEntries can return several entries for one request id, and only the last one is
        // updated. When the list is empty, nothing is stored, but the handler still switches
        // below.
        if (!responses.isEmpty()) {
            final PageRequestData requestData = responses.getLast();
            getState().getPageUrls().add(requestData.getUrl());
            requestData.getUrl().setStatusCode(event.getResponse().getStatus());
            populateResponse(requestData, HeaderUtils.toHeaderEntries(event.getResponse().getHeaders()));
        }

        // The switch happens whether or not an entry was found, so a response with no recorded
        // request still moves the tab on.
        attachHandler(new CdpAwaitingPageLoadState(getState()));
    }

    /**
     * The match is exact and case sensitive, so "Host" is dropped but a header named "host" would
     * pass through.
     */
    private static boolean isHopByHopHeader(final HeaderEntry header) {
        return switch (header.getName()) {
        case "Host", "Connection" -> true;
        default -> false;
        };
    }

}
