/*
 * NodeJsTask whose warning action is empty, so a failed Node install gives a warning that does
 * nothing.
 */
package uk.co.mivotor.seospider.startup;

import seo.spider.ui.SpiderContext;

public final class NodeJsVersionTask extends NodeJsTask {

  public NodeJsVersionTask(SpiderContext uiContext) {
    super(uiContext);
  }

  @Override
  protected final void runCheck() {
    // Do nothing
  }
}
