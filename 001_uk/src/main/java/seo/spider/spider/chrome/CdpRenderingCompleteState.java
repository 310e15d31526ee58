/*
 * Final render step: for a rendered page it runs extraction snippets, stores the rendered HTML,
 * runs accessibility analysis and takes a screenshot, in that order; otherwise it only runs
 * extraction snippets. Either way it ends by reporting success with the status.
 */
package seo.spider.spider.chrome;

import seo.spider.config.custom.javascript.SnippetType;
import seo.spider.spider.javascript.JavaScriptRunner;

public final class CdpRenderingCompleteState extends ChromeEventHandler {
  private String status;

  public CdpRenderingCompleteState(BrowserTab state, String status) {
    super("CdpRenderingCompleteState", state);
    this.status = status;
  }

  @Override
  public final void execute() {
    if (RenderUtils.shouldRender(getState())) {
      runExtractionSnippets();
      logDebug("Storing content");
      RenderUtils.processRenderedPage(getState(), RenderUtils.getRenderedHtml(getState()));
      logDebug("Performing accessibility analysis");
      RenderUtils.runAccessibilityAnalysis(getState());
      logDebug("Taking screenshot");
      RenderUtils.captureScreenshot(getState());
      finishStoring();
    } else {
      // The status passed in is replaced here, so pages that are not rendered report this value.
      status = "Non-HTML URL";
      runExtractionSnippets();
      finishStoring();
    }
  }

  private void runExtractionSnippets() {
    logDebug("Running Extraction Snippets");
    final var extractionSnippets = JavaScriptRunner.findSnippets(getState(), SnippetType.EXTRACTION);
    if (!extractionSnippets.isEmpty()) {
      JavaScriptRunner.runSnippets(getState(), extractionSnippets);
    }
  }

  private void finishStoring() {
    logDebug("Finished storing page content");
    reportSuccess(status);
  }
}
