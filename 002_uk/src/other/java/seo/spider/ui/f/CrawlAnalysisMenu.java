/*
 * Builds a crawl-analysis menu with start, stop and configure items and keeps their enabled state
 * in step with the state callbacks of id1004866687. Start and stop call into the id1826366424
 * given to the constructor. Configure opens the dialog supplied through setConfigDialog. Each item
 * logs its action and runs it later on the FX thread through Platform.runLater. The constructor
 * leaves the menu in its idle state, with only configure enabled.
 */
package seo.spider.ui.f;

import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;
import seo.spider.ui.id1826366424;

public final class CrawlAnalysisMenu implements id1004866687 {
    private final MenuItem startItem;
    private MenuItem stopItem;
    private final MenuItem configureItem;
    private final Menu menu = new Menu(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.crawlanalysis.title"));
    private uk.co.mivotor.utils.e.b.id945878610 configDialog;

    public CrawlAnalysisMenu(id1826366424 crawl) {
        // The menu id is derived from the translated title text, so it depends on the active
        // language.
        menu.setId(uk.co.mivotor.utils.V.id.id1986286646(menu.getText()));
        startItem = createItem(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.crawlanalysis.start"), () -> {
            logAction("Start");
            crawl.id1500234459();
        });
        stopItem = createItem(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.crawlanalysis.stop"), () -> {
            logAction("Stop");
            crawl.id575491747();
            // After the stop request the item shows the stopping text and is disabled, so it
            // cannot be sent twice. id945878610 restores the original text.
            this.stopItem.setText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.crawlanalysis.stopping"));
            this.stopItem.setDisable(true);
        });
        configureItem = createItem(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.crawlanalysis.configure"), this::showConfiguration);
        menu.getItems().addAll(startItem, stopItem, new SeparatorMenuItem(), configureItem);

        // Sets the starting state: start and stop are disabled, and configure is enabled.
        id995128248();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setConfigDialog(uk.co.mivotor.utils.e.b.id945878610 configDialog) {
        this.configDialog = configDialog;
    }

    @Override
    public void id1986286646(id1804985146 crawlMode) {
        startItem.setDisable(true);
        // Stop stays enabled only in ANALYSING_CRAWL mode. In any other mode all three items are
        // disabled.
        stopItem.setDisable(crawlMode != id1804985146.ANALYSING_CRAWL);
        configureItem.setDisable(true);
    }

    @Override
    public void id945878610() {
        startItem.setDisable(false);
        stopItem.setDisable(true);
        // Puts back the label that the stop action replaced with the stopping text.
        stopItem.setText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.crawlanalysis.stop"));
        configureItem.setDisable(false);
    }

    @Override
    public void id2017611188() {

    }

    @Override
    public void id1986286646(uk.co.mivotor.utils.q.id142006137 runnable) {
        // Runs the callback directly on the calling thread, unlike the menu actions, which go
        // through Platform.runLater.
        runnable.call();
    }

    @Override
    public void id995128248() {
        startItem.setDisable(true);
        stopItem.setDisable(true);
        configureItem.setDisable(false);
    }

    @Override
    public void id284993349() {

    }

    @Override
    public void id1986286646(id1338526059 userSettingsList) {
        // The whole menu is shown or hidden according to id990626564 on the settings list.
        menu.setVisible(userSettingsList.id990626564());
    }

    @Override
    public void id1088717679() {

    }

    @Override
    public void id1986286646(SegmentInfo segmentInfo) {

    }

    private void showConfiguration() {
        logAction("Configuration");
        // requireNonNull throws NullPointerException if setConfigDialog has not been called before
        // configure is chosen.
        Objects.requireNonNull(configDialog).show(uk.co.mivotor.utils.V.id.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.crawl_analysis.title")));
    }

    private static void logAction(String action) {
        uk.co.mivotor.utils.F.id234677204.id142006137("Crawl Analysis->" + action);
    }

    private static MenuItem createItem(String text, uk.co.mivotor.utils.q.id142006137 r) {
        MenuItem item = new MenuItem(text);
        item.setId(uk.co.mivotor.utils.V.id.id1986286646(text));
        // runLater defers the action until after the menu event has finished, on the FX
        // application thread.
        item.setOnAction(ignore -> Platform.runLater(r::call));
        return item;
    }
}
