/*
 * Declares a no-argument, no-result action that CDP code can run.
 */
package seo.spider.spider.b.a;

interface CdpAction {

  void run();
}
