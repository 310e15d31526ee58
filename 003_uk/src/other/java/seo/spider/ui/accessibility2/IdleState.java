/*
 * Starting state of the issue browser. Both show requests move to the matching await-tab-create
 * state, carrying the URL and element path, and then call context.getState().
 */
package seo.spider.ui.accessibility2;

final class IdleState extends BrowserState {
    IdleState(BrowserContext context) {
        super("A11yBrwsrIdleState", context);
    }
    
    @Override
    public void showIssue(final String currentUrl, final String elementPath) {
        transition(new ViewInPageAwaitTabCreateState(context, currentUrl, elementPath));
        context.getState();
    }
    
    @Override
    public void showIssueInHtml(final String currentUrl, final String elementPath) {
        transition(new ViewInHtmlAwaitTabCreateState(context, currentUrl, elementPath));
        context.getState();
    }
}
