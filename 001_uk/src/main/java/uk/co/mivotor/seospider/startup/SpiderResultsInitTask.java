/*
 * SpiderResultsBaseTask whose setup action after a database directory fallback does nothing.
 */
package uk.co.mivotor.seospider.startup;

import seo.spider.ui.SpiderContext;

/**
 * Step to initialise SpiderResults.
 */
public final class SpiderResultsInitTask extends SpiderResultsBaseTask {

  public SpiderResultsInitTask(final SpiderContext uiContext) {
    super(uiContext);
  }

  @Override
  protected final void runSetup() {
    // Do nothing
  }
}
