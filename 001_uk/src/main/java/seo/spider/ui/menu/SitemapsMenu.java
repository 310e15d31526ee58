/*
 * Offers two menu items that open sitemap configuration dialogs: one for page sitemaps with the
 * primary SiteMapConfig, and one for image sitemaps with the secondary config. When a dialog
 * closes with the export button, handleExportResult asks SerpExportState to check for exportable
 * data while a progress dialog is shown. It then either starts the export or shows a no-data alert
 * and reopens the same dialog. The busy flag, set by setDataSource and cleared by reset, is passed
 * to the dialog each time it opens.
 */
package seo.spider.ui.menu;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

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
import seo.spider.links.SiteUrls;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.SerpExportState;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.sitemap.SitemapDialogs;
import uk.co.mivotor.seospider.ui.sitemap.SitemapType;
import uk.co.mivotor.utils.H.MenuLogger;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.bg.buttons.StandardButtons;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.utils.Progress;

public class SitemapsMenu implements CrawlViewApi {
    private static final Logger LOGGER = LogManager.getLogger(SitemapsMenu.class);
    /**
     * These hold translated text that is resolved once, when the class is initialised, and is used
     * both as the item title and as the source of the item id.
     */
    private final static String CREATE_XML_SITEMAP_KEY = Messages.translate("menu.sitemaps.createxmlsitemap");
    private final static String CREATE_IMAGES_SITEMAP_KEY = Messages.translate("menu.sitemaps.createimagessitemap");

    private final Window owner;
    private final Menu menu;
    private final List<MenuItem> items;
    private final SerpExportState mainMenu;
    private final SpiderConfig config;

    /**
     * False after reset and true after setDataSource; SitemapDialogs.show receives its value at
     * the moment a dialog opens.
     */
    private boolean busy;
    /**
     * A new dialog is created for each export attempt and closed by the data-check callback.
     */
    private ProgressDialog progressDialog;

    public SitemapsMenu(Window owner,
                        SerpExportState mainMenu,
                        SpiderConfig config) {
        this.owner = owner;
        this.mainMenu = mainMenu;
        this.items = new LinkedList<>();
        this.config = config;

        menu = new Menu(Messages.translate("menu.sitemaps.title"));
        menu.setId("sitemaps_menu");

        // The ActionEvent passed to each consumer is ignored.
        addItem(CREATE_XML_SITEMAP_KEY, x -> exportXmlSitemap());
        addItem(CREATE_IMAGES_SITEMAP_KEY, x -> exportImagesSitemap());

        MenuLogger.attach(menu);

        reset();
    }

    public final Menu getMenu() {
        return menu;
    }

    @Override
    public void reset() {
        setItemsDisabled(true);
        this.busy = false;
    }

    @Override
    public final void setDataSource(CrawlStatus2 status) {
        this.busy = true;
        setItemsDisabled(false);
    }

    @Override
    public void export() {
    }

    @Override
    public final void setFilter(CrawlEvent dialogs) {
        menu.setVisible(dialogs.isShowSiteMapsMenu());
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

    private void addItem(String title, Consumer<ActionEvent> consumer) {
        var item = new MenuItem(title);

        // The original event is captured and handed to the consumer once the queued runnable runs.
        item.setOnAction(event -> Platform.runLater(() -> consumer.accept(event)));

        item.setId(JavaFxIds.fromUserFacingString(title));

        menu.getItems().add(item);
        items.add(item);
    }

    private void exportXmlSitemap() {
        // The config is read when the dialog opens and read again in the callback. Passing this
        // method as the reopen action returns the user to this same dialog when no data is found.
        SitemapDialogs.show(
                owner,
                SitemapType.PAGES,
                config.getSiteMapConfig(),
                busy,
                type -> handleExportResult(
                        type,
                        config.getSiteMapConfig(),
                        SitemapType.PAGES.getFileName(),
                        this::exportXmlSitemap
                )
        );
    }

    /**
     * Same flow as the page sitemap, but with the IMAGES type, the secondary config and the image
     * sitemap file name.
     */
    private void exportImagesSitemap() {
        SitemapDialogs.show(
                owner,
                SitemapType.IMAGES,
                config.getSecondarySiteMapConfig(),
                busy,
                type -> handleExportResult(
                        type,
                        config.getSecondarySiteMapConfig(),
                        SitemapType.IMAGES.getFileName(),
                        this::exportImagesSitemap
                )
        );
    }

    /**
     * There are three outcomes: the export button triggers the data check, a confirming button
     * only logs, and any other button is logged as a cancel.
     */
    private void handleExportResult(ButtonType buttonType, SiteMapConfig config, String fileName, Runnable reopenAction) {
        if (buttonType == StandardButtons.EXPORT) {
            // Checks for exportable data while a progress dialog is shown
            mainMenu.checkSitemap(
                    config,
                    passed -> Platform.runLater(() -> {
                        // The callback is queued with Platform.runLater. When this method runs on
                        // the FX thread, progressDialog is therefore assigned below before the
                        // callback reads it, even if checkSitemap answers at once.
                        progressDialog.close();
                        if (passed) {
                            mainMenu.exportSitemap(config, fileName);
                        } else {
                            AlertDialogs2.showAndWait(
                                    owner,
                                    Messages.translate("menu.sitemaps.checking.nodata.title"),
                                    Messages.translate("menu.sitemaps.checking.nodata", SiteUrls.getXmlSitemapUrl()),
                                    ButtonType.OK
                            );
                            // The dialog reopens with the current config values, so the user can
                            // change the settings and try again.
                            reopenAction.run();
                        }
                    })
            );

            // The dialog is created only after the check has started; this order relies on the
            // runLater deferral in the callback above.
            progressDialog = new ProgressDialog(owner, Messages.translate("menu.sitemaps.checking.progress.title"));

            progressDialog.show(new Progress(Messages.translate("menu.sitemaps.checking.progress")));

        } else if (SitemapDialogs.isConfirmed(buttonType)) {
            LOGGER.info("User saved sitemap export configuration without exporting");
        } else {
            LOGGER.info("User cancelled sitemap export configuration");
        }
    }

    private void setItemsDisabled(boolean disabled) {
        for (var menuItem : items) {
            menuItem.setDisable(!disabled);
        }
    }
}
