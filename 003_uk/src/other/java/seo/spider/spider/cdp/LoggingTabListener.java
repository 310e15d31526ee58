/*
 * Wraps another tab listener so every event call is logged at debug level with the page URL,
 * browser instance id and the delegate's state id. An exception from the delegate does not escape:
 * it is logged as an error and the shared context is completed as crashed. getId and getContext go
 * straight to the delegate without logging.
 */
package seo.spider.spider.cdp;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.cdt.protocol.events.audits.IssueAdded;
import uk.co.mivotor.cdt.protocol.events.fetch.AuthRequired;
import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.events.log.EntryAdded;
import uk.co.mivotor.cdt.protocol.events.network.DataReceived;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFailed;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFinished;
import uk.co.mivotor.cdt.protocol.events.network.RequestWillBeSent;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;
import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalled;

public class LoggingTabListener implements ChromeTabListener {

    private static final Logger logger = LogManager.getLogger(LoggingTabListener.class);

    /**
     * Every call is forwarded here, and the context used for the log fields also comes from this
     * delegate.
     */
    private ChromeTabListener delegate;

    public LoggingTabListener(final ChromeTabListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String getId() {
        return delegate.getId();
    }

    @Override
    public final InterceptionContext getContext() {
        return delegate.getContext();
    }

    @Override
    public final void onStateEntry() {
        // Each message is a supplier, so its text, including any formatted event description, is
        // built only when debug logging is on or an error is reported.
        this.runLogged(() -> "stateEntry", () -> delegate.onStateEntry());
    }

    @Override
    public final void loadUrl(String url) {
        this.runLogged(() -> "loadUrl: " + url, () -> delegate.loadUrl(url));
    }

    @Override
    public final void onNetRequestWillBeSent(RequestWillBeSent requestWillBeSent) {
        // The request description is formatted inside the supplier, so disabled debug logging
        // spends no time formatting events.
        this.runLogged(() -> "onNetRequestWillBeSent " + EventLogFormatter.describeRequestWillBeSent(requestWillBeSent), () -> delegate.onNetRequestWillBeSent(requestWillBeSent));
    }

    @Override
    public final void onNetResponseReceived(ResponseReceived responseReceived) {
        this.runLogged(() -> "onNetResponseReceived " + EventLogFormatter.describeResponseReceived(responseReceived), () -> delegate.onNetResponseReceived(responseReceived));
    }

    @Override
    public final void onNetDataReceived(DataReceived dataReceived) {
        this.runLogged(() -> "onNetDataReceived " + EventLogFormatter.describeDataReceived(dataReceived), () -> delegate.onNetDataReceived(dataReceived));
    }

    @Override
    public final void onNetLoadingFailed(LoadingFailed loadingFailed) {
        this.runLogged(() -> "onNetLoadingFailed " + EventLogFormatter.describeLoadingFailed(loadingFailed), () -> delegate.onNetLoadingFailed(loadingFailed));
    }

    @Override
    public final void onNetLoadingFinished(LoadingFinished loadingFinished) {
        this.runLogged(() -> "onNetLoadingFinished " + EventLogFormatter.describeLoadingFinished(loadingFinished), () -> delegate.onNetLoadingFinished(loadingFinished));
    }

    @Override
    public final void onIssueAdded(IssueAdded issueAdded) {
        // Issue, console and log events are logged by name only, without describing their payload.
        this.runLogged(() -> "onIssueAdded", () -> delegate.onIssueAdded(issueAdded));
    }

    @Override
    public final void onConsoleAPICalled(ConsoleAPICalled consoleAPICalled) {
        this.runLogged(() -> "onConsoleAPICalled", () -> delegate.onConsoleAPICalled(consoleAPICalled));
    }

    @Override
    public final void onLogEntryAdded(EntryAdded entryAdded) {
        this.runLogged(() -> "onLogEntryAdded", () -> delegate.onLogEntryAdded(entryAdded));
    }

    @Override
    public final void onRequestIntercepted(RequestPaused fetchRequestPaused) {
        // Both interception directions use the same RequestPaused description, and the prefix
        // tells them apart.
        this.runLogged(() -> "requestIntercepted " + EventLogFormatter.describeRequestPaused(fetchRequestPaused),
                () -> delegate.onRequestIntercepted(fetchRequestPaused));
    }

    @Override
    public final void onResponseIntercepted(RequestPaused fetchRequestPaused) {
        this.runLogged(() -> "responseIntercepted " + EventLogFormatter.describeRequestPaused(fetchRequestPaused),
                () -> delegate.onResponseIntercepted(fetchRequestPaused));
    }

    @Override
    public final void onPageLoaded() {
        this.runLogged(() -> "onPageLoaded", () -> delegate.onPageLoaded());
    }

    @Override
    public final void onJavascriptDialogOpening() {
        this.runLogged(() -> "onJavascriptDialogOpening", () -> delegate.onJavascriptDialogOpening());
    }

    @Override
    public final void onTimerFired() {
        this.runLogged(() -> "timerFired", () -> delegate.onTimerFired());
    }

    @Override
    public final void onAuthRequired(AuthRequired authRequired) {
        this.runLogged(() -> "onAuthRequired", () -> delegate.onAuthRequired(authRequired));
    }

    private void runLogged(Supplier<String> method, Task2 task) {
        // Logged before the delegate runs, so each entry marks the start of handling rather than
        // its result.
        logger.debug(() -> method.get() + ", pageUrl:" + this.getContext().getPage().getUrl() + ", chromeInstanceId:" + this.getContext().getChromeInstanceId() + ", state:" + delegate.getId());

        try {
            task.run();
        } catch (Exception exception) {
            logger.error(() -> "Exception in Chromium tab in method: " + method.get() + ", pageUrl:" + this.getContext().getPage().getUrl() + ", chromeInstanceId:" + this.getContext().getChromeInstanceId() + " in state " + delegate.getId() + ". " + exception, exception);
            // Completing the context as CRASHED, with the exception's localized message, takes the
            // place of rethrowing.
            this.getContext().complete(CompletionStatus.CRASHED, exception.getLocalizedMessage());
        }
    }
}
