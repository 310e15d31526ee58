package seo.spider.ui.accessibility2;

/**
 * Waits for the fresh tab, then starts loading the page for view-in-page mode.
 */
final class AwaitTabCreateState extends AbstractBrowserState {
    private final String url;
    private final String elementPath;

    AwaitTabCreateState(AccessibilityView context, String url, String elementPath) {
        super("A11yBrwsrViewInPageAwaitTabCreateState", context);
        this.url = url;
        this.elementPath = elementPath;
    }

    @Override
    public final void onTabCreated() {
        // Applies the crawl's user agent, cookie and render settings before navigating, so the
        // page renders as it did in the crawl.
        context.closeTab();
        context.loadUrl(url);
        changeState(new AwaitPageLoadState(context, url, elementPath));
    }
}
