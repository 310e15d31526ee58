/*
 * Contract for one rendering state of a browser tab. It exposes an id and the shared interception
 * context. It receives lifecycle calls, navigation, network and Fetch-interception events, timers,
 * auth challenges and diagnostics from the DevTools protocol. LoggingTabListener can wrap any
 * implementation.
 */
package seo.spider.spider.cdp;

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

public interface ChromeTabListener {

    String getId();

    InterceptionContext getContext();

    void onStateEntry();

    void loadUrl(String url);

    void onNetRequestWillBeSent(RequestWillBeSent requestWillBeSent);

    void onNetResponseReceived(ResponseReceived responseReceived);

    void onNetDataReceived(DataReceived dataReceived);

    void onNetLoadingFailed(LoadingFailed loadingFailed);

    void onNetLoadingFinished(LoadingFinished loadingFinished);

    /**
     * Request and response interception share the Fetch RequestPaused event type; the method
     * called tells which stage paused.
     */
    void onRequestIntercepted(RequestPaused fetchRequestPaused);

    void onResponseIntercepted(RequestPaused fetchRequestPaused);

    void onPageLoaded();

    void onJavascriptDialogOpening();

    /**
     * Timed states schedule a delay through the context and carry on from here once it elapses.
     */
    void onTimerFired();

    void onAuthRequired(AuthRequired authRequired);

    void onIssueAdded(IssueAdded issueAdded);

    void onConsoleAPICalled(ConsoleAPICalled consoleAPICalled);

    void onLogEntryAdded(EntryAdded entryAdded);
}
