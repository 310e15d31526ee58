package seo.spider.ui;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * Convenience class to allow group of {@link TabContent} panes to trigger a callback when final task
 * completes.
 */
public final class TaskBarrier {

    /**
     * Set the callback on each of tasks and execute when all completed.
     * 
     * @param tasks tab containing content.
     * @param callback callback to call when all tasks complete.
     */
    public static void runWhenAllDone(
            final List<? extends TabContent> tasks,
            final VoidCallback callback) {
        // The latch counts completions only; nothing waits on it. With an empty list the callback
        // is never invoked.
        final CountDownLatch countdown = new CountDownLatch(tasks.size());

        tasks.forEach(tab -> tab.setCallback(() -> {
            countdown.countDown();
            // The callback runs on whichever thread completes the last task.
            if (countdown.getCount()==0) {
                callback.call();
            }
        }));
    }
}
