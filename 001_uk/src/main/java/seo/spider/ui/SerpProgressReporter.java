/*
 * Shows SERP file reading progress by writing callback events into the list title of a
 * SitemapProgressPanel. onStart shows a started message, onMessage shows the text as given, and
 * onProgress writes a finished message with the formatted entry total and marks the panel done.
 */
package seo.spider.ui;

import seo.spider.io.SerpReadCallback;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class SerpProgressReporter implements SerpReadCallback {

    private final SitemapProgressPanel output;

    public SerpProgressReporter(final SitemapProgressPanel output) {
        this.output = output;
    }

    @Override
    public final void onStart() {
        output.setListTitle(Messages.translate("mode.serp.reading.started"));
    }

    @Override
    public final void onMessage(final String message) {
        output.setListTitle(message);
    }

    @Override
    public final void onProgress(final int passes, final int totalEntries) {
        output.setListTitle(" ");
        output.setListTitle(Messages.translate("mode.serp.reading.finished", NumberFormat.USER.format(totalEntries)));
        output.setDone(true);
    }

}
