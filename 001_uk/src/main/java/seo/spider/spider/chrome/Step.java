package seo.spider.spider.chrome;

/**
 * Step to execute.
 */
interface Step {

  /**
   * Single unit of work in a chain.
   */
  void run();

}
