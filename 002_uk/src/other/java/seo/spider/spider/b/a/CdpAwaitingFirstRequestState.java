package seo.spider.spider.b.a;

import java.util.ArrayList;

import seo.spider.config.CustomHttpHeadersConfig;

import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFailed;
import uk.co.mivotor.cdt.protocol.events.network.RequestWillBeSent;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;
import uk.co.mivotor.cdt.protocol.types.fetch.HeaderEntry;

/**
 * Class CdpAwaitingFirstRequestState is a class that extends CdpAbstractState. It is responsible
 * for handling the state of the Chrome DevTools Protocol (CDP) where it is waiting for the very
 * first request to be sent.
 *
 * <p>This class replaces the headers of the first paused request with its Host and Connection
 * headers plus the enabled custom headers and transitions the state to the CdpRequestState. It
 * also provides logic to handle incoming responses and loading failures.</p>
 */
public final class CdpAwaitingFirstRequestState extends CdpAbstractState {

  /**
   * The state name passed up is the literal class name.
   */
  public CdpAwaitingFirstRequestState(CdpContext context) {
    super("CdpAwaitingFirstRequestState", context);
  }

  // http headers are filtered here
  @Override
  public void handle(RequestPaused event) {
    CustomHttpHeadersConfig headersConfig = context().getSpider().getHeadersConfig();
    // The header list starts empty, so any request header other than Host and Connection is
    // dropped and not forwarded.
    var requestHeaders = new ArrayList<HeaderEntry>();
    // keep only Host and Connection from the original request
    HeaderUtils.toList(event.getRequest().getHeaders()).stream()
        .filter(this::isHopHeader)
        .forEach(requestHeaders::add);
    // add custom headers
    headersConfig.getHeaders().stream()
        .filter(CdpAbstractState::isEnabled)
        .forEach(header -> addHeader(requestHeaders, header.name(), header.value()));

    // The frame of the first paused request becomes the context's frame.
    context().setFrameId(event.getFrameId());
    applyHeaders(event, requestHeaders);
    // Only the first paused request is handled here. Later events go to the request state.
    transitionTo(new CdpRequestState(context()));
  }

  @Override
  public void handle(LoadingFailed event) {
    // The inherited handling runs first. Then the whole load is failed, because any failure while
    // waiting for the first request ends it.
    super.handle(event);
    fail("initial request failed");
  }

  @Override
  public void handle(RequestWillBeSent event) {
    trackRequest(event);
  }

  @Override
  public void handle(ResponseReceived event) {
    // the frame id is not set at the Network.requestWillBeSent stage, so update it here
    context().setFrameId(event.getFrameId());
    trackResponse(event);
    // Only a response whose request id is already pending gets recorded with its status and
    // headers. A response with an unknown id adds nothing.
    findPending(event.getRequestId()).ifPresent(pendingRequest -> {
      context().getRequests().add(pendingRequest.getRecord());
      pendingRequest.getRecord().setStatusCode(event.getResponse().getStatus());
      applyResponseHeaders(pendingRequest, HeaderUtils.toList(event.getResponse().getHeaders()));
    });

    // The state changes even when no pending request matched the response.
    transitionTo(new CdpRequestState(context()));
  }

  /**
   * The name match is exact and case-sensitive, so a header named "host" in lower case would not
   * be kept.
   */
  private boolean isHopHeader(HeaderEntry header) {
    return switch (header.getName()) {
      case "Host", "Connection" -> true;
      default -> false;
    };
  }

}
