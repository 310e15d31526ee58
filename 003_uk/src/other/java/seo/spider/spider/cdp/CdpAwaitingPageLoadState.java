/*
 * Waits up to 60 seconds for a rendered page to finish loading, then hands off to the next state.
 * On onReset, a 2xx tab status moves on to AwaitAjaxTimerState and any other status completes the
 * render. On onTimeout, StopRenderingState takes over. Meanwhile, HTTP or proxy authentication
 * challenges are answered with credentials from the JVM-wide java.net.Authenticator, or cancelled
 * when it supplies none.
 */
package seo.spider.spider.cdp;

import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javafx.util.Pair;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.cdt.protocol.events.fetch.AuthRequired;
import uk.co.mivotor.cdt.protocol.types.fetch.AuthChallengeResponse;
import uk.co.mivotor.cdt.protocol.types.fetch.AuthChallengeResponseResponse;
import uk.co.mivotor.cdt.protocol.types.fetch.AuthChallengeSource;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.utils.url2.UrlUtils;

public class CdpAwaitingPageLoadState extends CdpPageLoadingState {
	
	private static final Logger logger = LogManager.getLogger(CdpAwaitingPageLoadState.class);

	public CdpAwaitingPageLoadState(final InterceptionContext context) {
		super("CdpAwaitingPageLoadState", context);
	}
	
	@Override
	public void onEnter() {
		// TimeUnit turns 60 seconds into 60000 ms for the context's wait, and the label names what
		// is being waited for.
		getContext().waitFor(TimeUnit.SECONDS.toMillis(60), "RenderPageLoad");
	}
	
	@Override
	public void onReset() {
		this.getContext().getExecutor();
		// Only 2xx codes carry on to the AJAX wait. For example, a 301 or a 404 status ends the
		// render with the reason "non 2xx response".
		final boolean success = StatusCodes.isStatus2xx(this.getContext().getTab().getStatusCode());
		if (success) {
			transitionTo(new AwaitAjaxTimerState(getContext()));
		} else {
			this.completeWith("non 2xx response");
		}
	}
	
	@Override
	public void onAuthRequired(final AuthRequired ev) {
		final AuthChallengeResponse challengeResponse = new AuthChallengeResponse();
        {
            // A blank username cancels the challenge rather than sending empty credentials. This
            // covers the ("", "") pair that lookupCredentials returns when parsing fails or
            // nothing is found.
            final Pair<String, String> credentials = lookupCredentials(ev);
            if (!credentials.getKey().isBlank()) {
                challengeResponse.setResponse(AuthChallengeResponseResponse.PROVIDE_CREDENTIALS);
                challengeResponse.setUsername(credentials.getKey());
                challengeResponse.setPassword(credentials.getValue());
            } else {
                challengeResponse.setResponse(AuthChallengeResponseResponse.CANCEL_AUTH);
            }
        }

        // The reply goes through FetchRequestHandler, which logs the username and, unlike its
        // request commands, does not catch a failed call.
        this.getFetchHandler().continueWithAuth2(ev, challengeResponse);        
	}
	
	@Override
	public void onTimeout() {
		logger.warn(() -> "Timed out waiting for pageLoadEvent, pageUrl:" + getContext().getTab().getDomSnapshot() + ", chromeInstanceId:" + getContext().getChromeInstanceId() + ", state:" + this.describe());
		transitionTo(new StopRenderingState(this.getContext(), "TimeOutAwaitingPageLoad"));
	}
	
	/**
	 * Asks the default Authenticator for credentials for the challenged request. The host comes
	 * from the challenge origin (empty if none can be read), the port from the request URI (-1
	 * when the URI has none), the prompt is empty, and the requestor type is PROXY only for
	 * proxy-sourced challenges.
	 */
	private static Pair<String, String> lookupCredentials(final AuthRequired ev) {
        Pair<String, String> result = new Pair<>("", "");
        try {
            final URI uri = new URI(ev.getRequest().getUrl());
            final URL url = uri.toURL();
            final PasswordAuthentication credentials = Authenticator.requestPasswordAuthentication(
            		UrlUtils.getHost2(ev.getAuthChallenge().getOrigin()).orElse(""),
                    null,
                    uri.getPort(),
                    uri.getScheme(),
                    "",
                    ev.getAuthChallenge().getScheme(),
                    url,
                    ev.getAuthChallenge().getSource() == AuthChallengeSource.PROXY
                            ? Authenticator.RequestorType.PROXY
                            : Authenticator.RequestorType.SERVER);
            // requestPasswordAuthentication returns null when no default Authenticator is
            // installed or it declines, and an empty username is treated the same way. In both
            // cases ("", "") is kept.
            if (credentials != null && !credentials.getUserName().isEmpty()) {
                // The char[] password is copied into a String so it fits the Pair.
                result = new Pair<>(credentials.getUserName(), new String(credentials.getPassword()));
            }
        } catch (final URISyntaxException | MalformedURLException e) {
            // A request URL that cannot be parsed is logged, and the empty pair is returned, which
            // leads the caller to cancel authentication.
            logger.error("onAuthRequired", e);
        }
        return result;
    }


}
