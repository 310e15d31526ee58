/*
 * Shows rows of type U derived from the parent group's filtered items of type T and passes the
 * expanded rows of any selection into an AggregateAccordion. Each change to the parent list
 * recomputes every row through model.aggregate, clears the accordion and deselects all rows. Each
 * selection change passes the selected rows through model.expand into the accordion. The name
 * given here is what getName reports as an AggregateSource.
 */
package uk.co.mivotor.seospider.ui.details.aggregate;

import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TableView;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.data.anchortext.AnchorTextAggregation;
import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.ui.contextmenu.TableSortPolicy;
import uk.co.mivotor.seospider.ui.aggregate.AggregateAccordion;
import uk.co.mivotor.seospider.ui.aggregate.AggregateSource;

/**
 * Table of items aggregated from a parent group, with a details accordion for the selected rows.
 */
public class ItemTable<T, U> extends DetailsTable<U> implements AggregateSource {

    private final String name;
    private final ObservableList<T> rawData;
    private final AggregateAccordion<T> trailingDetails;
    private final AnchorTextAggregation<T, U> dataSource;

    public ItemTable(final TableSortPolicy sort, final String name, final TableGroup<T> parent, final AnchorTextAggregation<T, U> model, final CrawlSessionResults results, final CrawlDiffType details) {
        super(sort, parent.getLocalizedName(), ElementIds::anchorsTable);
        rawData = parent.getFilteredItems();
        dataSource = model;
        this.name = name;

        trailingDetails = new AggregateAccordion<>(parent, results, details);
        // If the parent has no filtered list, the table is never filled from it, but the selection
        // listener below is still installed.
        if (rawData != null) {
            rawData.addListener((ListChangeListener<T>) (c -> {
                // Any change, however small, rebuilds the whole list from the full parent list
                // rather than applying the change itself.
                super.getItems().setAll(model.aggregate(rawData));
                trailingDetails.clear();
                // Together with clearing the accordion, this leaves no details shown for rows that
                // were just replaced.
                getRowFactory().deselectAll();
            }));
        }

        getRowFactory().setSelectionListener(() -> {
            List<U> selected = getRowFactory().selectedItems();
            trailingDetails.setItems(model.expand(selected));
        });
    }

    @Override
    public final TableView<U> getTableView() {
        return super.getTableView();
    }

    @Override
    public final ObservableList<U> getItems() {
        return super.getItems();
    }

    @Override public String getName() {return name;}

    /**
     * Returns the details accordion, which DetailsSplitPane places beneath this table.
     */
    public AggregateAccordion<T> updatePredicate() {
        return trailingDetails;
    }

}
