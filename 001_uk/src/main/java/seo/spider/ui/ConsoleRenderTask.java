/*
 * Loads stored browser console messages for a list of links off the UI thread and hands them to a
 * MetaDetailsTab. perform skips links that IssueStore reports as not stored, sums the per-level
 * counts, and turns each sorted message into a CrawlEntry tied to its link. A single runLater call
 * then either adds all entries to the tab's table and updates its model with the totals, or shows
 * a not-available placeholder.
 */
package seo.spider.ui;

import javafx.application.Platform;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.scene.text.TextAlignment;

import seo.spider.ui.console.CrawlEntry;
import uk.co.mivotor.seospider.chromeconsole.ConsoleData;
import uk.co.mivotor.seospider.chromeconsole.ErrorCounts;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/**
 * Worker task to load console messages for URLs in the background.
 */
final class ConsoleRenderTask extends AbstractCancellableTask {

    private MetaDetailsTab tab;
    private final List<AbstractLink> items;

    public ConsoleRenderTask(MetaDetailsTab tab, List<AbstractLink> items) {
        Objects.requireNonNull(tab);
        this.tab = tab;
        this.items = items;
    }

    @Override
    public void perform() {
        List<CrawlEntry> allEntries = new ArrayList<>();
        // Totals start at ZERO, so if no link is stored the counts stay at zero.
        ErrorCounts totals = ErrorCounts.ZERO;
        for (AbstractLink url : items) {
            if (IssueStore.shouldStore(url)) {
                ConsoleData consoleData = IssueStore.loadErrors(url);
                // ErrorCounts.plus returns a new value, so the result has to be assigned back to
                // totals.
                totals = totals.plus(
                        consoleData.getErrorCount(),
                        consoleData.getWarningCount(),
                        consoleData.getInfoCount(),
                        consoleData.getDebugCount(),
                        consoleData.getIssueCount());
                var entries = consoleData.getSortedItems();
                allEntries.addAll(entries.stream()
                        .map(item -> new CrawlEntry(url, item))
                        .toList());
            }
        }
        // totals is reassigned inside the loop, so the lambda needs this effectively final copy to
        // capture it.
        ErrorCounts totalsCopy = totals;
        // commit errors to the UI
        Platform.runLater(() -> {
            // The placeholder also appears when links are stored but hold no messages. In that
            // branch the model is not updated with the totals.
            if (!allEntries.isEmpty()) {
                tab.table.getItems().addAll(allEntries);
                tab.model.update(totalsCopy);
            } else {
                tab.table.showMessage(
                        Messages.translate("details.renderedpage.console.placeholder.notavailable", Messages.translate("details.renderedpage.placeholder.notavailable.internalonly")),
                        TextAlignment.CENTER);
            }
        });
    }
}
