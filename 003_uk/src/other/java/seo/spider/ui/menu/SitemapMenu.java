/*
 * Provides the Sitemaps menu with two actions: create an XML sitemap and create an images sitemap.
 * A click defers to confirmAndExport, which shows a config dialog. On confirmation it asks the
 * SerpExportState to check for links while a progress dialog is shown. The check's callback closes
 * the progress dialog and either exports the sitemap or shows an alert and reopens the config
 * dialog. The crawlRunning flag, set by setDataSource and cleared by getNode3, decides which
 * buttons the config dialog offers.
 */
package seo.spider.ui.menu;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.TabContent;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.UiStateEvent;
import seo.spider.links.SiteUrls;

import uk.co.mivotor.seospider.ui.sitemap.SitemapConfigDialog;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.fx.CssIds;
import uk.co.mivotor.utils.fx.dialogs.alerts.Dialogs;
import uk.co.mivotor.utils.fx.dialogs.buttons.ButtonTypes;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;

public class SitemapMenu implements TabContent {
    private static final Logger logger = LogManager.getLogger(SitemapMenu.class);

    /**
     * Resolved once at class load. These labels also supply the CSS ids of the items.
     */
    private static final String xmlSitemapLabel = translate("menu.sitemaps.createxmlsitemap");
    private static final String imagesSitemapLabel = translate("menu.sitemaps.createimagessitemap");

    private final Window ownerWindow;
    private final SerpExportState configSaver;
    /**
     * Holds the items that addItem created, so setItemsEnabled can switch them without going
     * through the menu.
     */
    private final List<MenuItem> menuItems;
    private ProgressDialog progressDialog;
    private Menu menu;
    /**
     * True after setDataSource and false after getNode3. askConfig reads it to choose the dialog
     * buttons.
     */
    private boolean crawlRunning;
    private final SpiderConfig spiderConfig;

    public SitemapMenu(Window ownerWindow, SerpExportState configSaver, SpiderConfig spiderConfig) {
        this.ownerWindow = ownerWindow;
        this.configSaver = configSaver;
        this.menuItems = new LinkedList<>();
        this.spiderConfig = spiderConfig;
        this.menu = new Menu(translate("menu.sitemaps.title"));
        menu.setId("sitemaps_menu");
        addItem(xmlSitemapLabel, e ->
                confirmAndExport(this::askXmlSitemapConfig, spiderConfig.getXmlSitemapConfig(), "sitemap"));
        addItem(imagesSitemapLabel, e ->
                confirmAndExport(this::askImagesSitemapConfig, spiderConfig.getImagesSitemapConfig(), "images_sitemap"));
        // Starts with the items enabled and crawlRunning false.
        getNode3();
    }

    public final Menu getMenu() {
        return menu;
    }

    @Override
    public final void setDataSource(final UiStateEvent dataSource) {
        // Disables the items and marks the crawl as running, so any dialog opened later gets the
        // confirm and cancel buttons.
        crawlRunning = true;
        setItemsEnabled(false);
    }

    /**
     * Re-enables the items but leaves crawlRunning unchanged.
     */
    @Override
    public void clear2() {
        setItemsEnabled(true);
    }

    @Override
    public void refresh() {

    }

    @Override
    public final void setCallback(final VoidCallback task) {
        task.call();
    }

    @Override
    public void getNode3() {
        setItemsEnabled(true);
        crawlRunning = false;
    }

    @Override
    public void update() {

    }

    @Override
    public void export() {

    }

    @Override
    public final void setFilter(final CrawlEvent mode) {
        // Only visibility changes here. The enabled state is left alone.
        menu.setVisible(mode.getShowSitemapMenu());
    }

    @Override
    public final void setSegment(final SegmentInfo ignore) {
    }

    private void confirmAndExport(Supplier<Optional<ButtonType>> dialog, SiteMapConfig config, String filename) {
        Optional<ButtonType> result;
        // Continues only when the dialog returns a button whose data is CONFIRM_DATA. An empty
        // result or any other button falls through to the cancellation log.
        if ((result = dialog.get()).isPresent() && result.get().getButtonData() == ButtonTypes.CONFIRM_DATA) {
            configSaver.checkAndExport(config,
                    (Boolean hasLinks) -> Platform.runLater(() -> {
                        progressDialog.close();
                        if (hasLinks) {
                            configSaver.exportSitemap(config, filename);
                        } else {
                            Dialogs.showAlert(ownerWindow, translate("menu.sitemaps.checking.nodata.title"),
                                    translate("menu.sitemaps.checking.nodata", SiteUrls.getSitemapHelpUrl()), ButtonType.OK);
                            // When no data is found, the same config dialog is shown again. This
                            // repeats until the user stops confirming or links are found.
                            confirmAndExport(dialog, config, filename);
                        }
                    })
            );
            // The progress dialog is created after checkAndExport is called. The callback reaches
            // it only through runLater, and this method already runs on the FX thread, so the
            // callback runs after the field has been set.
            progressDialog = new ProgressDialog(ownerWindow, translate("menu.sitemaps.checking.progress.title"));
            progressDialog.show(new Progress(translate("menu.sitemaps.checking.progress")));
        } else {
            logger.info("User cancelled setting of sitemap export configuration");
        }

    }

    /** Adds an item to the menu and remembers it so it can be enabled or disabled
     * @param text the text to display
     * @param onAction a consumer that will be called if this item is selected
     * */
    private void addItem(String text, Consumer<ActionEvent> onAction) {
        MenuItem item = new MenuItem(text);
        // The handler is deferred with runLater, so the dialog opens after the menu event has
        // finished.
        item.setOnAction((ActionEvent event) -> Platform.runLater(() -> onAction.accept(event)));
        item.setId(CssIds.toId(text));
        menu.getItems().add(item);
        menuItems.add(item);
    }

    private void setItemsEnabled(boolean enabled) {
        for(MenuItem item : menuItems) {
            // setDisable takes the inverse of enabled.
            item.setDisable(!enabled);
        }
    }

    private Optional<ButtonType> askXmlSitemapConfig() {
        SitemapConfigDialog dialog = SitemapConfigDialog.forPages(spiderConfig.getXmlSitemapConfig());
        return askConfig(dialog);
    }

    private Optional<ButtonType> askImagesSitemapConfig() {
        SitemapConfigDialog dialog = SitemapConfigDialog.forImages(spiderConfig.getImagesSitemapConfig());
        return askConfig(dialog);
    }

    private Optional<ButtonType> askConfig(SitemapConfigDialog dialog) {
        logger.info("Asking user for sitemap config");
        ButtonType confirm[];
        // During a crawl the dialog offers Confirm and Cancel. Otherwise it offers only Apply.
        if(crawlRunning) {
            confirm = new ButtonType[]{ButtonTypes.CONFIRM, ButtonType.CANCEL};
        } else {
            confirm = new ButtonType[]{ButtonType.APPLY};
        }

        return dialog.show(ownerWindow, confirm);
    }
}
