/*
 * Keeps a Mode menu of radio items, one per menu mode, in step with the active mode. setMode
 * checks the item whose text equals the mode's label and clears the others, and currentMode holds
 * the last mode applied. A click asks the controller to switch, then reselects the new mode, or
 * the old one if refused. As a TabContent it disables the items while a data source is set and
 * rebuilds them on a new filter.
 */
package seo.spider.ui.menu;

import java.util.LinkedList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.RadioMenuItem;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.ui.DisplayOptions;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabContent;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.UiStateEvent;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;

public class ModeMenu implements TabContent {

    private static final Logger log = LogManager.getLogger(ModeMenu.class);

    private final SpiderConfig config;
    /**
     * Holds the MainWindowController from the constructor, which must therefore be a
     * DisplayOptions; it performs the mode switches.
     */
    private final DisplayOptions  modeAvailability;

    private final List<RadioMenuItem> menuItems;
    private final Menu menu;

    /**
     * Null until the constructor's rebuildItems call ends with setMode.
     */
    private SpiderMode currentMode;

    public ModeMenu(SpiderConfig config, MainWindowController modeAvailability) {
        this.config = config;
        this.modeAvailability = modeAvailability;

        menuItems = new LinkedList<>();
        menu = new Menu(Messages.get("menu.mode.title"));
        menu.setId("mode_menu");

        rebuildItems();
    }

    public final Menu getMenu() {
        return menu;
    }

    public final void setMode(final SpiderMode mode) {
        log.debug(() -> "Updating menu to select mode: " + mode);
        for (var menuItem : menuItems) {
            // The items share no ToggleGroup, so this loop is what unchecks the others.
            var select = menuItem.getText().equals(mode.getLabel());
            log.debug(() -> "menuItem: " + menuItem.getText() + " select: " + select);
            menuItem.setSelected(select);
        }
        currentMode = mode;
    }

    @Override
    public final void setDataSource(UiStateEvent dataSource) {
        setMenuEnabled(false);
    }

    @Override
    public void clearDataSource() {
        setMenuEnabled(true);
    }

    @Override
    public void onShow() {
    }

    @Override
    public final void setCallback(VoidCallback f) {
        // Runs the callback at once and keeps no reference to it.
        f.call();
    }

    @Override
    public void onHide() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public final void setFilter(UiModeConfig filter) {
        rebuildItems();
    }

    @Override
    public void refresh() {
    }

    @Override
    public final void setSegment(SegmentInfo segment) {
        // do nothing
    }

    private void rebuildItems() {
        // Clearing both the menu and the list first lets setFilter rerun this without duplicating
        // items.
        menu.getItems().clear();
        menuItems.clear();
        for (var mode : SpiderMode.getMenuModes()) {
            var label = mode.getLabel();
            RadioMenuItem menuItem = new RadioMenuItem(label);
            menuItem.setId(mode.toString());
            // runLater defers the switch until after the current menu event has been handled on
            // the FX thread.
            menuItem.setOnAction(e -> Platform.runLater(() -> {
                if (currentMode != mode) {
                    log.info(() -> "Switching to view: " + mode);

                    // A switch expression over the enum must cover every constant, so a new
                    // SpiderMode needs a case here; false means the controller declined.
                    boolean switched = switch (mode) {
                        case SPIDER -> modeAvailability.switchToSpiderMode();
                        case LIST -> modeAvailability.switchToListMode();
                        case SERP -> modeAvailability.switchToSerpMode();
                        case CRAWL_DIFF -> modeAvailability.switchToCrawlDiffMode();
                        case API -> modeAvailability.switchToApiMode();
                    };

                    // switch was not performed, reselect the current mode
                    if (!switched) {
                        setMode(currentMode);
                        return;
                    }

                    setMode(mode);
                } else {
                    // Clicking the active item still re-applies the selection so it stays checked.
                    setMode(mode);
                }
            }));
            menu.getItems().add(menuItem);
            menuItems.add(menuItem);
        }
        // Checks the configured mode and sets currentMode.
        setMode(config.getMode());
    }

    private void setMenuEnabled(boolean enable) {
        for (var menu : menuItems) {
            menu.setDisable(!enable);
        }
    }
}
