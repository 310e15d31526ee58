/*
 * Browser state that, once a tab is created, closes a tab, loads the stored URL and moves to
 * AwaitLoadState with the same URL and label.
 */
package seo.spider.ui.accessibility2;

final class AwaitTabCreateState2 extends AbstractBrowserState {

    private final String url;
    private final String label;

    AwaitTabCreateState2(
            final AccessibilityView context,
            final String url,
            final String label) {
        super("A11yBrwsrViewInHtmlAwaitTabCreateState", context);
        this.url   = url;
        this.label = label;
    }

    @Override
    public void onTabCreated() {
        context.closeTab();
        context.loadUrl(url);
        changeState(new AwaitLoadState(context, url, label));
    }

}
