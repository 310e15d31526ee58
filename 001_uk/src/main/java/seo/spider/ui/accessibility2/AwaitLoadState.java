/*
 * Browser state that waits for the given URL to load. It reports a loading status on the first
 * DOM-content event, and once the page has loaded it scrolls and resets the view. It then hands
 * the same URL and label to the state that waits for the HTML source.
 */
package seo.spider.ui.accessibility2;

import uk.co.mivotor.seospider.i18n.Messages;

final class AwaitLoadState extends AbstractBrowserState {

    private final String url;
    private final String label;
    private boolean loadStarted;

    AwaitLoadState(
            final AccessibilityView context,
            final String url,
            final String label) {
        super("A11yBrwsrViewInHtmlAwaitLoadState", context);
        this.url   = url;
        this.label = label;
    }

    @Override
    public void onDomContentLoaded() {
        // The flag makes repeated DOM-content events start loading and set the status only once.
        if (!loadStarted) {
            loadStarted = true;
            context.beginLoading();
            context.setStatus(Messages.translate("details.accessibility.location.loading_html"));
        }
    }

    @Override
    public void onPageLoaded() {
        context.clearStatus();
        context.setStatus(Messages.translate("details.accessibility.location.scrolling"));
        context.scrollToElement();
        context.beginLoading();
        context.clearMessage();
        context.scrollToTop();
        changeState(new AwaitHtmlSourceLoadState(context, url, label));
    }

}
