/*
 * Toolbar state for SERP mode. The upload button opens a chooser for CSV, Excel or any file, and
 * the choice goes to SerpFileManager while a progress panel shows in a confirm dialog. The URLs
 * the manager holds are checked by getListener and handed to spider control by startSpider.
 * getPanel describes which menus, tabs and reports this mode shows. stop and dispose both cancel
 * the manager's work.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.scene.control.Button;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.io.SerpFileManager;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementTab;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.DirectoryPreferences;
import uk.co.mivotor.utils.bg.controls.AppToolBar;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.functional.Callback;
import seo.spider.ui.filters.FileFilters;

/**
 * Also listens for AWT action events and reacts when the upload button is their source.
 */
public class SerpInputState extends SpiderToolbar implements ActionListener, PreviewPane {
    private static final Logger LOG = LogManager.getLogger(SerpInputState.class);
    /**
     * Translated once, when the class loads; start puts it back on the button.
     */
    private static final String UPLOAD_BUTTON_TEXT = Messages.translate("mode.serp.uploadfilebutton");
    /**
     * Clicking the button runs setPlayIcon through the Callback handler.
     */
    private final Button uploadButton = new ButtonBuilder().text(UPLOAD_BUTTON_TEXT).graphic(FontAwesome.Glyph.UPLOAD)
        .eventHandler((Callback) this::setPlayIcon).build();
    private final SerpFileManager serpFileManager;

    public SerpInputState(final Window window, final AppToolBar toolBar,
        final CrawlSessionResults currentSession, final MainWindowController controller, final ApiManager apiConfig) {
        super(SpiderMode.SERP, window, toolBar, controller, apiConfig, currentSession);
        uploadButton.setId("serp_upload_button");
        // The maximum URL length is passed as a supplier, so it is read from the session config
        // when the manager asks rather than fixed here.
        serpFileManager =
            new SerpFileManager(() -> currentSession.getSpiderConfig().getCrawlConfig().getMaxUrlLength());
        // The layout is growing spacer, upload button, 15-pixel gap, the inherited toolbar nodes,
        // then another growing spacer. The two growing spacers keep the group centred.
        contentNodes.addAll(Arrays.asList(new Region[]{Spacers.hgrowSpacer(Priority.ALWAYS), uploadButton,
            Spacers.horizontalSpacer(15)}));
        contentNodes.addAll(toolbarNodes);
        contentNodes.add(Spacers.hgrowSpacer(Priority.ALWAYS));
    }

    @Override
    public final void start() {
        // The parent start runs first; then the button label is restored.
        super.start();
        uploadButton.setText(UPLOAD_BUTTON_TEXT);
    }

    @Override
    public final void stop() {
        // Cancels any file load still running.
        serpFileManager.cancel();
    }

    @Override
    public final Optional<ProgressEntry> getListener() {
        LOG.info("Validating SERP Mode input");
        // An empty result means the input passed validation.
        Optional<ProgressEntry> validationError = Optional.empty();

        // check for an empty URL list
        if (serpFileManager.getUrls().isEmpty()) {
            validationError = Optional
                .of(new ProgressEntry(Messages.translate("mode.serp.invalidserpfileerror.title"),
                    Messages.translate("mode.serp.invalidserpfileerror.message")));
        }
        return validationError;
    }

    @Override
    public final void exportUrls(final List<UrlListItem> urls, final File outFile) {
        // No-op in this mode
    }

    @Override
    public final void updateControls() {
        // Disables upload while controls are in their updated state.
        uploadButton.setDisable(true);
    }

    @Override
    public final void updateButtons(final boolean showButton) {
        // Re-enables upload; the flag is not consulted.
        uploadButton.setDisable(false);
    }

    @Override
    protected final String getToolbarId() {
        return "serp-mode";
    }

    @Override
    public void reset2() {
        LOG.info("SERPInputState OK");
        // Starts the crawl straight away with the URLs already loaded.
        startCrawl();
    }

    @Override
    public final void dispose() {
        LOG.info("SERPInputState Cancel");
        // Cancels loading on the cancel path.
        serpFileManager.cancel();
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // Compares the event source with the JavaFX upload button by equality.
        if (actionEvent.getSource().equals(uploadButton)) {
            setPlayIcon();
        }
    }

    @Override
    public final CrawlEvent getPanel() {
        // Everything is hidden but the SERP snippet tab (left at its default) and the SEO element
        // allow-list, which requests page titles and meta descriptions only.
        return new CrawlEvent(SpiderMode.SERP)
            .setShowRecentCrawlList(false)
            .setShowSaveMenuItem(false)
            .setShowCrawlOverview(false)
            .setShowRedirectChains(false)
            .setShowCanonicalErrors(false)
            .setShowHreflangMenu(false)
            .setShowLinkDepthReport(false)
            .setShowRelNextPrevErrors(false)
            .setShowInsecureContentReport(false)
            .setShowGaNotMatchedReport(false)
            .setShowSiteMapsMenu(false)
            .setShowVisMenu(false)
            .setShowBulkExportMenu(false)
            .setShowSegments(false)
            .setShowCrawlConfiguration(false)
            .setShowOtherPreferences(false)
            .setShowURLInfo(false)
            .setShowInAndOutLinks(false)
            .setShowImageInfo(false)
            .setShowSeoElementsTab(false)
            .setShowRenderPage(false)
            .setShowRightClickRespider(false)
            .setShowRightClickRequestApiData(false)
            .setShowRightClickRemove(false)
            .setShowSiteStructure(false)
            .setShowResponseTimes(false)
            .setUseSEOElementAllowList(true)
            .addAllowedSEOElement(SeoElementTab.PAGE_TITLES.getDevName())
            .addAllowedSEOElement(SeoElementTab.META_DESCRIPTION.getDevName())
            .setShowApiTab(false)
            .setShowRightClickExportMenu(false)
            .setShowHtmlTab(false)
            .setShowStructuredDataDetailsTab(false)
            .setShowCrawlAnalysisConfiguration(false)
            .setShouldShowPageSpeedDetailsTab(false)
            .setShouldShowLanguageErrorTab(false)
            .setShouldShowEmbeddingsTab(false)
            .setShouldShowDuplicateContentDetailsTab(false)
            .setShouldShowHttpHeaderDetailsTab(false)
            .setShouldShowCookieDetailsTab(false)
            .setShowIssuesTab(false)
            .setShowNgramTab(false)
            .setShowAccessibilityTab(false);
    }

    @Override
    public final void startSpider() {
        // Passes the loaded URLs to spider control as the crawl's input.
        spiderControl.setUrlItems(serpFileManager.getUrls());
    }

    public final void loadSerpFile(final File file) {
        // The logger name is set to the file's folder, e.g. /data/serp/list.csv gives /data/serp.
        // setPlayIcon reuses it as the chooser's starting directory.
        logger.setName(FilenameUtils.getFullPathNoEndSeparator(file.toString()));
        final SitemapProgressPanel sitemapProgressPanel = new SitemapProgressPanel();
        // Load progress flows from the manager through the buffered listener and reporter into
        // this panel.
        final SerpProgressReporter serpProgressReporter = new SerpProgressReporter(sitemapProgressPanel);
        final BufferedLogListener logListener = new BufferedLogListener(serpProgressReporter);
        serpFileManager.loadFile(file, logListener);
        // The confirm dialog shows the panel and receives this state as a parameter.
        final ConfirmDialog confirmDialog =
            new ConfirmDialog(sitemapProgressPanel, Messages.translate("dialog.progress.header.serp_file"), window, this);
        confirmDialog.handleResult();
    }

    @Override
    public final String getTitle() {
        // This mode supplies no title text.
        return "";
    }

    private void setPlayIcon() {
        LOG.info("Asking user to upload a SERP file");
        final SpiderToolbar serpInputState = this;
        final FileChooserWrapper fileChooserWrapper = FileChooserFactory.create();
        fileChooserWrapper.getExtensionFilters().clear();
        // Offers all files, CSV and Excel filters, with all files listed first.
        fileChooserWrapper.getExtensionFilters().addAll(
            FileFilters.allFilesFilter(),
            uk.co.mivotor.utils.filechooser.FileFilters.csv(),
            uk.co.mivotor.utils.filechooser.FileFilters.excel());
        fileChooserWrapper.setInitialFileName("serp_summary");
        // Starts in the folder of the last loaded SERP file.
        DirectoryPreferences.applyInitialDirectory(fileChooserWrapper, serpInputState.logger.getName());
        final FileChooserWrapper fileChooser = fileChooserWrapper;
        // A null result means the user closed the dialog without choosing.
        final File file = fileChooserWrapper.showSaveDialog(window);
        if (file != null) {
            loadSerpFile(file);
        } else {
            LOG.info("SERP file selection cancelled");
        }
    }
}
