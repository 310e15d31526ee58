/*
 * Offers one radio menu item for each response codes filter type. A choice is written to the tab
 * config, which is then saved. Attaching the project and changing the config both sync the ticked
 * item and the button label from the config. Both also register a listener on the URL data
 * comparison type. When that type becomes NOT_IN_LOGFILE, the listener stores the current filter
 * in previousFilter, forces RESPONSECODE_ALL and disables the button. When the comparison type
 * changes away, it restores the stored filter.
 */
package uk.co.mivotor.ui.javafx.n;

import javafx.beans.InvalidationListener;
import javafx.scene.Node;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToggleGroup;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.ResponseCodesFilterData;
import uk.co.mivotor.analyser.project.config.ResponseCodesFilterType;
import uk.co.mivotor.analyser.project.config.ResponseCodesTabConfig;
import uk.co.mivotor.analyser.project.config.UrlDataComparisonType;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ProjectBoundItem;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

/**
 * Dropdown choosing the response codes filter; it stays disabled until onProjectAttached enables it.
 */
public final class ResponseCodesFilterDropdown extends ProjectBoundItem {

    /**
     * Static and shared by all instances; each choice logs the item's label.
     */
    private static final uk.co.mivotor.utils.F.a.UserInteraction tracker = new uk.co.mivotor.utils.F.a.UserInteraction("Response Codes Filter Dropdown");
    
    private MenuButton filterButton;

    /**
     * Null means no filter is waiting to be restored.
     */
    private ResponseCodesFilterType previousFilter;

    public ResponseCodesFilterDropdown(MainWindow context, ProjectContext controller) {
        super(context, controller);
        // build the dropdown
        filterButton = new MenuButton(Translations.translate("responsecodes.filter.all"));
        filterButton.setId("responsecodestab_filter");
        final ToggleGroup toggleGroup = new ToggleGroup();
        // The items follow enum declaration order; the user data of each item carries its
        // constant, and the shared ToggleGroup allows only one ticked item.
        for (final ResponseCodesFilterType filterType : ResponseCodesFilterType.values()) {
            final RadioMenuItem menuItem = new RadioMenuItem(filterType.getLabel());
            menuItem.setUserData(filterType);

            menuItem.setOnAction(e -> onFilterSelected(menuItem));
            menuItem.setToggleGroup(toggleGroup);
            filterButton.getItems().add(menuItem);
            // A separator follows the item whose label equals the translated numinconsistent
            // column text, so it depends on that label matching exactly.
            if (menuItem.getText().equals(Translations.translate("table.column.numinconsistent"))) {
                filterButton.getItems().add(new SeparatorMenuItem());
            }
        }
        // Replaces the text given to the MenuButton constructor with RESPONSECODE_ALL's label.
        filterButton.setText(ResponseCodesFilterType.RESPONSECODE_ALL.getLabel());
        filterButton.setDisable(true);
    }

    @Override
    protected final void onProjectAttached() {
        // Enables the button first, because updateSelection then disables it again while the
        // comparison type is NOT_IN_LOGFILE.
        filterButton.setDisable(false);
        updateSelection();
        addListeners();
    }

    @Override
    protected final void onProjectDetached() {
        // Drops the project reference before resetting the label and disabling the button.
        project = null;
        filterButton.setText(ResponseCodesFilterType.RESPONSECODE_ALL.getLabel());
        filterButton.setDisable(true);
    }

    @Override
    protected final void onConfigChanged() {
        updateSelection();
        addListeners();
    }

    @Override
    protected final Node getNode() {
        return filterButton;
    }

    private boolean isNotInLogFile() {
        return (tabConfig().getUrlDataComparisonType()).equals(UrlDataComparisonType.URL_DATA_COMPARISON_NOT_IN_LOGFILE);
    }

    private void onComparisonChanged() {
        if (isNotInLogFile()) {
            // For example, with filter X active and the comparison set to NOT_IN_LOGFILE, X is
            // kept here and ALL is applied; on a later change to another comparison, X is set back
            // and previousFilter returns to null.
            previousFilter = tabConfig().getResponseCodesFilterData().getResponseCodesFilterType();
            // set the filter down to all - filters are disabled for this comparison type
            tabConfig().getResponseCodesFilterData().setResponseCodesFilterType(ResponseCodesFilterType.RESPONSECODE_ALL);
        } else {
            if (previousFilter != null) {
                tabConfig().getResponseCodesFilterData().setResponseCodesFilterType(previousFilter);
                previousFilter = null;
            }
        }
        updateSelection();
    }

    private void updateSelection() {
        final ResponseCodesTabConfig tabConfig = tabConfig();
        filterButton.setDisable(isNotInLogFile());
        final ResponseCodesFilterData activeFilterData = tabConfig.getResponseCodesFilterData();
        // Separator items have null user data, so the equals check fails and they are skipped; the
        // loop stops at the first match, and if nothing matches, the label and ticks stay
        // unchanged.
        for (MenuItem item : filterButton.getItems()) {
            final MenuItem menuItem = item;
            final ResponseCodesFilterType type = (ResponseCodesFilterType) menuItem.getUserData();
            if (activeFilterData.getResponseCodesFilterType().equals(type)) {
                final RadioMenuItem selectedRadioBtn = (RadioMenuItem) item;
                selectedRadioBtn.setSelected(true);
                filterButton.setText(selectedRadioBtn.getText());
                return;
            }
        }
    }

    private ResponseCodesTabConfig tabConfig() {
        return project.getConfig().getFrontEndConfig().getResponseCodesTabConfig();
    }

    private void onFilterSelected(MenuItem menuItem) {
        tracker.logAction(menuItem.getText());
        // Sets the label from the clicked item before the config changes, so the button shows the
        // choice at once.
        filterButton.setText(menuItem.getText());
        final ResponseCodesFilterType filterType = (ResponseCodesFilterType) menuItem.getUserData();
        final ProjectConfig config = project.getConfig();
        // Writes the chosen type into the tab config and then calls saveConfig on the context,
        // the same pattern as the sort change in the events tab.
        config.getFrontEndConfig().getResponseCodesTabConfig().getResponseCodesFilterData().setResponseCodesFilterType(filterType);
        project.saveConfig();
    }

    private void addListeners() {
        // Fires on any invalidation of the comparison property and runs onComparisonChanged.
        tabConfig().getUrlDataComparisonTypeProperty().addInvalidationListener((InvalidationListener) e -> onComparisonChanged());
    }
}
