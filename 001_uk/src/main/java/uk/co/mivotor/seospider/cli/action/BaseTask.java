package uk.co.mivotor.seospider.cli.action;

import uk.co.mivotor.seospider.cli.SpiderContext;

/**
 * base class for tasks working on the spider context
 */
public abstract class BaseTask implements Task2 {
  /**
   * Shared with subclasses, which supply execute themselves.
   */
  protected final SpiderContext context;

  BaseTask(final SpiderContext context) {
    this.context = context;
  }
}
