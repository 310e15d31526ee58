/*
 * Adapts a browser session to a timer task, so each timer firing asks that session to schedule its
 * idle check.
 */
package uk.co.mivotor.seospider.archive;

import java.util.Objects;
import java.util.TimerTask;

final class TimerTaskRunner extends TimerTask {

    private BrowserSession timer;

    TimerTaskRunner(BrowserSession timer) {
        this.timer = Objects.requireNonNull(timer);
    }

    @Override
    public final void run() {
        timer.scheduleIdleCheck();
    }
}
