/*
 * Wraps another browser state and forwards every call to it, logging each callback at debug level
 * first. The name and context accessors pass straight through; every other method goes through
 * logAndRun, which builds its message lazily from the page URL, the Chrome instance id and the
 * delegate's state name. Any Exception thrown by a delegate callback is logged as an error and
 * stops there, and the tab is marked CRASHED through the delegate's context, so callers of the
 * wrapper never see it.
 */
package seo.spider.spider.b.a;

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

/**
 * Log the current state at entry, and the event methods before they are
 * invoked.
 * 
 */
public class LoggingBrowserState implements id1248119542 {

    private static final Logger LOGGER = LogManager.getLogger(LoggingBrowserState.class);

    /**
     * Set only by the constructor; the state name, the context used in log messages and the tab
     * that gets marked crashed all come from this delegate.
     */
    private id1248119542 delegate;

    /**
     * @param delegate
     *            The target state.
     */
    public LoggingBrowserState(id1248119542 delegate) {
        this.delegate = delegate;
    }

    /**
     * Passed through without logging, like the context accessor below.
     */
    @Override
    public final String id185793919() {
        return this.delegate.id185793919();
    }

    /**
     * logAndRun calls this accessor while building both of its messages, so it must stay a plain
     * pass-through; routing it through logAndRun would recurse.
     */
    @Override
    public final TabContext id406866189() {
        return this.delegate.id406866189();
    }

    @Override
    public final void id() {
        // The label names the state's entry callback; in AwaitScreenResizeState this is where the
        // resize timer is scheduled.
        logAndRun(() -> "stateEntry", () -> this.delegate.id());
    }

    @Override
    public final void id142006137(String url) {
        logAndRun(() -> "loadUrl: " + url, () -> this.delegate.id142006137(url));
    }

    @Override
    public final void id1986286646(RequestWillBeSent event) {
        logAndRun(() -> "onNetRequestWillBeSent " + NetworkEventFormatter.format(event), () -> this.delegate.id1986286646(event));
    }

    @Override
    public final void id1986286646(ResponseReceived event) {
        logAndRun(() -> "onNetResponseReceived " + NetworkEventFormatter.format(event), () -> this.delegate.id1986286646(event));
    }

    @Override
    public final void id1986286646(DataReceived event) {
        logAndRun(() -> "onNetDataReceived " + NetworkEventFormatter.format(event), () -> this.delegate.id1986286646(event));

    }

    @Override
    public final void id1986286646(LoadingFailed event) {
        logAndRun(() -> "onNetLoadingFailed " + NetworkEventFormatter.format(event), () -> this.delegate.id1986286646(event));
    }

    @Override
    public final void id1986286646(LoadingFinished event) {
        logAndRun(() -> "onNetLoadingFinished " + NetworkEventFormatter.format(event), () -> this.delegate.id1986286646(event));
    }

    @Override
    public final void id1986286646(IssueAdded event) {
        logAndRun(() -> "onIssueAdded", () -> this.delegate.id1986286646(event));
    }

    @Override
    public final void id1986286646(ConsoleAPICalled event) {
        logAndRun(() -> "onConsoleAPICalled", () -> this.delegate.id1986286646(event));
    }

    @Override
    public final void id1986286646(EntryAdded event) {
        logAndRun(() -> "onLogEntryAdded", () -> this.delegate.id1986286646(event));
    }

    @Override
    public final void id1986286646(RequestPaused event) {
        // The same RequestPaused type reaches two callbacks; the labels requestIntercepted here
        // and responseIntercepted below are what tell them apart in the log.
        logAndRun(() -> "requestIntercepted " + NetworkEventFormatter.format(event), () -> this.delegate.id1986286646(event));
    }

    @Override
    public final void id142006137(RequestPaused event) {
        logAndRun(() -> "responseIntercepted " + NetworkEventFormatter.format(event), () -> this.delegate.id142006137(event));
    }

    @Override
    public final void id1986286646() {
        logAndRun(() -> "onPageLoaded", () -> this.delegate.id1986286646());
    }

    @Override
    public final void id234677204() {
        logAndRun(() -> "onJavascriptDialogOpening", () -> this.delegate.id234677204());
    }

    @Override
    public final void id1434253325() {
        // Timer callback; AwaitScreenResizeState finishes itself from here, so an exception while
        // finishing marks the tab crashed instead.
        logAndRun(() -> "timerFired", () -> this.delegate.id1434253325());
    }

    @Override
    public final void id1986286646(AuthRequired event) {
        logAndRun(() -> "onAuthRequired", () -> this.delegate.id1986286646(event));
    }

    /**
     * Log the method invocation.
     * 
     * @param infoMsg
     *            The message prefix.
     * @param method
     *            Callback to call.
     */
    private void logAndRun(Supplier<String> infoMsg, id1310657467 method) {

        // The supplier avoids building the message unless debug is enabled
        LOGGER.debug(() -> infoMsg.get() + ", pageUrl:" + id406866189().getPage().id945878610() + ", chromeInstanceId:"
            + id406866189().id1088717679() + ", state:" + this.delegate.id185793919());

        try {
            // Only Exception is caught; an Error from the delegate propagates past the wrapper
            // without changing the tab status.
            method.run();
        } catch (Exception ex) {

            // The error message is also built lazily; the exception is passed as the throwable so
            // its stack trace is logged, and it is then swallowed once the tab status is set.
            LOGGER.error(() -> "Exception in Chromium tab in method: " + infoMsg.get() + ", pageUrl:"
                + id406866189().getPage().id945878610() + ", chromeInstanceId:" + id406866189().id1088717679() + " in state "
                + this.delegate.id185793919() + ". " + ex, ex);
            // Mark the tab as crashed.
            id406866189().setStatus(TabStatus.CRASHED, ex.getLocalizedMessage());
        }
    }
}
