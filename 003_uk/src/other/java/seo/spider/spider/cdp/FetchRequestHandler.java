/*
 * Issues CDP Fetch commands for an interception context, on the Fetch domain of the context's
 * current CdpTab. Each command logs a debug line first. Request commands go through
 * runFetchCommand: an invocation error coded -32602 is ignored, and any other failure is logged
 * and, if RequestFilters accepts the paused request, finishes the context as CRASHED.
 * continueWithAuth2 and getResponseBody2 call Fetch directly, so their failures reach the caller.
 */
package seo.spider.spider.cdp;

import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.cdt.protocol.commands.Fetch;
import uk.co.mivotor.cdt.protocol.events.fetch.AuthRequired;
import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.types.fetch.AuthChallengeResponse;
import uk.co.mivotor.cdt.protocol.types.fetch.HeaderEntry;
import uk.co.mivotor.cdt.protocol.types.fetch.ResponseBody;
import uk.co.mivotor.cdt.protocol.types.network.ErrorReason;
import uk.co.mivotor.cdt.services.exceptions.ChromeDevToolsInvocationException;

public class FetchRequestHandler {
    private static final Logger logger = LogManager.getLogger(FetchRequestHandler.class);
    private final InterceptionContext context;

    /**
     * Package-private; the context is kept and read on every command, so the tab in use is looked
     * up per call.
     */
    FetchRequestHandler(final InterceptionContext context) {
        this.context = context;
    }

    public final void failRequest2(final RequestPaused ev, final ErrorReason errorReason) {
        runFetchCommand(
                ev,
                () -> "failRequest reason:" + errorReason,
                () -> this.fetch().failRequest(ev.getRequestId(), errorReason));
    }

    public final void continueRequest2(final RequestPaused ev) {
        runFetchCommand(
                ev,
                () -> "continueRequest",
                () -> this.fetch().continueRequest(ev.getRequestId()));
    }

    /**
     * Only the URL and headers are replaced; the other optional continueRequest arguments are
     * passed as null.
     */
    public final void continueRewrittenRequest(
            final RequestPaused ev, final String rewrittenUrl, final List<HeaderEntry> updatedHeaders) {
        runFetchCommand(
                ev,
                () -> "continueRequest rewrittenUrl:" + rewrittenUrl,
                () -> this.fetch().continueRequest(
                        ev.getRequestId(), rewrittenUrl, null, null, updatedHeaders, null));
    }

    /**
     * Any exception from continueWithAuth propagates to the caller, since this path skips
     * runFetchCommand.
     */
    public final void continueWithAuth2(final AuthRequired ev, final AuthChallengeResponse response) {
        logDebug(
                String.format("continueWithAuth user:%s, %s",
                response.getUsername(), EventLogFormatter.describeAuthRequired(ev)));
        this.fetch().continueWithAuth(ev.getRequestId(), response);
    }

    /**
     * Returns the body of a paused response. A failure here is not caught, so the caller must
     * handle it.
     */
    public final ResponseBody getResponseBody2(final RequestPaused ev) {
        logDebug("getResponseBody " + EventLogFormatter.describeRequestPaused(ev));
        return this.fetch().getResponseBody(ev.getRequestId());
    }

    /**
     * Resolved on each call rather than cached, so it always uses whatever CdpTab the context
     * holds at that moment.
     */
    private Fetch fetch() {
        return this.context.getCdpTab().getFetch();
    }

    private void logDebug(final String responsesText) {
        // The message is built lazily, so the context lookups run only when debug logging is on.
        logger.debug(() -> "Fetch:" + responsesText
                + ", pageUrl:" + this.context.getTab().getDomSnapshot()
                + ", chromeInstanceId:" + this.context.getChromeInstanceId()
                + ", state:" + this.context.getState());
    }


    // Runs a Fetch command; an invocation error with code -32602 is ignored, any other error is handled
    private void runFetchCommand(final RequestPaused ev, final Supplier<String> desc, final FetchAction action) {
        logDebug(desc.get() + ", " + EventLogFormatter.describeRequestPaused(ev));
        try {
            action.run();
        } catch (final ChromeDevToolsInvocationException e) {
            // Only an invocation error with exactly this code is swallowed; any other code falls
            // through to handleFailure.
            if (e.getCode() != -32602) {
                handleFailure(ev, desc, e);
            }
        } catch (final Exception e) {
            handleFailure(ev, desc, e);
        }

    }

    private void handleFailure(final RequestPaused ev, final Supplier<String> desc, final Exception e) {
        logger.warn(
                () -> "dtFetch error in method: " + desc.get()
                        + " " + EventLogFormatter.describeRequestPaused(ev)
                        + ", pageUrl:" + this.context.getTab().getDomSnapshot()
                        + ", chromeInstanceId:" + this.context.getChromeInstanceId()
                        + " in state " + this.context.getState()
                        + ". "
                        + e.getLocalizedMessage()
        );

        // Failures on requests the filters do not handle are logged only. The render is aborted as
        // CRASHED only for requests that shouldHandle accepts.
        if (RequestFilters.shouldHandle(this.context, ev)) {
            this.context.finish(CompletionStatus.CRASHED, e.getLocalizedMessage());
        }
    }
}
