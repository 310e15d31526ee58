/*
 * Starting state: a request to show an issue makes the matching awaiting state current for page or
 * HTML view, then restarts the browser, whose tab-created event that state waits for.
 */
package seo.spider.ui.accessibility2;

final class IdleState extends AbstractBrowserState {


    IdleState(AccessibilityView context) {
        super("A11yBrwsrIdleState", context);
    }

    @Override
    public final void showIssue(String url, String elementPath) {
        changeState(new AwaitTabCreateState(context, url, elementPath));
        context.abort();
    }

    @Override
    public final void showIssueInHtml(String url, String elementPath) {
        changeState(new AwaitTabCreateState2(context, url, elementPath));
        context.abort();
    }

}
