package seo.spider.spider.b;

import java.util.TimerTask;

/**
 * {@link java.util.TimerTask} that forwards to its target when it fires.
 */
final class TimerAction extends TimerTask {
    /**
     * Called on the timer thread each time the task fires.
     */
    private id1986286646 target;

    /**
     * @param action the target to call when the task runs
     */
    TimerAction(id1986286646 action) {
        super();
        this.target = action;
    }

    @Override
    public final void run() {
        // Runs on the timer's thread, so the target must tolerate being called off the caller's
        // thread.
        target.id1193039905();
    }
}
