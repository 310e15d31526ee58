/*
 * Loads Chrome console data for a list of crawl records and hands the rows and the summed counts
 * to a console tab. In finish, each record that ConsoleDataStore.shouldStore accepts is loaded.
 * Its error, warning, info, debug and issue counts are added to a running total, and each of its
 * sorted items becomes a row paired with that record. The JavaFX-thread step then either appends
 * the rows and sets the counts or, when no rows were found, shows a not-available placeholder.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.text.TextAlignment;

import seo.spider.ui.console.ConsoleRow;
import uk.co.mivotor.seospider.console.ChromeConsoleData;
import uk.co.mivotor.seospider.console.ConsoleCounts;
import uk.co.mivotor.seospider.console.ConsoleDataStore;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.StoppableFxTask;

final class ConsoleRowsLoader extends StoppableFxTask
{
    private ChromeConsoleTab tabController;
    private final List<AbstractCacheableData> records;

    public ConsoleRowsLoader(final ChromeConsoleTab tabController,
        final List<AbstractCacheableData> records)
    {
        this.tabController = tabController;
        this.records = records;
    }

    @Override
    public final void finish()
    {
        final List<ConsoleRow> items = new ArrayList<>();
        // Starts from EMPTY and is replaced by the result of add for each record that is stored.
        ConsoleCounts counts = ConsoleCounts.EMPTY;

        for (final AbstractCacheableData record : records)
        {
            if (ConsoleDataStore.shouldStore(record))
            {
                final ChromeConsoleData consoleData = ConsoleDataStore.loadData(record);
                counts = counts.add(consoleData.getErrorCount(), consoleData.getWarningCount(),
                    consoleData.getInfoCount(), consoleData.getDebugCount(),
                    ((consoleData.getIssueCount())));

                items.addAll(consoleData.getSortedItems()
                    .stream()
                    .map(item -> new ConsoleRow(record, item))
                    .toList());
            }
        }

        // Copied into a final local because the lambda below may only capture effectively final
        // variables.
        final ConsoleCounts finalCounts = counts;

        runOnFxThread(() -> {

            // Counts are set only when there are rows; with no rows, the counts in the tab's log
            // store are left as they were.
            if (!items.isEmpty())
            {

                tabController.table.getRows().addAll(items);
                tabController.logStore.setCounts(finalCounts);
            }
            else
            {
                tabController.table.setPlaceholder(Messages.format("details.renderedpage.console.placeholder.notavailable",
                    Messages.get("details.renderedpage.placeholder.notavailable.internalonly")), TextAlignment.CENTER);
            }
        });
    }

}
