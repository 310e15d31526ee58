/*
 * Waits up to 60 seconds for the main page's load event and answers HTTP authentication challenges
 * while it waits. When the load event arrives, the tab is reset and the page's status code picks
 * the next step: 2xx goes on to CdpAwaitAjaxTimerState, and any other status finishes the tab as
 * FAILED. If the timer fires first, the wait is logged and StopRenderingState takes over.
 * Credentials come from the JVM-wide java.net.Authenticator, and unusable ones cancel the
 * challenge.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.client.core.fetch.AuthChallengeResponse;
import com.hubspot.chrome.devtools.client.core.fetch.AuthRequiredEvent;

import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.auth.PasswordAuthentications;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * waits for the page load event of the main request
 */
public class CdpAwaitingPageLoadState extends NetworkInterceptor {
    private static final Logger LOG = LogManager.getLogger(CdpAwaitingPageLoadState.class);

    public CdpAwaitingPageLoadState(final BrowserTab state) {
        super("CdpAwaitingPageLoadState", state);
    }

    @Override
    public void execute() {
        // The timer starts when this handler executes. If no load event arrives within 60000 ms,
        // onWaitTimerFired runs.
        getState().onTimeout(TimeUnit.SECONDS.toMillis(60L), "RenderPageLoad");
    }

    @Override
    public void onPageLoaded() {
        // Reset runs before the status check, so it applies whether the page then fails or
        // proceeds.
        getState().reset();
        // For example, a 404 or a 301 ends rendering here, while any status from 200 to 299
        // continues to the ajax wait.
        if (!DataChecks.isStatus2xx(getState().getPage().getStatusCode())) {
            getState().finish(CompletionStatus.FAILED, "non 2xx response");
            return;
        }
        attachHandler(new CdpAwaitAjaxTimerState(getState()));
    }

    @Override
    public final void onAuthRequired(final AuthRequiredEvent event) {
        final PasswordAuthentication authentication = buildAuthentication(event);
        // Usable credentials are sent with ProvideCredentials. Otherwise the challenge is answered
        // with CancelAuth and an empty username and password.
        getPageActions().continueWithAuth2(event,
                PasswordAuthentications.isUsable(authentication)
                        ? new AuthChallengeResponse("ProvideCredentials", authentication.getUserName(),
                        new String(authentication.getPassword()))
                        : new AuthChallengeResponse("CancelAuth", "",
                                ""));
    }

    @Override
    public void onWaitTimerFired() {
        LOG.warn(() -> "Timed out waiting for pageLoadEvent, pageUrl:" + getState().getPage().getUrl() +
                ", chromeInstanceId:" + getState().getChromeInstanceId() + ", state:" + getName());
        attachHandler(new StopRenderingState(getState(), "TimeOutAwaitingPageLoad"));
    }

    private static PasswordAuthentication buildAuthentication(final AuthRequiredEvent event) {
        PasswordAuthentication authentication = PasswordAuthentications.emptyAuthentication();
        try {
            final URI uri = new URI(event.getRequest().getUrl());
            authentication = Authenticator.requestPasswordAuthentication(UrlUtils.getHost(event.getAuthChallenge().getOrigin()).orElse(""), null, uri.getPort(),
                    uri.getScheme(), "", event.getAuthChallenge().getScheme(), uri.toURL(),
                    "Proxy".equals(event.getAuthChallenge().getSource())
                            ? Authenticator.RequestorType.PROXY
                            : Authenticator.RequestorType.SERVER);
        } catch (URISyntaxException | MalformedURLException e) {
            LOG.error("onAuthRequired", e);
        }
        return authentication;
    }
}
