package seo.spider.spider.b.a;

/**
 * A unit of work with no arguments and no result.
 */
interface Action {

  /**
   * Runs this action.
   */
  void run();
}
