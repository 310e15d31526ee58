/*
 * Serves as the parent table of the aggregated view and also holds its item tables and the
 * currently selected source. selected starts as the group itself and is bound to the dropdown in
 * AggregatedLinksPane. createInfoPanel and updatePredicate give different answers depending on
 * whether it points at the group or at an item table. Placeholder requests on the group are passed
 * to each registered item table through showPlaceholder.
 */
package uk.co.mivotor.seospider.ui.details.aggregate;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.text.TextAlignment;

import seo.spider.ui.ChartItemSource;
import seo.spider.ui.LinkContextMenuFactory;

import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.seospider.ui.table2.PlaceholderType;
import uk.co.mivotor.utils.ui.fx.nodes.PlaceholderFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.seospider.ui.aggregate.AggregateSource;

/**
 * Represents a group of related tables.
 */
public final class TableGroup<T> extends DetailsTable<T> implements AggregateSource {

    private final List<ItemTable<T, ?>> tables = new ArrayList<>();

    private final SimpleObjectProperty<AggregateSource> selected;
    private final String label;
    private final String name;
    private final ContextMenuItemsFactory<T> model;

    /**
     * The factory is cast once for the superclass and once for the model field; both refer to the
     * same object.
     */
    public TableGroup(final LinkContextMenuFactory model, final String label, final String name, final List columns) {
        super((ContextMenuItemsFactory<T>)model, label);
        this.model = (ContextMenuItemsFactory<T>)model;
        this.label = label;
        this.selected = new SimpleObjectProperty<>(this);
        this.name = name;

        // Each placeholder request builds a separate node for every item table, because one JavaFX
        // node can have only one parent at a time.
        setPlaceholderListener(this::showPlaceholder);
        setColumns(columns);
    }

    @Override
    public final TableView<T> getTableView() {
        return super.getTableView();
    }

    @Override
    public final ObservableList<T> getItems() {
        return super.getItems();
    }

    private void showPlaceholder(String message, TextAlignment alignment, PlaceholderType type) {
        tables.forEach(t -> {
            // The switch expression has to cover every PlaceholderType: SPINNER gets a spinner,
            // and MESSAGE gets a text node with the given alignment.
            Node node = switch (type) {
                case SPINNER -> PlaceholderFactory.spinner(message);
                case MESSAGE -> PlaceholderFactory.message(message, alignment, "placeholder_text");
            };
            t.getTableView().setPlaceholder(node);
        });
    }

    @Override public String getName() {return name;}

    @Override
    public ChartItemSource createInfoPanel() {
        var selected = getSelected();
        // Identity comparison: only the group object itself takes the superclass info panel; any
        // other source supplies its own chart source.
        if(selected == this){
            return super.createInfoPanel();
        }
        return selected.getChartSource();
    }

    public String updatePredicate() {
        var selected = getSelected();
        // Builds a suffix: empty for the group, otherwise an underscore plus the lowercased source
        // name, so a table named Anchors gives _anchors.
        if(selected == this){
            return "";
        }
        return ("_" + selected.getName().toLowerCase());
    }

    /**
     * Tables must be added before AggregatedLinksPane is built, because it reads this list during
     * construction to fill both the dropdown and the stack.
     */
    public void addTable(ItemTable<T, ?> table) {
        tables.add(table);
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes the group's
     * tables.
     */
    public List<ItemTable<T, ?>> refreshPlaceholder() {
        return tables;
    }

    public AggregateSource getSelected() {
        return selected.get();
    }

    public SimpleObjectProperty<AggregateSource> selectedProperty() {
        return selected;
    }

    public String getLocalizedName() {
        return label;
    }

    public ContextMenuItemsFactory<T> getModel() {
        return model;
    }
}
