/*
 * Supplies the check-box items for a ColumnContextMenu and turns check-box toggles into show and
 * hide calls on a ColumnManager. On every opening it takes the manager's prefColumns and keeps
 * those whose canonical name is the id of an enabled item from allItems. It then makes one check
 * box per kept column, labelled with that item's short title. Toggling a box collects the enabled
 * items whose title equals the label. Checking passes them through columnsFor to showColumns;
 * unchecking clears the selection and hides the table columns whose header text equals an item's
 * icon path. Subclasses supply the item list, the item-to-column lookup and the selection
 * clearing.
 */
package uk.co.mivotor.ui.javafx.d;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.CheckBox;
import javafx.scene.control.Control;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableColumnBase;
import javafx.scene.layout.Region;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.h.TextMeasure;
import uk.co.mivotor.utils.utils.Predicates;

/**
 * A helper class that installs a {@link ColumnContextMenu} that has a list of clickable menu items which allow
 * to show or hide tables columns as needed.
 */
public abstract class ColumnVisibilityMenu<S> {

    private static final Logger logger = LogManager.getLogger(ColumnVisibilityMenu.class);

    private static final uk.co.mivotor.utils.F.a.UserInteraction debugLog =
            new uk.co.mivotor.utils.F.a.UserInteraction("Column Context Menu");

    private ColumnManager<S> model;

    protected ColumnVisibilityMenu(final Control control, final ColumnManager<S> model) {
        this.model = model;
        ColumnContextMenu.install(control, this::buildMenuItems);
    }

    protected abstract <V extends TableColumnBase<S, ?>> List<V> columnsFor(final List<uk.co.mivotor.utils.W.f.a.ThemeSpec> items);

    protected abstract List<uk.co.mivotor.utils.W.f.a.ThemeSpec> allItems();

    protected abstract void clearSelection();

    private List<uk.co.mivotor.utils.W.f.a.ThemeSpec> candidateItems() {
        return allItems().stream()
                .filter(uk.co.mivotor.utils.W.f.a.ThemeSpec::isEnabled)
                .toList();

    }

    private List<? extends MenuItem> buildMenuItems() {
        final List<MenuItem> menuItems = new ArrayList<>();
        // Stays -1 when there are no columns; the list is then empty and the width loop below does
        // nothing.
        int maxWidth = -1;
        for (final var column : visibleColumns()) {
            final var checkBox = new CheckBox(labelFor(column));
            // With mnemonic parsing off, underscores in labels are shown as typed.
            checkBox.setMnemonicParsing(false);
            checkBox.setFocusTraversable(false);
            checkBox.setSelected(column.isVisible());
            maxWidth = Math.max(maxWidth, TextMeasure.measureWidth(checkBox.getText()));
            final var menuItem = new CustomMenuItem(checkBox);
            checkBox.setOnAction(aevt -> setVisibility(checkBox, column));
            // Keeping the menu open after a click lets several columns be toggled in one opening.
            menuItem.setHideOnClick(false);
            menuItems.add(menuItem);
        }
        /* Give all the checkboxes the width of the widest label. */
        for (final var item : menuItems) {
            final var menuItem = (CustomMenuItem) item;
            ((Region) menuItem.getContent()).setPrefWidth(maxWidth);
        }
        return menuItems;
    }

    private List<uk.co.mivotor.utils.K.ColumnData> visibleColumns() {
        final var ids = candidateItems().stream().map(uk.co.mivotor.utils.W.f.a.ThemeSpec::getId).toList();
        return model.prefColumns().stream()
                .filter(column -> ids.contains(column.getCanonicalName()))
                .filter(Predicates.distinctByKey(this::labelFor))
                .toList();
    }

    private String labelFor(final uk.co.mivotor.utils.K.ColumnData column) {
        // Returns the short title of the first item whose id equals the column's canonical name,
        // or an empty string when none matches.
        return allItems().stream()
                .filter(item -> item.getId().equals(column.getCanonicalName()))
                .map(uk.co.mivotor.utils.W.f.a.ThemeSpec::getShortTitle).findFirst().orElse("");
    }

    private void setVisibility(final CheckBox checkBox, final uk.co.mivotor.utils.K.ColumnData column) {
        final var label = labelFor(column);
        debugLog.logAction(() -> String.format("Change column visibility: '%s' column; visible: %b", label,
                checkBox.isSelected()));

        // The label is a short title but is compared here with getTitle, so only items whose full
        // title equals it are mapped, and disabled items are dropped.
        final var mappings = allItems().stream().filter(item -> label.equals(item.getTitle()))
                .filter(uk.co.mivotor.utils.W.f.a.ThemeSpec::isEnabled).toList();
        logger.info("Mapped {} to {}", label, mappings);
        if (checkBox.isSelected())
            model.showColumns(columnsFor(mappings));
        else {
            clearSelection();
            final var columnsToRemove = existingColumns(mappings);
            logger.info("Removing columns. Mapped {} to {}", mappings, columnsToRemove);
            model.hideColumns(columnsToRemove);
        }
    }

    private List<TableColumnBase<S, ?>> existingColumns(final List<uk.co.mivotor.utils.W.f.a.ThemeSpec> mappings) {
        final var columns = model.columns();
        final List<TableColumnBase<S, ?>> result = new ArrayList<>();
        // Every pair is checked with no break, so one mapping can yield several columns that share
        // the same header text.
        for (final var mapping : mappings)
            for (final var column : columns)
                if (column.getText().equals(mapping.getIconPath()))
                    result.add(column);
        return result;
    }

}
