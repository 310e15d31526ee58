/*
 * Builds the crawl-analysis menu with start, stop and configure items, and switches which of them
 * are enabled as the crawl view calls reset, setDataSource and clear. Every item action is queued
 * with Platform.runLater. Start and stop go to the main window controller. Configure asks the
 * Notifier given to setHandler to show a section whose id comes from a translated title, so
 * setHandler must be called before that item is used. Stopping relabels the stop item to the
 * stopping text and disables it until clear restores both.
 */
package seo.spider.ui.menu;

import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.MainWindowController;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings.Notifier;
import uk.co.mivotor.utils.H.MenuLogger;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.JavaFxIds;

public final class CrawlAnalysisMenu implements CrawlViewApi {
    private final MenuItem startItem;
    private MenuItem stopItem;
    private final MenuItem configureItem;
    private final Menu menu;

    private Notifier handler;

    public CrawlAnalysisMenu(MainWindowController mainWindow) {
        this.menu = new Menu(Messages.translate("menu.crawlanalysis.title"));
        this.menu.setId(JavaFxIds.fromUserFacingString(menu.getText()));

        this.startItem = createItem(
                Messages.translate("menu.crawlanalysis.start"),
                mainWindow::onStarted
        );

        this.stopItem = createItem(
                Messages.translate("menu.crawlanalysis.stop"),
                () -> {
                    mainWindow.onStopped();

                    // The stop item disables itself so it cannot be fired twice; only clear()
                    // gives it back its original label and enables it again.
                    this.stopItem.setText(Messages.translate("menu.crawlanalysis.stopping"));
                    this.stopItem.setDisable(true);
                }
        );

        this.configureItem = createItem(
                Messages.translate("menu.crawlanalysis.configure"),
                this::showAnalysisConfig
        );

        menu.getItems()
                .addAll(
                        startItem,
                        stopItem,
                        new SeparatorMenuItem(),
                        configureItem
                );

        MenuLogger.attach(menu);

        reset();
    }

    public Menu getMenu() {
        return menu;
    }

    @Override
    public void reset() {
        // After reset only configure is usable; start stays disabled until clear() runs.
        startItem.setDisable(true);
        stopItem.setDisable(true);
        configureItem.setDisable(false);
    }

    @Override
    public void setDataSource(CrawlStatus2 status) {
        startItem.setDisable(true);
        // Stop is enabled only while the status is ANALYSING_CRAWL; for any other status all three
        // items end up disabled.
        stopItem.setDisable(status != CrawlStatus2.ANALYSING_CRAWL);
        configureItem.setDisable(true);
    }

    @Override
    public void export() {
        // Not needed
    }

    @Override
    public void setFilter(CrawlEvent dialogs) {
        // Hides the whole menu, not just its items, when the event says the crawl analysis
        // configuration should not be shown.
        menu.setVisible(dialogs.isShowCrawlAnalysisConfiguration());
    }

    @Override
    public void update() {
        // Not needed
    }

    @Override
    public void setSegment(SegmentInfo segment) {

    }

    @Override
    public void clear() {
        // Undoes both effects of the stop action, the disabled state and the stopping label.
        startItem.setDisable(false);
        stopItem.setDisable(true);
        stopItem.setText(Messages.translate("menu.crawlanalysis.stop"));
        configureItem.setDisable(false);
    }

    @Override
    public void refresh() {
        // Not needed
    }

    @Override
    public void setCallback(Action callback) {
        // The callback runs at once on the calling thread, with nothing deferred.
        callback.call();
    }

    public void setHandler(Notifier handler) {
        this.handler = handler;
    }

    private void showAnalysisConfig() {
        // Throws NullPointerException if setHandler has not been called yet.
        Objects.requireNonNull(this.handler).show(JavaFxIds.fromUserFacingString(Messages.translate("configuration.crawl_analysis.title")));
    }

    private static MenuItem createItem(String title, Action action) {
        var item = new MenuItem(title);

        item.setId(JavaFxIds.fromUserFacingString(title));

        // The action is queued to run later on the JavaFX application thread, after the menu event
        // handling has finished.
        item.setOnAction(event -> Platform.runLater(action::call));

        return item;
    }
}
