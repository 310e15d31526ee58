package seo.spider.spider.b.a;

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

/**
 * Sends Fetch domain commands for one tab's session and logs each one at debug level with page,
 * instance and state.
 */
public class FetchCommands {

    private static final Logger LOGGER = LogManager.getLogger(FetchCommands.class);

    private final TabContext context;

    FetchCommands(TabContext context) {
        this.context = context;
    }

    /**
     * Call Fetch.failRequest.
     * 
     * @param event
     *            The intercepted request.
     * @param errorReason
     *            The error reason.
     */
    public final void failRequest(RequestPaused event, ErrorReason errorReason) {
        // Goes through runFetch, so a failure is logged and may mark the tab crashed instead of
        // throwing.
        runFetch(event, () -> String.format("failRequest reason:%s", errorReason), () -> fetch().failRequest(event.getRequestId(), errorReason));
    }

    /**
     * Call Fetch.continueRequest.
     * 
     * @param event
     *            The intercepted request.
     */
    public final void continueRequest(RequestPaused event) {
        runFetch(event, () -> "continueRequest", () -> fetch().continueRequest(event.getRequestId()));
    }

    /**
     * Call Fetch.continueRequest.
     * 
     * @param event
     *            The intercepted request.
     * @param url
     *            The rewritten URL.
     * @param headers
     *            The request headers.
     */
    public final void continueRequest(RequestPaused event, String url, List<HeaderEntry> headers) {
        // Only the URL and headers are supplied; the other optional fields are passed as null.
        runFetch(event, () -> String.format("continueRequest rewrittenUrl:%s", url),
            () -> fetch().continueRequest(event.getRequestId(), url, null, null, headers, null));
    }

    /**
     * Call Fetch.continueWithAuth.
     * 
     * @param event
     *            The auth challenge.
     * @param response
     *            The user credentials.
     */
    public final void continueWithAuth(AuthRequired event, AuthChallengeResponse response) {
        // Only the username is logged, never the password. Unlike the request variants, exceptions
        // here propagate to the caller.
        logFetch(String.format("continueWithAuth user:%s, %s", response.getUsername(), NetworkEventFormatter.format(event)));
        fetch().continueWithAuth(event.getRequestId(), response);
    }

    /**
     * Call Fetch.getResponseBody.
     * 
     * @param event
     *            The intercepted response.
     * @return The response data.
     */
    public final ResponseBody getResponseBody(RequestPaused event) {
        logFetch("getResponseBody " + NetworkEventFormatter.format(event));
        // Exceptions from this call propagate to the caller instead of going through runFetch.
        return fetch().getResponseBody(event.getRequestId());
    }

    /**
     * @return The commands for DT.Fetch.
     */
    private Fetch fetch() {
        // The session is looked up on every call rather than cached in this class.
        return context.getSession().id406866189();
    }

    /**
     * Log that we are interacting with the browser.
     * 
     * @param msg
     *            The Fetch commands performed.
     */
    private void logFetch(String msg) {
        LOGGER.debug(() -> "Fetch:" + msg + ", pageUrl:" + context.getPage().id945878610() + ", chromeInstanceId:"
            + context.id1088717679() + ", state:" + context.getStateName());
    }

    /**
     * Invoke the Fetch command, ignoring invalid-params errors.
     * 
     * @param resource
     *            The resource that has been paused.
     * @param infoMsg
     *            The info message.
     * @param method
     *            The callback that will be invoked.
     */
    private void runFetch(RequestPaused resource, Supplier<String> infoMsg, id896187477 method) {
        logFetch(infoMsg.get() + ", " + NetworkEventFormatter.format(resource));
        try {
            method.run();
        } catch (ChromeDevToolsInvocationException ex) {

            // Ignore invalid-params errors (-32602)
            if (ex.getCode() != -32602L) {
                handleError(resource, infoMsg, ex);
            }
        } catch (Exception ex) {
            // Any other failure is logged, and the tab may be marked crashed.
            handleError(resource, infoMsg, ex);
        }
    }

    /**
     * Handle an error from Fetch.
     * 
     * @param resource
     *            The errored resource.
     * @param infoMsg
     *            The original info message.
     * @param ex
     *            The error encountered.
     */
    private void handleError(RequestPaused resource, Supplier<String> infoMsg, Exception ex) {
        LOGGER.warn(() -> "dtFetch error in method: " + infoMsg.get() + " " + NetworkEventFormatter.format(resource) + ", pageUrl:"
            + context.getPage().id945878610() + ", chromeInstanceId:" + context.id1088717679() + " in state " + context.getStateName()
            + ". " + ex.getLocalizedMessage());

        // The warning is always logged, but the tab is marked crashed only when this check on the
        // context and the resource returns true.
        if (id117210739.id1986286646(context, resource)) {
            context.setStatus(TabStatus.CRASHED, ex.getLocalizedMessage());
        }
    }
}
