/*
 * Waits for an issue page to load before moving to ViewInPageLoadedState with the same URL and
 * element path. The first paint triggers a reload and a loading message only once per instance.
 * The full load clears the highlight, shows a scrolling message, reloads, shows the HTML source
 * for the path, and only then changes state.
 */
package seo.spider.ui.accessibility2;

import uk.co.mivotor.seospider.messages.Messages;

final class ViewInPageAwaitLoadState extends BrowserState {
    
    private final String viewUrl;
    private final String viewTitle;
    
    private boolean loadingShown;
    
    ViewInPageAwaitLoadState(final BrowserContext context,
                             final String currentUrl,
                             final String elementPath) {
        super("A11yBrwsrViewInPageAwaitLoadState", context);
        this.viewUrl = currentUrl;
        this.viewTitle = elementPath;
    }
    
    @Override
    public void domContentLoaded() {
        // Guards against repeated first-paint events, so the reload and loading message happen at
        // most once for this state instance.
        if (!loadingShown) {
            loadingShown = true;
            context.reloadPage();
            context.highlightElement(Messages.get("details.accessibility.location.loading"));
        }
    }
    
    @Override
    public void pageLoaded() {
        // The steps run before the transition, so all these context calls happen while this state
        // is still current.
        context.clearHighlight();
        context.highlightElement(Messages.get("details.accessibility.location.scrolling"));
        context.pageLoaded();
        context.reloadPage();
        context.showHtmlSource(viewTitle);
        transition(new ViewInPageLoadedState(context, viewUrl, viewTitle));
    }
}
