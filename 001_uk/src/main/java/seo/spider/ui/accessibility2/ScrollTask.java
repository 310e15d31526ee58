package seo.spider.ui.accessibility2;

import java.util.Objects;
import java.util.TimerTask;

/**
 * Notifies the controller once the timer scheduled after scrolling fires.
 */
final class ScrollTask extends TimerTask {
    private AccessibilityBrowserController controller;

    ScrollTask(AccessibilityBrowserController controller) {
        super();
        Objects.requireNonNull(controller);
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.onScrollTimer();
    }

}
