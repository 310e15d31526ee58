/*
 * Turns URL list events into running-state changes for a CrawlRunningBinding. URL additions and
 * removals mark the crawl running, invalidation ends the run, and reset and filter changes are
 * ignored. Every change is posted with Platform.runLater, so the property is written only on the
 * JavaFX application thread.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.List;
import java.util.Objects;

import javafx.application.Platform;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListener;
import uk.co.mivotor.utils.fields.FieldId;

final class CrawlStateListener implements UrlListener {

    private CrawlRunningBinding binding;

    CrawlStateListener(CrawlRunningBinding parent) {
        binding = Objects.requireNonNull(parent);
    }

    @Override
    public final void urlAdded(AbstractLink url) {
        Platform.runLater(this::markRunning);
    }

    @Override
    public final void urlRemoved(AbstractLink url) {
        Platform.runLater(this::markRunning);
    }

    @Override
    public final void invalidate() {
        Platform.runLater(this::finishRun);
    }

    @Override
    public final void reset() {

    }

    @Override
    public final void filtersChanged(List<FieldId> fields, boolean notify) {

    }

    private void markRunning() {
        if (!binding.running.get()) {
            binding.running.set(true);
        }
    }

    /**
     * onFinished runs before the property drops to false, so the callback still sees running as
     * true.
     */
    private void finishRun() {
        binding.onFinished.call();
        binding.running.set(false);
    }
}
