/*
 * Builds a menu button listing every ContentGroup as a radio item and keeps it in step with the
 * URLs tab config of the attached project. Picking an item writes that group into the config and
 * saves it, while attaching a project or changing config reads the stored group back into the
 * button's text and selection. While the comparison type is the not-in-log-file one, the button is
 * disabled and the group is forced to ALL. The group chosen before that is held in previousGroup
 * and written back once the comparison type changes away.
 */
package uk.co.mivotor.ui.javafx.q;

import javafx.beans.InvalidationListener;
import javafx.scene.Node;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToggleGroup;

import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.UrlDataComparisonType;
import uk.co.mivotor.analyser.project.config.UrlsTabConfig;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.ProjectBoundItem;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class UrlsFilterDropdown extends ProjectBoundItem {
    /**
     * One tracker is shared by every dropdown instance and records the label of each item the user
     * picks.
     */
    private static final uk.co.mivotor.utils.F.a.UserInteraction filterTracker;
    private final MenuButton menuButton;
    /**
     * Holds the group that was replaced when ALL was forced; null means no restore is pending.
     */
    private ContentGroup previousGroup;
    
    public UrlsFilterDropdown(final MainWindow metricsFX, final ProjectContext metrics) {
        super(metricsFX, metrics);
        this.menuButton = new MenuButton(uk.co.mivotor.ui.a.Translations.translate("urls.filter.all"));
        this.menuButton.setId("responsecodestab_filter");
        final ToggleGroup toggleGroup = new ToggleGroup();
        // Items are added in enum order, and a separator follows the item whose text equals the
        // translated "all" label, splitting it from the specific groups.
        for (final ContentGroup contentGroup : ContentGroup.values()) {
            final RadioMenuItem menuItem;
            (menuItem = new RadioMenuItem(contentGroup.getLabel())).setUserData(contentGroup);
            // Each handler captures its own item, whose userData carries the ContentGroup that
            // selectGroup stores.
            menuItem.setOnAction(actionEvent -> this.selectGroup(menuItem));
            menuItem.setToggleGroup(toggleGroup);
            this.menuButton.getItems().add(menuItem);
            if (menuItem.getText().equals(uk.co.mivotor.ui.a.Translations.translate("urls.filter.all"))) {
                this.menuButton.getItems().add(new SeparatorMenuItem());
            }
        }
        this.menuButton.setText(ContentGroup.ALL.getLabel());
        // Stays disabled until onProjectAttached runs.
        this.menuButton.setDisable(true);
    }

    @Override
    protected final void onProjectAttached() {
        this.menuButton.setDisable(false);
        // Enabling comes first because updateSelection disables the button again when the
        // not-in-log-file comparison is active.
        this.updateSelection();
        this.listenToConfig();
    }

    @Override
    protected final void onProjectDetached() {
        // Drops the project reference and returns the button to the ALL label and the disabled
        // state it had before any project was attached.
        super.project = null;
        this.menuButton.setText(ContentGroup.ALL.getLabel());
        this.menuButton.setDisable(true);
    }

    @Override
    protected final void onConfigChanged() {
        this.updateSelection();
        this.listenToConfig();
    }

    @Override
    protected final Node getNode() {
        return this.menuButton;
    }
    
    private boolean isComparingNotInLogFile() {
        return this.urlsTabConfig().getUrlDataComparisonType().equals(UrlDataComparisonType.URL_DATA_COMPARISON_NOT_IN_LOGFILE);
    }
    
    // While comparing against URLs not in the log file the group is forced to ALL; the earlier choice is restored afterwards.
    private void onComparisonChanged() {
        // Example: the stored group is IMAGES and the comparison switches to not-in-log-file, so
        // previousGroup becomes IMAGES and the config holds ALL. Switching back writes IMAGES
        // again and clears previousGroup.
        if (this.isComparingNotInLogFile()) {
            this.previousGroup = this.urlsTabConfig().getUrlsFilterType();
            this.urlsTabConfig().setUrlsFilterType(ContentGroup.ALL);
        }
        else if (this.previousGroup != null) {
            this.urlsTabConfig().setUrlsFilterType(this.previousGroup);
            this.previousGroup = null;
        }
        this.updateSelection();
    }
    
    private void updateSelection() {
        final UrlsTabConfig urlsTabConfig = this.urlsTabConfig();
        this.menuButton.setDisable(this.isComparingNotInLogFile());
        // Selects the first item whose userData equals the stored group. Separators carry no
        // userData, so only radio items reach the cast. If nothing matches, the text and selection
        // stay as they were.
        for (final MenuItem menuItem : this.menuButton.getItems()) {
            if (urlsTabConfig.getUrlsFilterType().equals(menuItem.getUserData())) {
                final RadioMenuItem menuItem2;
                (menuItem2 = (RadioMenuItem)menuItem).setSelected(true);
                this.menuButton.setText(menuItem2.getText());
                return;
            }
        }
    }
    
    private UrlsTabConfig urlsTabConfig() {
        return project.getConfig().getFrontEndConfig().getUrlsTabConfig();
    }
    
    private void selectGroup(final MenuItem menuItem) {
        // Logs the label, shows it on the button, stores the group in the URLs tab config and
        // saves the project config straight away.
        UrlsFilterDropdown.filterTracker.logAction(menuItem.getText());
        this.menuButton.setText(menuItem.getText());
        final ContentGroup contentGroup;
        final ProjectConfig congfig;
        (congfig = project.getConfig()).getFrontEndConfig().getUrlsTabConfig().setUrlsFilterType(contentGroup = (ContentGroup)menuItem.getUserData());
        project.saveConfig();
    }
    
    private void listenToConfig() {
        // Called from both onProjectAttached and onConfigChanged, so a listener is added each time either
        // one runs.
        this.urlsTabConfig().urlDataComparisonTypeProperty().addInvalidationListener((InvalidationListener) observable -> this.onComparisonChanged());
    }
    
    static {
        filterTracker = new uk.co.mivotor.utils.F.a.UserInteraction("URLs Filter Dropdown");
    }
}
