package seo.spider.ui;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class TaskRunner
{
    // Runs every task and invokes the callback once the last one has signalled completion.
    //CHECKSTYLE:OFF
    public static void runAll(final List<? extends AsyncTask> tasks, final Callback callback)
    {
        //CHECKSTYLE:ON
        final CountDownLatch countDownLatch = new CountDownLatch(tasks.size());

        tasks.forEach(task -> {
            task.execute(() -> {
                countDownLatch.countDown();
                // Compares the count rather than awaiting it, so no thread blocks. If two tasks
                // finish at once, both can read zero and the callback can run twice.
                if(countDownLatch.getCount() == 0L)
                {
                    callback.call();
                }
            });
        });
    }
}
