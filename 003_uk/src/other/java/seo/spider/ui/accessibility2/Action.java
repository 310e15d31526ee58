package seo.spider.ui.accessibility2;

/**
 * An action run by the logging state, which reports any exception it throws.
 */
interface Action {

  /**
   * Unlike Runnable, this is a named type for the wrapped state calls.
   */
  void run();
}
