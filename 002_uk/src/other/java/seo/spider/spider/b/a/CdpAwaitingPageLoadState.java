/*
 * Waits for the page-load event after navigation and decides what happens to the page next.
 * Entering the state sets a 60-second timeout, and request, response and loading-failure events
 * are ignored while it waits. Paused requests are either passed to continueInterceptedRequest or
 * continued with their own headers. Auth challenges are answered from the default Authenticator.
 * The load event moves the page on to an HTML state or a JS snippet state, or fails it. A timeout
 * cleans up the context and fails the page.
 */
package seo.spider.spider.b.a;

import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import javafx.util.Pair;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.PageTypeChecker;

import uk.co.mivotor.cdt.protocol.events.fetch.AuthRequired;
import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFailed;
import uk.co.mivotor.cdt.protocol.events.network.RequestWillBeSent;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;
import uk.co.mivotor.cdt.protocol.types.fetch.AuthChallengeResponse;
import uk.co.mivotor.cdt.protocol.types.fetch.AuthChallengeResponseResponse;
import uk.co.mivotor.cdt.protocol.types.fetch.AuthChallengeSource;
import uk.co.mivotor.seospider.data.HttpStatusUtils;
import uk.co.mivotor.seospider.data.ResponseData;
import uk.co.mivotor.utils.X.AuthOriginResolver;

public class CdpAwaitingPageLoadState extends CdpEventState {
  private static final Logger LOGGER = LogManager.getLogger(CdpAwaitingPageLoadState.class);

  public CdpAwaitingPageLoadState(CdpContext context) {
    super("CdpAwaitingPageLoadState", context);
  }

  @Override
  public final void onEnter() {
    // TimeUnit.SECONDS.toMillis(60) gives 60000 ms, and onTimeout fires if no load event arrives
    // within that time.
    getContext().setTimeoutMillis(TimeUnit.SECONDS.toMillis(60));
  }

  @Override
  public final void onRequestWillBeSent(RequestWillBeSent request) { ignoreEvent(request); }

  @Override
  public final void onResponseReceived(ResponseReceived response) { ignoreEvent(response); }

  @Override public final void onLoadingFailed(LoadingFailed error) { ignoreEvent(error); }

  @Override
  public final void onRequestPaused(RequestPaused paused) {
    // Only requests that pass all four checks go through the interception path: interceptable, in
    // the main frame, not an ignored URL, and allowed. Any other paused request is continued
    // unchanged, with its headers converted to entries.
    if (RequestFilter.isInterceptable(paused) && getContext().isMainFrame(paused.getFrameId()) && !getContext().isIgnoredUrl(paused.getRequest().getUrl()) && RequestFilter.isAllowed(paused)) {
      continueInterceptedRequest(paused);
    } else {
      continuePausedRequest(paused, HeaderUtils.toHeaderEntries(paused.getRequest().getHeaders()));
    }
  }

  /**
   * Paused requests that arrive through the fallback route are treated as unexpected.
   */
  @Override public final void onRequestPausedFallback(RequestPaused paused) { onUnexpectedRequestPaused(paused); }

  @Override
  public final void onPageLoaded() {
    // The response is refreshed before the status is read, so the checks below see the loaded
    // page's data.
    getContext().updateResponse();

    // Status is checked before content type, so a 404 HTML page fails with "non 2xx response" and
    // never reaches the HTML check.
    if (HttpStatusUtils.isSuccessful(getContext().getResource().getStatusCode())) {

      if (PageTypeChecker.isHtml((ResponseData) getContext().getResource())) {
        changeState(new CdpHtmlPageState(getContext()));
      } else if (getContext().hasJsSnippets()) {
        changeState(new CdpNonHtmlPageExecuteJsSnippetState(getContext()));
      } else {
        fail("non html url");
      }
    } else {
      fail("non 2xx response");
    }
  }

  @Override
  public final void onAuthRequired(AuthRequired authRequired) {
    AuthChallengeResponse authChallengeResponse = new AuthChallengeResponse();
    final var credentials = getAuthCredentials(authRequired);

    // isBlank means a user name made only of spaces also cancels the challenge. The helper returns
    // an empty user name when no credentials were found.
    if (!credentials.getKey().isBlank()) {
      authChallengeResponse.setResponse(AuthChallengeResponseResponse.PROVIDE_CREDENTIALS);
      authChallengeResponse.setUsername(credentials.getKey());
      authChallengeResponse.setPassword(credentials.getValue());
    } else {
      authChallengeResponse.setResponse(AuthChallengeResponseResponse.CANCEL_AUTH);
    }

    getFetchDomain().respondToAuth(authRequired, authChallengeResponse);
  }

  @Override
  public final void onTimeout() {
    LOGGER.warn(
      () -> "Timed out waiting for pageLoadEvent"
          + ", pageUrl:" + getContext().getResource().getUrl()
          + ", chromeInstanceId:" + getContext().getChromeInstanceId()
          + ", state:" + this.toString()
    );
    // Cleanup runs before fail, so the context is cleaned up before the state changes.
    CdpCleanup.cleanup(getContext());
    fail("TimeOutAwaitingPageLoad");
  }

  // Asks the default Authenticator for credentials; an empty user name means none were supplied
  private static Pair<String, String> getAuthCredentials(AuthRequired authRequired) {
    // This starts as an empty pair, so a null result, an empty user name or a URL error all lead
    // the caller to cancel authentication.
    Pair<String, String> creds = new Pair<>("", "");
    try {
      URI authUrl = new URI(authRequired.getRequest().getUrl());
      // The host comes from the challenge origin, and an empty string is used when the resolver
      // yields nothing.
      String host = AuthOriginResolver.resolve(authRequired.getAuthChallenge().getOrigin()).orElse("");
      // The port is taken from the URI and is -1 when the URL has none. A PROXY challenge source
      // asks for proxy credentials, and every other source asks as SERVER.
      PasswordAuthentication auth = Authenticator.requestPasswordAuthentication(
        host,
        null,
        authUrl.getPort(),
        authUrl.getScheme(),
        "",
        authRequired.getAuthChallenge().getScheme(),
        authUrl.toURL(),
        authRequired.getAuthChallenge().getSource() == AuthChallengeSource.PROXY ? Authenticator.RequestorType.PROXY : Authenticator.RequestorType.SERVER
      );

      if (auth != null && !auth.getUserName().isEmpty()) {
        creds = new Pair<>(auth.getUserName(), new String(auth.getPassword()));
      }
    } catch (URISyntaxException | MalformedURLException e) {
      // A URL that cannot be parsed is only logged, and the empty pair is returned.
      LOGGER.error("onAuthRequired", e);
    }

    return creds;
  }
}
