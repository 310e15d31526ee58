/*
 * Turns events from reading a URL list into lines on a feedback pane, updating the count when one
 * is given. On completion it writes a summary of the counts and marks the pane done with true. On
 * failure it writes the reason and marks it done with false.
 */
package seo.spider.ui;

import seo.spider.io.ReadListener;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.urllist2.UrlStats;
import uk.co.mivotor.utils.utils.NumberFormats;

public final class ReadProgressListener implements ReadListener {

    private UrlListFeedbackPane view;

    public ReadProgressListener(final UrlListFeedbackPane view) {
        this.view = view;
    }

    @Override
    public final void readStarted() {
        view.addUrl(Messages.get("mode.list.reading.started"));
    }

    @Override
    public final void readUpdate(final String url) {
        view.addUrl(url);
    }

    @Override
    public final void readUpdate(final String url, final int count) {
        view.addUrl(url);
        view.setUrlCount(count);
    }

    @Override
    public final void readComplete(final UrlStats stats, final int addedCount, final String invalid) {
        view.addUrl(Messages.get("mode.list.reading.completed"));
        view.addUrl(Messages.format("mode.list.reading.completed.processed",
                NumberFormats.INTEGER.format(stats.getUrls())));
        reportCount("mode.list.reading.completed.unincluded", stats.getSkipped());
        reportCount("mode.list.reading.completed.excluded", stats.getExcluded());
        reportCount("mode.list.reading.completed.duplicates", stats.getDuplicates());
        // The added count is reported under the limit-reached message and, like the counts above,
        // only when it is greater than zero.
        reportCount("mode.list.reading.completed.limit_reached", addedCount);
        if (invalid!=null) {
            view.addUrl(invalid);
        }
        view.setDone(true);
    }

    private void reportCount(final String key, final int count) {
        // Counts of zero or below produce no line, so a read with nothing skipped, excluded or
        // duplicated shows only the completed and processed lines, plus the invalid text when it
        // is not null.
        if (count>0) {
            view.addUrl(Messages.format(key, NumberFormats.INTEGER.format(count)));
        }
    }

    @Override
    public final void readFailed(final String reason) {
        view.addUrl(reason);
        view.setDone(false);
    }

}
