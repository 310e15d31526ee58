/*
 * Handles Chrome DevTools events while waiting for the first request of a page load. When that
 * request is paused, its own headers (minus Host and Connection) plus the enabled, valid custom
 * headers from configuration are recorded with the request and the frame id. If a response arrives
 * first instead, the matching recorded request's resource joins the context's spider URLs and gets
 * the response headers. Either event moves to CdpAwaitingPageLoadState, while a loading failure
 * ends interception.
 */
package seo.spider.spider.cdp;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.CustomHttpHeadersConfig;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFailed;
import uk.co.mivotor.cdt.protocol.events.network.RequestWillBeSent;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;
import uk.co.mivotor.cdt.protocol.types.fetch.HeaderEntry;

public final class CdpAwaitingFirstRequestState extends CdpState {

    public CdpAwaitingFirstRequestState(InterceptionContext context) {
        super("CdpAwaitingFirstRequestState", context);
    }

    @Override
    public void onRequestPaused(final RequestPaused event) {
        final List<HeaderEntry> headers = fetchHeaders(getContext().getSpiderConfig()
                                                                   .getCustomHttpHeaders(),
                event
        );

        // Both this method and onResponseReceived store the frame id, so it is set by whichever
        // event arrives first.
        getContext().setFrameId(event.getFrameId());
        recordRequest(event, headers);
        transitionTo(new CdpAwaitingPageLoadState(getContext()));
    }

    @Override
    public void onLoadingFailed(final LoadingFailed event) {
        super.onLoadingFailed(event);
        // The base handling runs before failing, and failure is final here because nothing can
        // load without the initial request.
        fail("initial request failed");
    }

    @Override
    public void onRequestWillBeSent(final RequestWillBeSent event) {
        log(event);
    }

    @Override
    public void onResponseReceived(final ResponseReceived event) {
        getContext().setFrameId(event.getFrameId());
        log(event);

        // Only a request recorded earlier is updated; an unknown request id skips this block, yet
        // the state still changes below.
        findRequest(event.getRequestId()).ifPresent(request -> {
            getContext().getSpiderUrls().add(request.getResource());
            request.getResource().setResponseTimeMs(event.getResponse().getStatus());
            applyResponseHeaders(request, HeaderEntries.fromMap(event.getResponse().getHeaders()));
        });

        transitionTo(new CdpAwaitingPageLoadState(getContext()));
    }

    private static List<HeaderEntry> fetchHeaders(final CustomHttpHeadersConfig headersFromUi,
                                                  final RequestPaused event
    ) {
        final List<HeaderEntry> extraHeaders = new ArrayList<>();
        // The paused request's own headers fill the list first, and configured headers are added
        // after them through addHeader.
        HeaderEntries.fromMap(event.getRequest().getHeaders())
                                        .stream()
                                        .filter(h -> !isFilteredHeader(h))
                                        .forEach(extraHeaders::add);
        headersFromUi.getEnabledHttpHeaders()
                                        .stream()
                                        .filter(CdpState::isValidHeader)
                                        .forEach(h -> addHeader(extraHeaders,
                                                h.getName(),
                                                h.getValue()
                                        ));
        return extraHeaders;
    }

    private static boolean isFilteredHeader(final HeaderEntry h) {
        // Matching is case-sensitive, so a lower-case "host" or "connection" header is kept.
        return switch (h.getName()) {
            case "Host", "Connection" -> true;
            default                     -> false;
        };
    }
}
