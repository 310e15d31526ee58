package uk.co.mivotor.utils.tabs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.collections.ListChangeListener;
import javafx.scene.control.TabPane;
import javafx.stage.Window;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.controls.ListItemMover;
import uk.co.mivotor.utils.ui.controls.ListSelectionBuilder;
import uk.co.mivotor.utils.ui.controls.TransferDirection;
import uk.co.mivotor.utils.ui.dialog.Dialog;
import uk.co.mivotor.utils.ui.window.WindowUtils;

/** Package private class */
final class TabOrganiserDialog {
    /**
     * Visible tabs come first, then hidden ones; the dialog starts with the visible tabs selected.
     * Every later change to the selection goes straight to onOrganise while the dialog stays open.
     */
    static void show(TabPane tabPane, List<CustomisableTab> hiddenTabs,
                     Consumer<ListChangeListener.Change<? extends CustomisableTab>> onOrganise) {
        Window parent = WindowUtils.getWindow(tabPane);
        String title = Messages.getMessage("customisable_tabs.menu.organise_tabs");
        List<CustomisableTab> visibleTabs = tabPane.getTabs().stream().map(CustomisableTab::fromTab).toList();
        List<CustomisableTab> allTabs = new ArrayList<>(visibleTabs);
        // Detached tabs are in neither list, so they cannot be organised here.
        allTabs.addAll(hiddenTabs);

        ListItemMover<CustomisableTab> transfer = new ListSelectionBuilder<>(
                "column_manager", allTabs, visibleTabs, CustomisableTab::getLabel)
                .setTransferMode(TransferDirection.SOURCE_TARGET)
                .setAvailableLabel(Messages.getMessage("customisable_tabs.hidden"))
                .setSelectedLabel(Messages.getMessage("customisable_tabs.visible"))
                .enableSearch()
                .build();

        transfer.getSelectedItems().addListener((ListChangeListener<CustomisableTab>) onOrganise::accept);
        new Dialog<>(parent, title, transfer.getView()).size(350, 280).show();
    }
}
