package seo.spider.ui.d;

import seo.spider.ui.accessibility2.AccessibilityBrowserActions;
import java.util.TimerTask;

/**
 * Notifies the browser's current state that the timer has fired.
 */
final class TimerFiredTask extends TimerTask {
  private AccessibilityBrowserActions browser;

  TimerFiredTask(final AccessibilityBrowserActions browser) {
    this.browser = browser;
  }

  @Override
  public final void run() {
    // Runs on the Timer thread; the dispatch hands the state call to the tab's executor.
    this.browser.dispatchTimerFired();
  }
}
