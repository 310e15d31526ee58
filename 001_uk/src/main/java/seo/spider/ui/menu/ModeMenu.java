/*
 * Builds a radio-item menu with one entry per SpiderMode and keeps the selected entry in step with
 * currentMode. populateModes rebuilds every item from SpiderMode.listAll and selects the
 * configured mode; it runs in the constructor and again on each setFilter. Picking a different
 * mode asks the main window controller whether that mode is available, then reselects either the
 * new mode or the previous one. Every handler is queued with Platform.runLater.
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
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.H.MenuLogger;
import uk.co.mivotor.utils.progress.Action;

public class ModeMenu implements CrawlViewApi {
    private static final Logger LOGGER = LogManager.getLogger(ModeMenu.class);

    /**
     * Holds the same items as the menu, in the same order; both are cleared together on each
     * rebuild.
     */
    private final List<RadioMenuItem> modeItems;

    private final Menu menu;

    private final MainWindowController viewHandler;

    private final SpiderConfig config;

    /**
     * Set by every selectMode call, including the one at the end of populateModes, so it holds the
     * mode last applied to the radio items.
     */
    private SpiderMode currentMode;

    public ModeMenu(SpiderConfig config,
                    MainWindowController viewHandler) {
        this.config = config;

        this.viewHandler = viewHandler;

        this.modeItems = new LinkedList<>();

        this.menu = new Menu(Messages.translate("menu.mode.title"));
        this.menu.setId("mode_menu");
        this.populateModes();
    }

    @Override
    public void reset() {
    }

    @Override
    public final void setDataSource(CrawlStatus2 status) {
        setItemsDisabled(false);
    }

    @Override
    public void export() {
    }

    @Override
    public final void setFilter(CrawlEvent dialogs) {
        populateModes();
    }

    @Override
    public void update() {
        // Not needed
    }

    @Override
    public final void setSegment(SegmentInfo segment) {

    }

    @Override
    public void clear() {
        setItemsDisabled(true);
    }

    @Override
    public void refresh() {
        // Not needed
    }

    @Override
    public final void setCallback(Action callback) {
        callback.call();
    }

    public final Menu getMenu() {
        return menu;
    }

    public final void selectMode(SpiderMode mode) {
        LOGGER.debug(() -> "Updating menu to select mode: " + mode);

        for (RadioMenuItem menuItem : modeItems) {
            // Items are matched by their displayed text, not by id, and any item that does not
            // match is deselected.
            boolean select = menuItem.getText().equals(mode.getLocalizedName());

            LOGGER.debug(() -> "menuItem: " + menuItem.getText() + " select: " + select);

            menuItem.setSelected(select);
        }

        this.currentMode = mode;
    }

    private void populateModes() {
        // Clearing both lists first keeps repeated setFilter calls from adding duplicate items.
        this.menu.getItems().clear();
        this.modeItems.clear();

        for (var mode : SpiderMode.listAll()) {
            var modeItem = new RadioMenuItem(mode.getLocalizedName());

            modeItem.setId(mode.toString());

            modeItem.setOnAction(event -> Platform.runLater(() -> {
                // selectMode runs in every branch so that each item's selected state is derived
                // again from a mode, whatever the click itself did to it.
                if (currentMode != mode) {
                    LOGGER.info(() -> "Switching to view: " + mode);

                    // A switch expression with no default must cover every SpiderMode constant, so
                    // adding a constant requires a case here. For example, choosing LIST while
                    // isSaveEnabled() returns false reselects the previous mode.
                    var available = switch (mode) {
                        case SPIDER -> viewHandler.isExportEnabled();
                        case LIST -> viewHandler.isSaveEnabled();
                        case SERP -> viewHandler.isImportEnabled();
                        case CRAWL_DIFF -> viewHandler.isPrintEnabled();
                        case API -> viewHandler.isResetEnabled();
                    };

                    if (!available) {
                        // currentMode stays unchanged, so the radio items go back to the mode that
                        // was active before.
                        selectMode(currentMode);
                    } else {
                        selectMode(mode);
                    }
                } else {
                    selectMode(mode);
                }
            }));

            this.menu.getItems().add(modeItem);
            this.modeItems.add(modeItem);
        }

        // A rebuild selects the configured mode rather than currentMode, so setFilter returns the
        // selection to what the config holds.
        selectMode(this.config.getMode());

        MenuLogger.attach(menu);
    }

    private void setItemsDisabled(boolean disabled) {
        for (var menuItem : modeItems) {
            menuItem.setDisable(!disabled);
        }
    }
}
