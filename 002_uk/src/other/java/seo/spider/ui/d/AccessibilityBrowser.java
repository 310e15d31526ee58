/*
 * Declares the calls that the accessibility states make back on the browser: launching and tearing
 * down Chrome, navigating to the page or to the local editor, capturing HTML, emulation, in-page
 * messages, scrolling and highlighting.
 */
package seo.spider.ui.d;

import seo.spider.ui.accessibility2.BrowserState;

/**
 * Operations of the accessibility browser that are used by the states.
 */
interface AccessibilityBrowser {

  void changeState(final BrowserState state);

  void initialize();

  void navigate(final String url);

  void navigateToEditor();

  void onError(final String message);

  void captureHtml();

  void setupEditor(final String locator);

  void highlightElement(final String locator);

  void applyEmulation();

  void clearEmulation();

  void showMessage(final String message);

  void hideMessage();

  void scrollPage();

  void scrollToElement(final String selector);

  NodeLocatorFactory nodeLocatorFactory();
}
