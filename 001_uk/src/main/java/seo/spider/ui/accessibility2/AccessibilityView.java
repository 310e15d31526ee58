/*
 * Operations a browser state calls on its view: opening, loading and closing tabs, scrolling to
 * and highlighting elements, setting or clearing status and message text, and switching the active
 * state.
 */
package seo.spider.ui.accessibility2;

/**
 * Defines the operations required to modify the user interface.
 */
public interface AccessibilityView {

    void transitionTo(BrowserState target);

    void abort();

    void showError(String message);

    void loadUrl(String url);

    void scrollToTop();

    void setLocation(String value);

    void scrollToElement();

    void highlightXPath(String xPath);

    void showMessage(String msg);

    void closeTab();

    void clearMessage();

    void setStatus(String msg);

    void clearStatus();

    void beginLoading();

    IssueViewMode getTabs();
}
