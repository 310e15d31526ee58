/*
 * TimerTask that calls tick on its target each time the timer runs it.
 */
package seo.spider.spider.render;

import java.util.TimerTask;

final class PeriodicTask extends TimerTask {

    private Tickable target;

    PeriodicTask(Tickable target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.tick();
    }
}
