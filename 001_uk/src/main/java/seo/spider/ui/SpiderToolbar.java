/*
 * Abstract base for a spider mode's toolbar that owns a shared primary button, a clear button and
 * a progress panel, and reconfigures them as SpiderView callbacks arrive. Callbacks that change
 * the primary button's text also reset its icon and action, so Start runs startCrawl, Pause runs
 * pauseCrawl and Resume runs resumeCrawl. Subclasses supply the crawl start, their own control
 * updates through updateControls and updateButtons, and the style id; applyStyle installs that id
 * and the content list into the shared container. Crawl progress is kept in the panel as a
 * fraction, and save, focusUrlField and export swap between -1.0 and 0.0 as described below.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.SpiderProgress;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.progress.ProgressBarPanel;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.AppToolBar;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.utils.Progress;

public abstract class SpiderToolbar implements SpiderView {

    private static final AnalyticsTracker toolbarLog = new AnalyticsTracker("Spider Toolbar");
    private static final String START_LABEL = Messages.translate("mode.spider.button.start");
    private static final String PAUSE_LABEL = Messages.translate("mode.spider.button.pause");
    private static final String RESUME_LABEL = Messages.translate("mode.spider.button.resume");
    private static final String CLEAR_LABEL = Messages.translate("mode.spider.button.clear");

    /**
     * Display settings taken, when the toolbar is built, from the exclude config of the results'
     * spider config.
     */
    protected final UiConfig logger;

    protected final List<Node> toolbarNodes = new ArrayList<>();
    /**
     * applyStyle installs this list into the container; toolbarNodes instead gathers the shared
     * buttons and the progress node.
     */
    protected final List<Node> contentNodes = new ArrayList<>();
    protected final SpiderConfig config;
    private final SpiderMode mode;
    private final AppToolBar toolbarContainer;

    protected final Window window;
    protected final MainWindowController spiderControl;
    /**
     * Field initialisers run before the constructor body, so both buttons exist when it disables
     * clearButton; the handlers are lambdas, so the instance methods they name are called only at
     * click time.
     */
    private final Button primaryButton = createButton(START_LABEL, event -> startCrawl(), "spider_control_button", IconFonts.iconOf(Icon.PLAY));
    protected final Button clearButton = createButton(CLEAR_LABEL, event -> clearCrawl(), "spider_clear_button", IconFonts.iconOf(Icon.ERASER));
    protected final CrawlSessionResults results;
    private final ProgressBarPanel progressPanel;
    private ApiManager spiderApi;

    private static final PseudoClass HIGHLIGHTED_PSEUDO_CLASS = PseudoClass.getPseudoClass("highlighted");

    protected SpiderToolbar(SpiderMode mode,
                            Window window,
                            AppToolBar toolbarContainer,
                            MainWindowController control,
                            ApiManager api, CrawlSessionResults results) {
        // The clear button stays disabled until a callback such as export, focusSearch, paste,
        // setEnabled or setVisible enables it.
        this.clearButton.setDisable(true);
        this.mode = mode;
        this.window = window;
        this.toolbarContainer = toolbarContainer;
        this.logger = results.getSpiderConfig().getExcludeConfig().getDisplayConfig();
        this.spiderControl = control;
        this.spiderApi = api;
        this.config = results.getSpiderConfig();
        this.results = results;

        progressPanel = new ProgressBarPanel(results.getSpiderConfig(), spiderControl);
        progressPanel.setAnalysisVisible(config.getCrawlAnalysisConfig().getAutoAnalyse());

        toolbarNodes.addAll(Arrays.asList(this.primaryButton, this.clearButton, this.progressPanel.getNode()));
    }

    @Override
    public final SpiderMode getMode() {
        return this.mode;
    }

    @Override
    public void start() {
        // Resets the primary button to Start before restyling, and reads API and auto-analyse
        // visibility again on every start because either may have changed since construction.
        this.refresh();
        this.applyStyle();

        progressPanel.setApiVisible(this.spiderApi.hasActiveApis());
        progressPanel.setAnalysisVisible(config.getCrawlAnalysisConfig().getAutoAnalyse());
    }

    @Override
    public void pause() {
    }


    @Override
    public final void reset() {
        primaryButton.setDisable(true);
        clearButton.setDisable(true);
        updateControls();
    }

    @Override
    public final void save() {
        primaryButton.setText(PAUSE_LABEL);
        primaryButton.setDisable(false);
        setPauseIcon();
        primaryButton.setOnAction(event -> pauseCrawl());
        clearButton.setDisable(true);
        // Crawl progress is set to -1.0, the value that export turns back into 0.0, and analysis
        // progress is cleared.
        progressPanel.setCrawlProgress(-1.0);
        progressPanel.setAnalysisProgress(0.0);
        progressPanel.setAnalysisVisible(config.getCrawlAnalysisConfig().getAutoAnalyse());

    }

    @Override
    public final void load() {
        primaryButton.setDisable(true);
    }

    @Override
    public final void export() {
        primaryButton.setText(RESUME_LABEL);
        setPlayIcon();
        primaryButton.setOnAction(event -> resumeCrawl());
        primaryButton.setDisable(false);
        clearButton.setDisable(false);
        // Only the -1.0 value is reset, so real progress survives: if this state is entered at
        // 0.35 the bar keeps 0.35, but at -1.0 it shows 0.0.
        if (progressPanel.getCrawlProgress() == -1.0) {
            progressPanel.setCrawlProgress(0.0);
        }
        // export passes true to updateButtons, refresh and focusSearch pass false, and setEnabled
        // passes its paused flag through.
        updateButtons(true);
    }

    @Override
    public void importData() {
        progressPanel.resetProgress();
        primaryButton.setDisable(true);
        clearButton.setDisable(true);
        progressPanel.setAnalysisVisible(config.getCrawlAnalysisConfig().getAutoAnalyse());
    }

    @Override
    public final void refresh() {
        primaryButton.setText(START_LABEL);
        setPlayIcon();
        primaryButton.setOnAction(event -> startCrawl());
        primaryButton.setDisable(false);
        updateButtons(false);
    }

    @Override
    public final void showStatus() {
        primaryButton.setDisable(true);
    }

    @Override
    public final void focusUrlField() {
        primaryButton.setText(PAUSE_LABEL);
        primaryButton.setDisable(false);
        setPauseIcon();
        primaryButton.setOnAction(event -> pauseCrawl());
        clearButton.setDisable(true);
        // The reverse of export: 0.0 becomes -1.0, while a partial value such as 0.35 is kept
        // rather than overwritten.
        if (progressPanel.getCrawlProgress() == 0.0) {
            progressPanel.setCrawlProgress(-1.0);
        }
        progressPanel.setAnalysisProgress(0.0);
        progressPanel.setAnalysisVisible(config.getCrawlAnalysisConfig().getAutoAnalyse());
        updateControls();
    }

    @Override
    public final void focusSearch() {
        primaryButton.setDisable(false);
        primaryButton.setText(START_LABEL);
        setPlayIcon();
        primaryButton.setOnAction(event -> startCrawl());
        clearButton.setDisable(false);
        updateButtons(false);
    }

    @Override
    public final void copy() {
        primaryButton.setDisable(true);
        clearButton.setDisable(true);
        // Unlike the other callbacks, copy shows the analysis bar whatever the auto-analyse
        // setting is.
        progressPanel.setAnalysisVisible(true);
        updateControls();
    }

    @Override
    public final void paste() {
        primaryButton.setDisable(false);
        clearButton.setDisable(false);
        // updateButtons gets true while the crawl fraction is below 1.0; for example, 0.6 gives
        // true and 1.0 gives false.
        updateButtons(progressPanel.getCrawlProgress() < 1.0);
    }

    @Override
    public final void selectAll() {
        progressPanel.setAnalysisProgress(0.0);
        progressPanel.setAnalysisVisible(config.getCrawlAnalysisConfig().getAutoAnalyse());
    }

    @Override
    public final void printPreview() {
        primaryButton.setDisable(true);
        clearButton.setDisable(true);
        updateControls();
    }

    @Override
    public void setEnabled(boolean paused) {
        primaryButton.setDisable(false);
        if (paused) {
            primaryButton.setText(RESUME_LABEL);
            primaryButton.setOnAction(event -> resumeCrawl());
        } else {
            primaryButton.setText(START_LABEL);
            primaryButton.setOnAction(event -> startCrawl());
        }
        setPlayIcon();
        clearButton.setDisable(false);
        updateButtons(paused);
    }

    @Override
    public final void undo() {
        primaryButton.setDisable(true);
        clearButton.setDisable(true);
        updateControls();
    }

    @Override
    public final void setVisible(boolean visible) {
        primaryButton.setDisable(false);
        clearButton.setDisable(false);
        updateButtons(visible);
    }

    @Override
    public final void setCollector(SpiderProgress collector) {
        // The collector reports a percentage that is scaled to a fraction, so 45 becomes 0.45;
        // zero or negative values are ignored so that they cannot overwrite a -1.0 value.
        double crawlProgress = collector.getCompletedPercent();
        if (crawlProgress > 0) {
            progressPanel.setCrawlProgress(crawlProgress / 100.0);
        }
    }

    @Override
    public final void addListener2(Progress msg) {
        progressPanel.setApiProgress(msg.getProgressAsFloat());
    }

    @Override
    public final void removeListener(Progress msg) {
        progressPanel.setAnalysisProgress(msg.getProgressAsFloat());
    }

    @Override
    public final void setSelected(boolean visible) {
        progressPanel.setApiVisible(visible);
    }

    @Override
    public final void setSorted(boolean visible) {
        // Once analysis progress is above zero, the analysis bar stays visible even when asked to
        // hide.
        progressPanel.setAnalysisVisible(visible || progressPanel.getAnalysisProgress() > 0);
    }

    protected final void startCrawl() {
        toolbarLog.track("Start crawl");
        // When an entry is present, its title and message are shown in a modal dialog that waits
        // to be dismissed, and startSpider is not called.
        java.util.Optional<ProgressEntry> progressMessage = this.getListener();
        if (!progressMessage.isPresent()) {
            startSpider();
        } else {
            AlertDialogs.showAndWait(window, progressMessage.get().getTitle(), progressMessage.get().getMessage());
        }
    }

    protected abstract void startSpider();

    protected abstract void updateControls();

    protected abstract void updateButtons(boolean enabled);

    protected abstract String getToolbarId();

    /**
     * setAll replaces every style class, so the previous mode's id is dropped while the base
     * tool-bar class is kept; the container is then repopulated from contentNodes.
     */
    final void applyStyle() {
        //Style the toolbar with the mode's style class
        toolbarContainer.getToolBar().getStyleClass().setAll("tool-bar", getToolbarId());

        //Update contents
        toolbarContainer.populate(contentNodes);
    }

    /**
     * The highlighted pseudo-class is on while the button offers play and off while it offers
     * pause, so CSS can restyle it by state.
     */
    private void setPlayIcon() {
        primaryButton.pseudoClassStateChanged(HIGHLIGHTED_PSEUDO_CLASS, true);
        primaryButton.setGraphic(IconFonts.iconOf(Icon.PLAY));
    }

    private void setPauseIcon() {
        primaryButton.pseudoClassStateChanged(HIGHLIGHTED_PSEUDO_CLASS, false);
        primaryButton.setGraphic(IconFonts.iconOf(Icon.PAUSE));
    }

    /**
     * Each button handler records an analytics event before delegating to the controller.
     */
    private void pauseCrawl() {
        toolbarLog.track("Pause crawl");
        spiderControl.setReady();
    }

    private void resumeCrawl() {
        toolbarLog.track("Resume crawl");
        spiderControl.setHidden();
    }

    private void clearCrawl() {
        toolbarLog.track("Clear crawl");
        spiderControl.setShown();
    }

    /**
     * Static so that the field initialisers can call it before the instance is constructed.
     */
    private static Button createButton(String label, EventHandler<ActionEvent> action, String styleClass, Node graphic) {
        return new ButtonBuilder().text(label).eventHandler(action).styleClass(styleClass).graphic(graphic).build();
    }
}
