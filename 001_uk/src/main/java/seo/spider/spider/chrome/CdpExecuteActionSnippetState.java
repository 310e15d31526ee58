/*
 * Runs the user's action JavaScript snippets on the page, then waits long enough for them to take
 * effect before moving to CdpAwaitScreenResizeState; with no action snippets it moves on at once.
 */
package seo.spider.spider.chrome;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.custom.javascript.SnippetType;
import seo.spider.spider.javascript.ExecutionPolicy;
import seo.spider.spider.javascript.IndexedSnippet;
import seo.spider.spider.javascript.JavaScriptRunner;

class CdpExecuteActionSnippetState extends ChromeEventHandler {
  private static final Logger LOG = LogManager.getLogger(CdpExecuteActionSnippetState.class);

  CdpExecuteActionSnippetState(BrowserTab state) {
    super("CdpExecuteActionSnippetState", state);
  }

  @Override
  public void execute() {
    final List<IndexedSnippet> actionSnippets = JavaScriptRunner.findSnippets(getState(), SnippetType.ACTION);
    if (actionSnippets.isEmpty()) {
      logDebug("Skipping Snippet Actions");
      isPageHtml();
      return;
    }

    // The wait is the longest delay among the snippets' policies, e.g. delays of 500 and 2000 ms
    // give a 2000 ms timer, which starts before the snippets are queued.
    getState().onTimeout(actionSnippets.stream().map(IndexedSnippet::info)
        .map(ExecutionPolicy::fromInfo)
        .mapToInt(ExecutionPolicy::getDelayMillis)
        .max()
        // todo: see if we want to consider moving this value into a constant somewhere
        .orElse(1000), "Action Snippet");

    getState().getEvents().whenDone(() -> {
      for (IndexedSnippet s : actionSnippets) {
        try {
          // Snippets run in list order; a failure is logged and the remaining snippets still run.
          JavaScriptRunner.executeSnippet(s.index(), s.info().getJavaScript(), ExecutionPolicy.fromInfo(s.info()).returnsValue(), null, getState().getPageCommands().getRuntime(), 0);
        } catch (Exception e) {
          LOG.error("Failed to execute JavaScript for snippet {}", s.info(), e);
        }
      }
    });
  }

  @Override
  public void onWaitTimerFired() {
    isPageHtml();
  }

  private void isPageHtml() {
    attachHandler(new CdpAwaitScreenResizeState(getState()));
  }
}
