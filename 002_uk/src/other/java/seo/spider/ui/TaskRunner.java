package seo.spider.ui;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskRunner
{
    // Runs every task and invokes the callback once the last one has signalled completion.
    //CHECKSTYLE:OFF
    public static void runAll(final List<? extends AsyncTask> tasks, final Callback callback)
    {
        //CHECKSTYLE:ON
        final CountDownLatch countDownLatch = new CountDownLatch(tasks.size());
        final AtomicBoolean called = new AtomicBoolean(false);
        if(tasks.isEmpty())
        {
            callback.call();
            return;
        }

        tasks.forEach(task -> {
            task.execute(() -> {
                countDownLatch.countDown();
                // Compares the count rather than awaiting it, so no thread blocks. If two tasks
                // finish at once, both can read zero, so the flag lets only one run the callback.
                if(countDownLatch.getCount() == 0L && called.compareAndSet(false, true))
                {
                    callback.call();
                }
            });
        });
    }
}
