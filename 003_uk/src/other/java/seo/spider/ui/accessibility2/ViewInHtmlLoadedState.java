/*
 * State for an issue shown in the HTML view. It keeps the latest URL and element path, which each
 * show request overwrites and highlight passes back to dispatchIssue. A page request moves to
 * ViewInPageAwaitLoadState before asking the context for HTML and issue text. Another HTML request
 * stays in this state and loads the element path, and a page load returns to IdleState.
 */
package seo.spider.ui.accessibility2;

public final class ViewInHtmlLoadedState extends BrowserState {
    
    private String viewUrl;
    private String viewTitle;
    
    ViewInHtmlLoadedState(BrowserContext context, String currentUrl, String elementPath) {
        super("A11yBrwsrViewInHtmlLoadedState", context);
        this.viewUrl = currentUrl;
        this.viewTitle = elementPath;
    }
    
    @Override
    public void showIssue(final String currentUrl, final String elementPath) {
        viewUrl = currentUrl;
        viewTitle = elementPath;
        transition(new ViewInPageAwaitLoadState(context, currentUrl, elementPath));
        context.awaitHtml();
        context.showIssueText(currentUrl);
    }
    
    @Override
    public void showIssueInHtml(final String currentUrl, final String elementPath) {
        viewUrl = currentUrl;
        viewTitle = elementPath;
        context.loadPage(elementPath);
    }
    
    @Override
    public void highlight(final String message) {
        dispatchIssue(viewUrl, viewTitle);
    }
    
    @Override
    public void pageLoaded() {
        transition(new IdleState(context));
    }
}
