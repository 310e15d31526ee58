/*
 * Drives SERP mode: an upload button opens a file chooser, and the chosen file is read by
 * serpFileLoader while a progress dialog shows feedback from the reader. The loaded lines are the
 * panel's input; onSerpFileChanged copies them into modeInput, and validateInput rejects the mode
 * while there are none. onHide and stop both cancel reading. getFeatures turns off every listed
 * tab and allows only page titles and meta descriptions as SEO elements.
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

import seo.spider.io.SerpFileReader;
import seo.spider.io.UrlListItem;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElementType;
import seo.spider.ui.filter.FileFilters;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.FileChooserSupport;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.MainToolBar;
import uk.co.mivotor.utils.ui.dialogs.files.ExportRequest;
import uk.co.mivotor.utils.ui.dialogs.files.ExportRequests;
import uk.co.mivotor.utils.ui.util.layout.LayoutHelper;

public class SerpModePanel extends AbstractModePanel implements ActionListener, Lifecycle {
    private static final Logger logger = LogManager.getLogger(SerpModePanel.class);

    /**
     * Resolved once, when the class is loaded; onShow puts this text back on the button each time
     * the panel is shown.
     */
    private static final String UPLOAD_BUTTON_TEXT = Messages.get("mode.serp.uploadfilebutton");

    /**
     * Built as a field initializer, so the button exists before the constructor body sets its id
     * and adds it to the layout.
     */
    private final Button uploadButton = new ButtonBuilder()
            .withText(UPLOAD_BUTTON_TEXT)
            .withGlyph(FontAwesome.Glyph.UPLOAD)
            .withActionHandler(this::chooseSerpFile)
            .build();

    /**
     * Holds the lines read from the last chosen file. It is the one source for validateInput and
     * onSerpFileChanged.
     */
    private final SerpFileReader serpFileLoader;

    public SerpModePanel(
            Window window, MainToolBar toolBar, ResultsManager results, MainWindowController actionHandler, ApiManager apiManager) {
        super(SpiderMode.SERP, window, toolBar, actionHandler, apiManager, results);

        // A fixed node id, so the button can be found by id lookup.
        uploadButton.setId("serp_upload_button");

        // The config is read through a supplier, so the reader sees the config current at read
        // time and not at construction.
        serpFileLoader = new SerpFileReader(() -> results.getConfig().getFilterWaterMarksConfig().getGeminiConfig());
        // Layout is: grow spacer, button, 15-pixel gap, toolbar items, grow spacer. The two grow
        // spacers keep the content centred.
        children.addAll(Arrays.asList(new Region[]{LayoutHelper.hgrowSpacer(Priority.ALWAYS), uploadButton,LayoutHelper.fixedSpacer(15)}));
        children.addAll(toolbarItems);
        children.add(LayoutHelper.hgrowSpacer(Priority.ALWAYS));
    }

    @Override
    public final void onShow() {
        super.onShow();
        uploadButton.setText(UPLOAD_BUTTON_TEXT);
    }

    @Override
    public final void onHide() {
        // Hiding the panel cancels any read in progress, the same as stop.
        serpFileLoader.cancel();
    }

    @Override
    public final Optional<ValidationError> validateInput() {
        logger.info("Validating SERP Mode input");

        Optional<ValidationError> error = Optional.empty();

        // No lines, whether no file was chosen, the read was cancelled or the file held nothing,
        // gives an error. An empty Optional means the input is valid.
        if (serpFileLoader.getLines().isEmpty()) {
            error = Optional.of(new ValidationError(
                    Messages.get("mode.serp.invalidserpfileerror.title"),
                    Messages.get("mode.serp.invalidserpfileerror.message")
            ));
        }
        return error;
    }

    @Override
    public final void onFilesDropped(List<UrlListItem> items, File selectedDirectory) {
        //no op
    }

    @Override
    public final void disableUploadButton() {
        uploadButton.setDisable(true);
    }

    @Override
    public final void setBusy(boolean busy) {
        // The busy value is not read, so this always enables the button. Within this class,
        // disableUploadButton is the only call that disables it.
        uploadButton.setDisable(false);
    }

    @Override
    protected final String getModeName() {
        return "serp-mode";
    }

    @Override
    public void start() {
        // Clears earlier mode data when a run starts.
        clearModeData();
    }

    /**
     * The user clicked cancel, stop any tasks started here, like parsing a file
     */
    @Override
    public final void stop() {
        logger.info("User clicked Cancel clearing SERP data");
        serpFileLoader.cancel();
    }

    @Override
    public void actionPerformed(ActionEvent it) {
        // The Swing listener path reacts only when the event came from the upload button.
        if (it.getSource().equals(uploadButton)) {
            chooseSerpFile();
        }
    }

    @Override
    public final UiModeConfig getFeatures() {
        // Starts from a fresh config for SERP mode. The allow list is switched on with exactly two
        // permitted elements, page titles and meta descriptions.
        return new UiModeConfig(SpiderMode.SERP)
          .setShowHreflangMenu(false)
          .setShowApiTab(false)
          .setShowRedirectChains(false)
          .setShowCrawlOverview(false)
          .setShowStructuredDataTab(false)
          .setShowSaveMenuItem(false)
          .setShowRecentCrawlList(false)
          .setShowSpellingTab(false)
          .setShowPageSpeedTab(false)
          .setShowLinkMetricsTab(false)
          .setShowAnalyticsTab(false)
          .setShowSearchConsoleTab(false)
          .setShowCustomSearchTab(false)
          .setShowCustomExtractionTab(false)
          .setShowSitemapsTab(false)
          .setShowJavascriptTab(false)
          .setShowImagesTab(false)
          .setShowSecurityTab(false)
          .setShowCanonicalErrors(false)
          .setShowDirectivesTab(false)
          .setShowPaginationTab(false)
          .setShowAmpTab(false)
          .setShowContentTab(false)
          .setShowResponseCodesTab(false)
          .setShowInlinksTab(false)
          .setUseSeoElementAllowList(true)
          .addAllowedSeoElement(SeoElementType.PAGE_TITLES.getName())
          .addAllowedSeoElement(SeoElementType.META_DESCRIPTION.getName())
          .setShowOutlinksTab(false)
          .setShowImageDetailsTab(false)
          .setShowResourcesTab(false)
          .setShowSerpSnippetTab(false)
          .setShowRenderedPageTab(false)
          .setShowViewSourceTab(false)
          .setShowHttpHeadersTab(false)
          .setShowCookiesTab(false)
          .setShowDuplicateDetailsTab(false)
          .setShowSiteStructure(false)
          .setShowSegments(false)
          .setShowCrawlAnalysis(false)
          .setShowVisualisations(false)
          .setShowReportsMenu(false)
          .setShowBulkExportMenu(false);
    }

    @Override
    public final void onSerpFileChanged() {
        // Replaces the mode input with the reader's current lines.
        modeInput.setLines(serpFileLoader.getLines());
    }

    public final void loadSerpFile(File file) {
       // Remembers the file's folder, without a trailing separator, so chooseSerpFile opens the
       // next chooser there.
       this.context.setDirectory(FilenameUtils.getFullPathNoEndSeparator(file.toString()));

       // Progress flows from the reader through the buffered reporter and the adapter into this
       // pane, which the dialog shows.
       UrlListFeedbackPane feedbackPane = new UrlListFeedbackPane();
       TabUpdateListenerAdapter tabListenerAdapter = new TabUpdateListenerAdapter(feedbackPane);

        BufferedProgressReporter progressReporter =
                new BufferedProgressReporter(tabListenerAdapter);

        // The read is started before the dialog is built. The panel is passed to the dialog as its
        // lifecycle, so stop can cancel the read.
        serpFileLoader.readFile(file, progressReporter);

        ProgressDialog progressDialog = new ProgressDialog(
                feedbackPane, Messages.get("dialog.progress.header.serp_file"), this.window, this);
        progressDialog.start();
    }

    @Override
    public final String getDefaultFileName() {
        return "";
    }

    private void chooseSerpFile() {
        logger.info("Asking user to upload a SERP file");

        ExportRequest request;
        (request = ExportRequests.instance()).getFilters().clear();
        request.getFilters().addAll(FileFilters.allFiles(), FileFilters.csvFiles(), FileFilters.excelFiles());
        request.setTitle("serp_summary");
        FileChooserSupport.setInitialDirectory(request, this.context.getDirectory());

        File selectedFile;
        // A null result means the user closed the chooser, and nothing is loaded.
        if ((selectedFile = request.showFileChooser(this.window)) != null) {
            loadSerpFile(selectedFile);
        } else {
            logger.info("SERP file selection cancelled");
        }
    }

}
