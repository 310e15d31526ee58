package seo.spider.ui.accessibility2;

import java.util.TimerTask;

/*
 * Notifies the browser when the timer fires.
 */
final class TimeoutTask extends TimerTask {

  private AccessibilityBrowser browser;

  TimeoutTask(final AccessibilityBrowser browser) {
    super();
    this.browser = browser;
  }

  @Override
  public final void run() {
    // Runs on the Timer thread, not the caller's thread.
    browser.timeout();
  }

}
