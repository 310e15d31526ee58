package seo.spider.spider;

import java.util.TimerTask;

/**
 * Runs the context's scheduled tasks on its timer executor.
 */
public final class SpiderTimerTask extends TimerTask {

    // <editor-fold desc="Attributes">
    private final SpiderContext context;
    // </editor-fold>

    // <editor-fold desc="Constructors">
    public SpiderTimerTask ( final SpiderContext context ) {
        this.context = context;
    }
    // </editor-fold>

    // <editor-fold desc="Overriden: TimerTask">
    @Override
    public void run () {
        // Runs on the timer executor, not the Timer thread, so slow scheduled tasks do not delay
        // later timer ticks.
        context.getTimerExecutor().execute(this.context::runScheduledTasks);
    }
    // </editor-fold>
}
