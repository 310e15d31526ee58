/*
 * Composite with a fixed title and name. Its status shows how many runStep calls have been made
 * against the summed loop count of its sub-tasks.
 */
package uk.co.mivotor.seospider.progress;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class NamedProgressableTask extends CompositeProgressableTask {
    private final String title;
    private final String name;

    public NamedProgressableTask(final String title, final String name) {
        super();

        this.title = title;
        this.name = name;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getStatusText() {
        // The translated text uses the title and the raw detailed text uses the name. After 4 of
        // 10 loops, the arguments are the title, "4" and "10".
        return Messages.translate("spider_status_bar.crawl_analysis.single_task.progress",
                new Object[] {title, NumberFormat.USER.format(getStepCount()), NumberFormat.USER.format(getLoopCount())});
    }

    @Override
    public final String getDetailedStatusText() {
        return Messages.translateRaw("spider_status_bar.crawl_analysis.single_task.progress",
                new Object[] {name, NumberFormat.USER.format(getStepCount()), NumberFormat.USER.format(getLoopCount())});
    }
}
