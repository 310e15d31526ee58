package seo.spider.ui.d;

/**
 * Defines states for the AccessibilityBrowser.
 */
public interface AccessibilityState {

  /**
   * Returns the state's name.
   * The name is used for logging purposes.
   *
   * @return the state's name.
   */
  String getName();

  /**
   * Changes the state to displaying the given element in page context.
   *
   * @param url      a URL of the page that contains the element.
   * @param xPathStr a selector to locate the element.
   */
  void showElementInPage(String url, String xPathStr);

  /**
   * Changes the state to displaying the given element in HTML context.
   *
   * @param url      a URL of the page that contains the element.
   * @param xPathStr a selector to locate the element.
   */
  void showElementInHtml(String url, String xPathStr);

  /**
   * Is called when a new CDP tab instance is created.
   * This initial tab can be used for navigation, applying settings or interacting with the page.
   */
  void onCdpTabCreated();

  /**
   * Is called when a page is fully loaded.
   */
  void onPageLoaded();

  /**
   * Is called when the content of the page is first painted.
   * This can be used to make some changes in the page,
   * before it's fully loaded.
   */
  void onDomContentLoaded();

  /**
   * Is called when a code scheduled with a timer is executed.
   */
  void onTimerFired();

  /**
   * Is called to notify the state that there was and error
   *
   * @param message describes the error
   */
  void onError(final String message);
}
