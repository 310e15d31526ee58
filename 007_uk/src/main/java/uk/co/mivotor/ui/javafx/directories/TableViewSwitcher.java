/*
 * Shows a pair of toggle buttons that switch a table between a list and a tree layout, and keeps
 * the choice in a per-project setting. Pressing a button writes the chosen type into the property
 * returned by the supplier and saves the project config. Attaching a project or changing the
 * config reads that property back and reselects the buttons. Detaching resets them to the default.
 * The supplier is called on every read and write rather than once, so each call reaches whatever
 * property it returns at that moment.
 */
package uk.co.mivotor.ui.javafx.directories;

import java.util.function.Supplier;

import javafx.beans.property.BooleanProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ToggleButton;

import org.controlsfx.control.SegmentedButton;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ProjectBoundItem;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.W.b.FormControls;

public final class TableViewSwitcher extends ProjectBoundItem {
    private final uk.co.mivotor.utils.F.a.UserInteraction tracker;
    private final SegmentedButton segmentedButton;
    private final ToggleButton listButton;
    private final ToggleButton treeButton;
    private final Supplier<SerializableProperty<TableViewType>> viewTypeSupplier;
    private final TableViewType defaultType;

    public TableViewSwitcher(Supplier<SerializableProperty<TableViewType>> viewTypeSupplier,
                             MainWindow controller,
                             ProjectContext ui, String name,
                             TableViewType defaultType) {
        super(controller, ui);

        // The tracker label joins the given name with a fixed suffix, and both button handlers log
        // their presses through it.
        this.tracker = new uk.co.mivotor.utils.F.a.UserInteraction(name + " table view");
        listButton = createButton(TableViewType.LIST.getGlyph(), TableViewType.LIST.getTooltip(), event -> selectListView());
        listButton.setId(uk.co.mivotor.ui.UiIds.treeListButtonId(TableViewType.LIST, name));
        treeButton = createButton(TableViewType.TREE.getGlyph(), TableViewType.TREE.getTooltip(), event -> selectTreeView());
        treeButton.setId(uk.co.mivotor.ui.UiIds.treeListButtonId(TableViewType.TREE, name));

        // Binding the two disable properties both ways means disabling either button disables the
        // other too.
        listButton.disableProperty().bindBidirectional(treeButton.disableProperty());

        // The tree button is passed first, so it comes before the list button in the segmented
        // control.
        this.segmentedButton = new SegmentedButton(treeButton, listButton);

        this.viewTypeSupplier = viewTypeSupplier;
        this.defaultType = defaultType;

        // Shows the default before any project is attached; the stored choice is applied later by
        // refreshSelection.
        select(this.defaultType);
    }

    /**
     * Because this property is bound to the tree button's, setting it to true disables both
     * buttons, not just the list one.
     */
    public final BooleanProperty listDisableProperty() {
        return listButton.disableProperty();
    }

    @Override
    protected final void onProjectAttached() {
        refreshSelection();
    }

    @Override
    protected final void onProjectDetached() {
        // On detach the buttons go back to the default given at construction instead of keeping
        // the last project's choice.
        select(defaultType);
    }

    @Override
    protected final void onConfigChanged() {
        refreshSelection();
    }

    @Override
    public final Node getNode() {
        return segmentedButton;
    }

    private static ToggleButton createButton(FontAwesome.Glyph glyph, String tooltip,
                                             EventHandler<ActionEvent> onAction) {
        // The button gets empty text, so it shows only the glyph and tooltip set below.
        final ToggleButton toggleButton = FormControls.toggleButton("");
        toggleButton.setGraphic(uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(glyph,
                uk.co.mivotor.utils.W.e.GlyphSize.SMALL));
        toggleButton.setTooltip(FormControls.defaultTooltip(tooltip));
        toggleButton.setOnAction(onAction);
        return toggleButton;
    }

    private void selectListView() {
        tracker.logAction("Press list view button");
        // The property is set before the config is saved, so the save includes the new choice.
        viewTypeSupplier.get().set(TableViewType.LIST);
        project.saveConfig();
    }

    private void selectTreeView() {
        tracker.logAction("Press tree view button");
        viewTypeSupplier.get().set(TableViewType.TREE);
        project.saveConfig();
    }

    /**
     * Both buttons are set from one value, so at most one ends up selected. A value that is
     * neither LIST nor TREE, including null, leaves both unselected.
     */
    private void select(TableViewType viewType) {
        listButton.setSelected(viewType == TableViewType.LIST);
        treeButton.setSelected(viewType == TableViewType.TREE);
    }

    /**
     * Runs on attach and on every config change, so the buttons follow the stored value whenever
     * it changes.
     */
    private void refreshSelection() {
        select(viewTypeSupplier.get().get());
    }
}
