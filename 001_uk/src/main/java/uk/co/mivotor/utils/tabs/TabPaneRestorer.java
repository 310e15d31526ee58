package uk.co.mivotor.utils.tabs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.collections.ListChangeListener;
import javafx.scene.control.TabPane;
import javafx.stage.Window;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.bg.controls.SelectionView;
import uk.co.mivotor.utils.bg.controls.ListSelectionBuilder;
import uk.co.mivotor.utils.bg.controls.ArrowDirection;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.bg.fx.FxThreads;

/** Package private class */
final class TabPaneRestorer {
    /**
     * Visible tabs come first, then hidden ones; the dialog starts with the visible tabs selected.
     * Every later change to the selection goes straight to onOrganise while the dialog stays open.
     */
    static void restore(TabPane tabPane, List<CustomisableTab> hiddenTabs,
                     Consumer<ListChangeListener.Change<? extends CustomisableTab>> onOrganise) {
        // The owner is looked up from the tab pane, so the dialog opens over the window that holds
        // these tabs.
        Window parent = FxThreads.findOwnerWindow(tabPane);
        String title = UiStrings.translate("customisable_tabs.menu.organise_tabs");
        // The pane's current tabs, in pane order, are both the start of the full list and the
        // initial selection.
        List<CustomisableTab> visibleTabs = tabPane.getTabs().stream().map(CustomisableTab::fromTab).toList();
        List<CustomisableTab> allTabs = new ArrayList<>(visibleTabs);
        // Detached tabs are in neither list, so they cannot be organised here.
        allTabs.addAll(hiddenTabs);

        // Every tab is offered and the visible ones start out selected; each tab is shown by its
        // getLabel text.
        SelectionView<CustomisableTab> transfer = new ListSelectionBuilder<>(
                "column_manager", allTabs, visibleTabs, CustomisableTab::getLabel)
                .setMode(ArrowDirection.SOURCE_TARGET)
                .setAvailableLabel(UiStrings.translate("customisable_tabs.hidden"))
                .setSelectedLabel(UiStrings.translate("customisable_tabs.visible"))
                .enableReordering()
                .build();

        // The listener is added only after build, so only changes made in the dialog reach
        // onOrganise. It is never removed here.
        transfer.getTargetItems().addListener((ListChangeListener<CustomisableTab>) onOrganise::accept);
        new DialogBuilder<>(parent, title, transfer.getRoot()).setMinSize(350, 280).show();
    }
}
