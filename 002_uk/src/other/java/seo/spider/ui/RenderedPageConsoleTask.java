/*
 * Collects the console entries for a list of pages and passes them to a panel. The run method goes
 * through the pages and skips any page that has no stored console data. For each remaining page it
 * folds five values from that page's console data into one running value, and it wraps every entry
 * together with its page. All results are then handed in one runnable to an inherited method. That
 * runnable fills the panel's list, or shows a centred placeholder message when nothing was found.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.text.TextAlignment;

/**
 * Task to read the console entries for the given pages.
 *
 */
final class RenderedPageConsoleTask extends uk.co.mivotor.utils.utils.id185793919 {

    private final List<uk.co.mivotor.seospider.data.AbstractLink> items;
    private id2070281971 panel;

    /**
     * Constructs a task.
     * @param panel the panel to show the console entries in
     * @param items the pages to read the console entries for
     */
    public RenderedPageConsoleTask(id2070281971 panel, List<uk.co.mivotor.seospider.data.AbstractLink> items) {
        super();
        this.panel = panel;
        this.items = items;
    }

    @Override
    public final void id1986286646() {
        final List<seo.spider.ui.b.id142006137> consoleEntries = new ArrayList<>();
        // Starts from a constant of this type. Each page with console data replaces the value with
        // the result of combining it with that page's five values, so the final value reflects
        // every matching page in list order.
        uk.co.mivotor.seospider.d.id1193039905 consoleType = uk.co.mivotor.seospider.d.id1193039905.id1986286646;
        for (uk.co.mivotor.seospider.data.AbstractLink item : items) {
            // Pages without stored console data add neither entries nor values to the combined
            // type.
            if (!uk.co.mivotor.seospider.chromeconsole.IssueStore.id185793919(item)) {
                continue;
            }
            uk.co.mivotor.seospider.chromeconsole.ConsoleData console = uk.co.mivotor.seospider.chromeconsole.IssueStore.id1986286646(item);
            consoleType = consoleType.id1986286646(
                    console.id142006137(),
                    console.id185793919(),
                    console.id406866189(),
                    console.id(),
                    console.id234677204()
            );
            consoleEntries.addAll(console.id1986286646()
                    .stream()
                    .map(entry -> new seo.spider.ui.b.id142006137(item, entry))
                    .toList()
            );
        }
        // This copy is needed because the lambda below can only capture effectively final
        // variables, and consoleType is reassigned inside the loop.
        final uk.co.mivotor.seospider.d.id1193039905 finalConsoleType = consoleType;
        id1986286646(() -> {
            // The list is empty when every page was skipped or had no entries. In that case the
            // combined type is not applied and the placeholder is shown instead.
            if (!consoleEntries.isEmpty()) {
                panel.id1434253325.id499292051().addAll(consoleEntries);
                panel.id1491090013.id1986286646(finalConsoleType);
            } else {
                // When there is no console data - it will show an info message.
                String emptyPlaceholder = uk.co.mivotor.seospider.i18n.Messages.translate(
                        "details.renderedpage.console.placeholder.notavailable",
                        uk.co.mivotor.seospider.i18n.Messages.translate("details.renderedpage.placeholder.notavailable.internalonly")
                );
                panel.id1434253325.id1986286646(emptyPlaceholder, TextAlignment.CENTER);
            }
        });
    }
}
