/*
 * Runs a callback once every view in a list has reported completion through its own callback, or
 * at once when the list is empty, counting the reports down with a latch sized to the list.
 */
package seo.spider.ui;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import uk.co.mivotor.utils.progress.Action;

public final class CompletionWaiter {

    public static void runAllThen(final List<? extends CrawlViewApi> views, final Action callback) {
        if (views.isEmpty()) {
            callback.call();
        } else {
            final CountDownLatch latch = new CountDownLatch(views.size());

            // the callback runs once the last view reports ready
            views.forEach(view -> view.setCallback(() -> {
                latch.countDown();

                if (latch.getCount() == 0) {
                    callback.call();
                }
            }));
        }
    }

}
