/*
 * Builds and shows a dialog in which tabs are moved between a hidden list and a visible list. The
 * visible list starts with the pane's current tabs in their order, and each later change to it is
 * passed to the given consumer. The dialog's height grows with the total tab count.
 */
package uk.co.mivotor.utils.ui.customisabletabs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.collections.ListChangeListener;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Region;
import javafx.stage.Window;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.components.ListSelectionView;
import uk.co.mivotor.utils.ui.dialogs.DialogBuilder;
import uk.co.mivotor.utils.bg.fx.FxThreads;

/**
 * Dialog for organising tabs.
 */
final class OrganiseTabsDialog
{
    /**
     * The height of the rows in the list view.
     */
    private static final int ROW_HEIGHT_PX = 22;

    /**
     * Show the dialog.
     *
     * @param tabPane        the tab pane.
     * @param hiddenTabs     the hidden tabs.
     * @param onTabsToSync   the handler for each change to the visible tabs.
     */
    static void show(final TabPane tabPane, final List<CustomisableTab> hiddenTabs,
            final Consumer<ListChangeListener.Change<? extends CustomisableTab>> onTabsToSync)
    {
        final Window window = FxThreads.findOwnerWindow(tabPane);
        final String title = UiStrings.translate("customisable_tabs.menu.organise_tabs");

        final ListSelectionView<CustomisableTab> view = new ListSelectionView<>(ListSelectionView.Direction.SOURCE_TARGET,
                UiStrings.translate("customisable_tabs.hidden"),
                UiStrings.translate("customisable_tabs.visible"),
                CustomisableTab::getText);

        final List<CustomisableTab> initialTabs = tabPane.getTabs().stream()
                .map(CustomisableTab::getCustomisableTab)
                .toList();
        // Open tabs come first, then hidden ones, and all start in the source list.
        final List<CustomisableTab> items = new ArrayList<>(initialTabs);
        items.addAll(hiddenTabs);
        view.getSourceItems().addAll(items);
        // This runs before the listener is added, so moving the open tabs across is not reported
        // to onTabsToSync.
        view.moveToTarget(initialTabs);
        view.getTargetItems().addListener(onTabsToSync::accept);

        final Region uiElement = view.getUi();
        // For example, five tabs give 5 * 22 + 88 = 198 pixels.
        uiElement.setPrefHeight(items.size() * ROW_HEIGHT_PX + 88);
        new DialogBuilder<>(window, title, uiElement)
                .minimumSize(350, 280)
                .show();
    }
}
