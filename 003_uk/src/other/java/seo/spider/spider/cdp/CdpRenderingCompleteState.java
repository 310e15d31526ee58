/*
 * Final content-gathering step of a render. For renderable pages, onEnter runs extraction
 * snippets, stores links from the DOM HTML, runs an accessibility audit and captures a screenshot,
 * then completes with the stored reason. Non-renderable pages run only the snippets and complete
 * with "Non-HTML URL" instead.
 */
package seo.spider.spider.cdp;

import java.util.List;

import seo.spider.config.custom.javascript.CustomJavaScriptType;
import seo.spider.spider.interception.handler.SnippetRunner;

public final class CdpRenderingCompleteState extends CdpState {

    /**
     * Not final, because onEnter overwrites it for non-renderable pages before completing.
     */
    private String reason;

    public CdpRenderingCompleteState(final InterceptionContext context, final String reason) {
        super("CdpRenderingCompleteState", context);
        this.reason = reason;
    }

    @Override
    public void onEnter() {
        if (BrowserPageUtils.isRenderable(this.getContext())) {
            runExtractionSnippets();
            log("Storing content");
            BrowserPageUtils.extractLinks(this.getContext(), BrowserPageUtils.getDomHtml(this.getContext()));
            log("Performing accessibility analysis");
            BrowserPageUtils.runAccessibilityAudit(this.getContext());
            log("Taking screenshot");
            BrowserPageUtils.captureScreenshot(this.getContext());
            finishStoring();
        } else {
            this.reason = "Non-HTML URL";
            runExtractionSnippets();
            finishStoring();
        }
    }

    private void runExtractionSnippets() {
        log("Running Extraction Snippets");
        List snippets = SnippetRunner.findSnippets(this.getContext(), CustomJavaScriptType.EXTRACTION);
        // An empty snippet list skips runSnippets entirely.
        if (!snippets.isEmpty()) {
            SnippetRunner.runSnippets(this.getContext(), snippets);
        }
    }

    private void finishStoring() {
        log("Finished storing page content");
        completeWith(this.reason);
    }
}
