/*
 * Composite whose status text places the running sub-task among all sub-tasks and embeds that
 * sub-task's own status text. It has no title, so getTitle throws.
 */
package uk.co.mivotor.seospider.progress;

import java.text.NumberFormat;
import java.util.function.BiFunction;
import java.util.function.Function;

import uk.co.mivotor.seospider.i18n.Messages;


public final class AggregatedProgressableTask extends CompositeProgressableTask {

    @Override
    public final String getTitle() {
        throw new IllegalStateException();
    }

    @Override
    public final String getName() {
        return "AggregatedProgressableTask";
    }

    @Override
    public final String getStatusText() {
        return formatStatus(Messages::translate, ProgressableTask::getStatusText, uk.co.mivotor.utils.utils.NumberFormat.USER);
    }

    @Override
    public final String getDetailedStatusText() {
        return formatStatus(Messages::translateRaw, ProgressableTask::getDetailedStatusText, uk.co.mivotor.utils.utils.NumberFormat.USER);
    }

    private String formatStatus(BiFunction<String, Object[], String> formatter, Function<ProgressableTask, String> getStatusText, NumberFormat formatError) {
        String status = "";
        // Once every sub-task is done, getCurrentTask would index past the end of the list, so the
        // status stays empty.
        if (!isComplete()) {
            final ProgressableTask task = getCurrentTask();

            // The index is zero-based, so adding 1L shows the first of three sub-tasks as "1" of
            // "3". The last argument is the sub-task's text from the passed getter.
            status = formatter.apply("spider_status_bar.crawl_analysis.aggregate_task.progress",
                    new Object[]{formatError.format(getCurrentIndex() + 1L),
                            formatError.format(getTaskCount()),
                            getStatusText.apply(task)});
        }

        return status;
    }
}
