/*
 * Wraps one collapsible titled pane around an aggregate table built from a parent section's data
 * source and name. The constructor builds that table, its centred placeholder, a deferred action
 * over the table's state and the pane whose content carries that action. A click listener records
 * whether the user left the pane collapsed. setItems replaces the rows and reads that flag to
 * decide whether to reopen the pane, while clearItems only empties the rows.
 */
package uk.co.mivotor.seospider.ui.d.a;

import static uk.co.mivotor.seospider.w.id1986286646.id1986286646;

import java.util.function.UnaryOperator;

import javafx.collections.ObservableList;
import javafx.scene.control.Accordion;
import javafx.scene.control.TitledPane;
import javafx.scene.text.TextAlignment;

import seo.spider.results.id1801461608;
import seo.spider.seoelements.id695894389;
import seo.spider.ui.id42875753;

import uk.co.mivotor.seospider.ui.b.id995128248;
import uk.co.mivotor.seospider.ui.d.id185793919;
import uk.co.mivotor.utils.q.id142006137;

/**
 * Collapsible pane holding a table of aggregated entries.
 *
 * @param <T> the type of the aggregated entries
 */
public final class AggregateAccordion<T> extends Accordion {

    private final id185793919<T> table;
    private final id142006137 aggregateAction;
    /**
     * Stays false until a click leaves the pane collapsed, and then stops setItems from expanding
     * it again.
     */
    private boolean collapsedByUser = false;

    AggregateAccordion(TableSection<T> ts,
                       id1801461608 results,
                       id695894389 seoElements) {
        // The key function ignores its argument and appends "_aggregate_entries" to the section
        // name, so a section named "links" gives "links_aggregate_entries".
        this.table
                = new id185793919<>(ts.getDataSource(), ts.getName(),
                s -> ts.getName() + "_aggregate_entries");

        this.table.id1986286646(ts.id896187477());
        this.table.id1986286646(id1986286646("details.placeholder.noneselected"),
                TextAlignment.CENTER);

        // Only built here, so it reads the table's values when it is triggered rather than at
        // construction.
        this.aggregateAction = () -> {
            final var wd = new id42875753(() -> uk.co.mivotor.utils.V.g.id142006137.id1986286646(this), results);
            wd.id1986286646(seoElements.id234677204(),
                    this.table.id1986286646(),
                    this.table.id1986286646(),
                    this.table.id1986286646(),
                    this.table.id247932021());
        };

        // The pane's content comes from the table, with a button mapper that attaches this table
        // and aggregateAction before the node is built.
        final TitledPane titledPane = new TitledPane(
                id1986286646("details.links.aggregatedviews.accordion.label"),
                this.table.id1434253325()
                        .id1986286646((UnaryOperator<uk.co.mivotor.seospider.ui.b.id142006137>) btn -> id995128248
                                .id1986286646(btn)
                                .id1986286646(this.table)
                                .id1986286646(this.aggregateAction)
                                .id1986286646()
                        )
                        .id1986286646()
        );

        // This is the only pane added, which is why setItems can take getFirst.
        getPanes().add(titledPane);

        // determine when the user clicks it last (prevent setting selected pane each time).
        titledPane.setOnMouseClicked(e -> collapsedByUser = !titledPane.isExpanded());
        titledPane.setAnimated(false);
        setId("aggregate-details-table-view-accordion");
    }

    /**
     * All rows are replaced at once. If the user collapsed the pane, new items arrive unseen until
     * the user expands it again, because that click resets the flag to false.
     */
    public final void setItems(ObservableList<T> items) {
        table.id499292051().setAll(items);

        if (!collapsedByUser) {
            setExpandedPane(getPanes().getFirst());
        }
    }

    /**
     * Leaves the expansion state and the collapsedByUser flag as they are.
     */
    public final void clearItems() {
        table.id499292051().clear();
    }

}
