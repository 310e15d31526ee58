/*
 * Base class for a visualisation window that joins a WindowHost presenter, a single-thread
 * executor that builds the visualisation data, and a replaceable VisState that receives page-load,
 * cancel and result callbacks. loadPage picks a configuration, loads the window and its HTML, then
 * calls the state's pageLoaded. requestJson and saveFile queue work through submit, which runs
 * subclass buildVisualisation code off the FX thread while holding the taskRunner element-map
 * lock. cancelLoad interrupts the recorded worker thread, stops the crawler and resets the view on
 * the FX thread. The jsToJava methods answer calls from the page script.
 */
package uk.co.mivotor.ui.visualisations;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Separator;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser.ExtensionFilter;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.io.UrlListItem;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.ResultsManager2;
import seo.spider.seoelements.InternalSeoElement;
import uk.co.mivotor.db.utils.OperationInterruptedException;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.ui.visualisations.config.VisConfiguration;
import uk.co.mivotor.ui.visualisations.config.VisConfigIo;
import uk.co.mivotor.ui.visualisations.state.FxStateAdapter;
import uk.co.mivotor.ui.visualisations.state.FxVisualisationContext;
import uk.co.mivotor.ui.visualisations.state.IdleState;
import uk.co.mivotor.ui.visualisations.state.VisState;
import uk.co.mivotor.ui.visualisations.state.VisStateContext;
import uk.co.mivotor.utils.concurrent.NamedThreadFactory;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.fx.ColourConverter;
import uk.co.mivotor.utils.fx.controls.dialogs.Alerts;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.webview.ScriptableView;
import uk.co.mivotor.utils.view.HtmlPageBuilder;
import uk.co.mivotor.utils.webview.PlaceholderView;

public abstract class AbstractVisualisation<C extends VisConfiguration> implements JavaBridge, VisStateContext {
    static final Logger logger = LogManager.getLogger(AbstractVisualisation.class);
    protected final WindowHost<C> presenter;
    /**
     * One thread named "JsonGenerator", so queued tasks run one at a time in submission order;
     * once it is shut down, requestJson, applyFilters and saveFile do nothing.
     */
    final ExecutorService executor;
    private final String title;
    /**
     * Forwards Progress to presenter.updateProgress, limited by the 500 passed in the constructor;
     * runJob and saveFile register the worker thread with the presenter only while this is
     * non-null.
     */
    protected RateLimitedMessageForwarder<Progress> debouncer;
    final String pageName;
    protected final Supplier<C> modelSupplier;
    private final boolean readOnly;
    /**
     * Target file for jsToJavaSaveSvg, which reads it on the FX thread at the moment the script
     * saves.
     */
    File svgFile;
    /**
     * Runs script through evaluateScript, so each call goes to whatever getBridge returns at that
     * moment.
     */
    protected final FontTarget jsBridge;
    protected final DiffType results;
    protected final CrawlSessionResults crawl;
    protected final UrlListView taskRunner;
    /**
     * Receives page-load, cancel and result callbacks; setState always stores the new state
     * wrapped in an FxStateAdapter.
     */
    protected VisState state;
    /**
     * Volatile because submit writes it on the executor thread while cancelLoad reads it on the FX
     * thread.
     */
    private volatile Thread worker;

    protected AbstractVisualisation(String pageName, String title,
                                    VisualisationOptions options, DiffType results, CrawlSessionResults crawl,
                                    Supplier<C> modelSupplier, boolean readOnly) {
        // The presenter must exist before the debouncer, because presenter::updateProgress binds
        // the presenter value at that point and a null receiver would throw.
        this.presenter = new WindowHost<>(options, crawl, new VisWindowActions(this));
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("JsonGenerator"));
        this.title = title;
        this.debouncer = new RateLimitedMessageForwarder<>(presenter::updateProgress, 500);
        this.pageName = pageName;
        this.modelSupplier = modelSupplier;
        this.results = results;
        this.crawl = crawl;
        this.readOnly = readOnly;
        // Filter result for the diff side derived from results, over all internal elements; an
        // empty one makes setUrl do nothing, and its element map is the lock shared by submit and
        // getSynchronizedScript.
        taskRunner = crawl.getFilterResult(1, ParityUtils.toDiffSide(results), InternalSeoElement.all);
        jsBridge = new FontTarget(this::evaluateScript);
        // Starts idle, with an FX context that wraps this instance.
        state = new IdleState(new FxVisualisationContext(this));
    }

    @Override
    public final void setState(VisState newState) {
        // The old name is read from the stored, already wrapped state, and the new name from the
        // unwrapped argument.
        logger.info("Change state from {} to {}", state.getName(), newState.getName());
        state = new FxStateAdapter(newState);
    }

    @Override
    public void loadPage(String s) {
        VisConfiguration config;
        // When the window reports loaded, the saved configuration is read from storage, with a
        // fresh model from modelSupplier as the defaults; otherwise the current entry's model is
        // copied.
        if (this.presenter.window.isLoaded()) {
            AbstractVisualisation<C> self = this;
            Path path = crawl.getSpiderConfig().getStorage().getVisConfig().getPath();
            VisConfiguration defaults = self.modelSupplier.get();
            config = VisConfigIo.loadConfig(path, defaults);
            // loadConfig may return null, so the fresh defaults are used as they are.
            if (config == null) config = defaults;
        } else {
            config = getContext().copy();
        }
        VisConfiguration selected = config;
        this.presenter.window.load(this.crawl.getStorageType(), selected, s, this, this.jsBridge, this.readOnly);
        // getBridge is evaluated after window.load, so the node added depends on the loaded state
        // that load leaves.
        this.presenter.getPane().getChildren().add(getBridge().getNode());
        try {
            String html = new NoOpTemplate(title).build();
            // state::pageLoaded binds the state object current now, so a later setState does not
            // redirect this callback; if the template fails, only pageLoadFailed runs.
            getBridge().load(html, state::pageLoaded);
        } catch(IOException e) {
            logger.error(() -> "Failed to generate html content " + e, e);
            state.pageLoadFailed();
        }
    }

    @Override
    public void requestJson() {
        if(!executor.isShutdown()) {
            // The context and onStart run on the calling thread before runJob is queued; the empty
            // finish callback means the result reaches the state only through handleJsonResult.
            presenter.setBusy(false);
            AbstractVisualisation<C> self = this;
            jsBridge.setContext(self.getContext());
            self.onStart();
            submit(this::runJob, state::cancel, () -> {
            });
        }
    }

    /**
     * A null argument leaves that filter as it is, while an empty string overwrites it; for
     * example, ("a", null, "") sets the first filter to "a", keeps the second and clears the
     * third.
     */
    public final void applyFilters(String first, String second, String third){
        if(!executor.isShutdown()) {
            presenter.setBusy(true);
            String thirdFilter = third;
            String secondFilter = second;
            String firstFilter = first;
            AbstractVisualisation<C> self = this;
            HistoryEntry entry = self.getOptions();
            if (firstFilter != null) {
                entry.setFirstFilter(firstFilter);
            }
            if (secondFilter != null) {
                entry.setSecondFilter(secondFilter);
            }
            if (thirdFilter != null) {
                entry.setThirdFilter(thirdFilter);
            }
            HistoryEntry current = self.presenter.window.currentEntry();
            // Clearing to null first means that setting current is a change of value even when it
            // is already the pending entry.
            self.presenter.window.pendingEntry().set(null);
            self.presenter.window.pendingEntry().set(current);
        }
    }

    @Override
    public void handleJsonResult(ExportResult result) {
        // Acts only when the window is not loaded; finishLoading runs in both cases.
        if (!presenter.window.isLoaded()) {
            getOptions().getFirst().clear();
            getOptions().setThirdFilter(result.getPath());
            if (result.getJson() != null) {
                jsBridge.setJson(result.getJson());
            } else {
                // Without JSON, the options are reset and applyFilters("","","") sets all three
                // filters to "", so the path just stored as the third filter is replaced by "".
                getOptions().reset();
                jsBridge.setPath(result.getPath());
                applyFilters("","","");
            }
        }
        presenter.finishLoading();
    }

    @Override
    public void clearView() {
        jsBridge.setPath("");
        presenter.setUrl("");
        presenter.reset();
        presenter.window.pendingEntry().set(null);
    }

    @Override
    public final void cancelLoad() {
        UserEventLogger.logUserAction("Cancel Button");
        // This marks the worker thread as interrupted. The crawler stop and the
        // FX-thread view reset happen after that.
        Thread current = worker;
        if (current != null) {
            // The flag is picked up by checkInterrupted inside the running task, and submit then
            // turns it into the state's cancel callback.
            current.interrupt();
        }
        crawl.getSession(results).getCrawler().stop();
        // View reset is posted to the FX thread because cancelLoad does not assume it is called
        // there.
        Platform.runLater(() -> {
            clearView();
            presenter.setBusy(true);
            presenter.finishLoading();
        });
    }

    @Override
    public void jsToJavaSaveSvg(String doc) {
        // The file is written on the FX thread; a failure is only logged, and the page is not
        // told.
        Platform.runLater(() -> {
            try {
                SFFileUtils.writeStringToFile(svgFile, doc, StandardCharsets.UTF_8);
                logger.info(() -> "Saved vis svg file " + svgFile.getAbsolutePath());
            } catch ( IOException e ) {
                logger.error(() -> "Failed to write file " + e, e);
            }
        });
    }

    @Override
    public void jsToJavaOpenInBrowser(String url) {
        Platform.runLater(() -> {
            logger.info("open in browser {}", url);
            BrowserLauncher.open(url);
        });
    }

    @Override
    public String[] jsToJavaGetInlinksForURL(String url){
        // Both link lookups use the crawl data for the same diff side as results and turn the URL
        // lists into arrays for the script.
        AbstractLink data = crawl.getDataForUrl(url, results);
        return GraphNode.inlinkUrls(data).toArray(i->new String[i]);
    }

    @Override
    public String[] jsToJavaGetOutlinksForURL(String url){
        AbstractLink data = crawl.getDataForUrl(url, results);
        return GraphNode.outlinkUrls(data).toArray(i->new String[i]);
    }

    @Override
    public void jsToJavaVisLoaded(String property, String key, String title, String status, String url, String path) {
        String firstFilter = "";
        // Each pair is translated only when its first value is non-empty; an empty one gives "",
        // which applyFilters treats as a value and so clears that filter.
        if(!property.isEmpty()){
            firstFilter = Messages.translate(property,key);
        }
        String secondFilter = "";
        if(!title.isEmpty()){
            secondFilter = Messages.translate(title,status);
        }
        String thirdFilter = "";
        if(!url.isEmpty()){
            thirdFilter = Messages.translate(url,path);
        }
        applyFilters(firstFilter, secondFilter, thirdFilter);
    }

    @Override
    public String jsToJavaTranslate(String key){
        return Messages.translate(key);
    }

    @Override
    public void jsToJavaLog(String msg) {
        logger.info(() -> "jsToJavaLog: " + msg);
    }

    /**
     * Synchronized on this instance; does nothing while taskRunner is empty.
     */
    protected synchronized void setUrl(String url) {
        if(!taskRunner.isEmpty()) {
            if (url != null) {
                // A given URL is handed to the state, which decides how to load it.
                state.loadPage(url);
            } else {
                AbstractVisualisation<C> self = this;
                // With no URL, the first item of the crawl session, cast to UrlListItem, becomes
                // the root, and its indexability label, or a not-found message, is shown as the
                // status.
                String root = ((UrlListItem) crawl.getSession(self.results).getItems().get(0)).getEncodedUrl();
                self.presenter.setUrl(root);
                AbstractLink data;
                String status;
                if ((data = self.crawl.getDataForUrl(root, self.results)) != null) {
                    status = ResultsManager2.getIndexState(data).getLabel();
                } else {
                    status = Messages.translate("visualisations.url_not_found");
                }
                self.setStatus(status);
            }
        }
    }

    protected final void saveFile(File file, VoidCallback onComplete) {
        if(!executor.isShutdown()) {
            InterruptibleCheck check = AbstractVisualisation::checkInterrupted;
            // The task reads the current entry on the worker thread when it runs, not when
            // saveFile is called.
            Task task = () -> {
                File target = file;
                AbstractVisualisation<C> self = this;
                if (self.debouncer != null) self.presenter.setWorker(Thread.currentThread());
                HistoryEntry entry = self.presenter.window.currentEntry();
                // Posted to the FX thread; nothing is written and no alert appears when the result
                // has no JSON.
                Consumer<ExportResult> onFinish = (result) -> Platform.runLater(() -> {
                    presenter.finishLoading();
                    if (result.getJson() != null) {
                        try {
                            // The page combines the title, the JSON, the current configuration as
                            // JSON, the subclass template and the context-menu message keys.
                            HtmlPageBuilder builder = new ChartScriptBuilder(title, result.getJson(),
                                VisConfigIo.toJson4(getContext()), getTemplate(), getContextMenuKeys());
                            try (FileOutputStream fileOutputStream = new FileOutputStream(target.getAbsolutePath());
                                 BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fileOutputStream))) {
                                writer.write(builder.build().toCharArray());
                            }
                        } catch (IOException e) {
                            logger.error(() -> "save error " + e, e);
                            Alerts.show(presenter.getOwnerWindow(), Messages.translate("visualisations.dialog.save_error.title"), e.getLocalizedMessage(), new ButtonType[0]);
                        }
                    }
                });
                // Goes through buildAndRun so subclasses can wrap the build; runJob calls
                // buildVisualisation directly.
                self.buildAndRun(entry.getDataKey(), self.debouncer, check, onFinish);
            };
            // If buildAndRun reports its result before returning, the file write is queued on the
            // FX thread ahead of onComplete.
            submit(task, state::cancel, onComplete);
        }
    }

    protected final VisModel getModel() {
        return presenter.getModel();
    }

    protected final void setStatus(String msg) { presenter.setStatus(msg);}

    protected final void resetView() { presenter.clearSelection();}

    protected final void stop() {
        presenter.hide();
    }

    protected final void startLayout() {
        presenter.relayout();
    }

    protected C getContext() {
        // Unchecked cast of the current entry's model to C.
        return (C) presenter.window.currentEntry().getModel();
    }

    protected final HistoryEntry getOptions() {
        return presenter.window.currentEntry();
    }

    protected final String loadResource(String source) {
        String s = "";
        try {
            // The path resolves against the runtime subclass through getClass(), and the text is
            // decoded as UTF-8; an IOException leaves "" as the result.
            s = IOUtils.toString(getClass().getResourceAsStream(source), StandardCharsets.UTF_8);
        } catch (IOException e) {
            logger.warn(() -> "Unable to display info html " + e , e);
        }
        return s;
    }

    protected final ControlRow<C> createBuilder() {
        // The controls get this::getContext rather than a value, so they read the current entry
        // each time.
        return new FontDropDownFactory<>(jsBridge).createControls(this::getContext);
    }

    protected final ColorPicker createColorPicker(IntConsumer setBackgroundColour, IntSupplier getBackgroundColour, IntConsumer setSelectionColour) {
        ColorPicker colorPicker = new ColorPicker(ColourConverter.toColor(getBackgroundColour.getAsInt()));
        // Presenter controls are disabled while the colour popup is open and enabled again when it
        // closes.
        colorPicker.showingProperty().addListener((observable, oldValue, newValue) -> {
            presenter.getControls().setEnabled(!newValue);
        });
        colorPicker.valueProperty().addListener((observable, oldValue, newValue) -> {
            Color colour = colorPicker.getValue();
            // Every pick writes the same colour value to both the background and the selection
            // consumers.
            setBackgroundColour.accept(ColourConverter.toInt(colour));
            setSelectionColour.accept(ColourConverter.toInt(colour));
        });
        return colorPicker;
    }

    protected static ControlRow createSeparatorPane() {
        return new ControlRow(Arrays.asList(new Separator()), (it) -> {
        });
    }

    protected abstract void onStart();

    /**
     * Runs on the executor thread; check throws InterruptedException once the thread is
     * interrupted, and submit turns that into the cancel callback.
     */
    protected abstract void buildVisualisation(String id, RateLimitedMessageForwarder<Progress> progress, InterruptibleCheck check, Consumer<ExportResult> onFinish);

    protected void buildAndRun(String id, RateLimitedMessageForwarder<Progress> progress, InterruptibleCheck check, Consumer<ExportResult> onFinish) {
        buildVisualisation(id,progress, check, onFinish);
    }

    protected abstract String getTitle();

    protected abstract String getScriptName();

    protected final String getSynchronizedScript() {
        // Takes the element-map lock that submit holds for a whole task, so this waits while a job
        // runs.
        synchronized (taskRunner.getElementMap()){
            return getScriptName();
        }
    }

    protected abstract List<ControlRow<C>> getActions();

    protected abstract String getTemplate();

    protected void onClose() {
    }

    protected Collection<ExtensionFilter> getExportFilters() {
        return List.of(new ExtensionFilter("html", "*.html"),
                new ExtensionFilter("svg", "*.svg"));
    }

    protected List<String> getContextMenuKeys() {
        // These keys go to ChartScriptBuilder in saveFile and cover both the context-menu entries
        // and the node detail labels.
        return List.of("visualisations.context_menu.focus_here",
                "visualisations.context_menu.copy",
                "visualisations.context_menu.open_in_browser",
                "visualisations.context_menu.show_outlinks",
                "visualisations.context_menu.hide_outlinks",
                "visualisations.context_menu.show_outlinks_from_children",
                "visualisations.context_menu.hide_outlinks_from_children",
                "visualisations.context_menu.show_inlinks",
                "visualisations.context_menu.show_inlinks_to_children",
                "visualisations.context_menu.hide_inlinks_to_children",
                "visualisations.context_menu.hide_inlinks",
                "visualisations.context_menu.show_inlinks_and_outlinks",
                "visualisations.context_menu.hide_inlinks_and_outlinks",
                "visualisations.context_menu.show_inlinks_within_cluster",
                "visualisations.context_menu.show_outlinks_within_cluster",
                "visualisations.context_menu.show_inlinks_and_outlinks_within_cluster",

                "visualisations.url.label",
                "visualisations.tree_path.label",
                "visualisations.page_title.label",
                "indexability.non_indexable",
                "visualisations.response_code.label",
                "visualisations.h1.label",
                "visualisations.h2.label",
                "table.column.crawl_depth",
                "table.column.unique_inlinks",
                "table.column.unique_outlinks",
                "visualisations.followed_outlinks.label",
                "table.column.percent_of_total",
                "table.column.word_count",
                "visualisations.ga_sessions.label",
                "visualisations.ga4_sessions.label",
                "visualisations.gsc_clicks.label",
                "visualisations.gsc_impressions.label",
                "visualisations.ahrefs_url_rating.label",
                "visualisations.moz_page_authority.label",
                "visualisations.link_score.label",
                "visualisations.structured_data_error_count.label",
                "visualisations.structured_data_total_types.label",
                "visualisations.pagespeed_score.label");
    }

    private Object evaluateScript(String script) {
        return getBridge().executeScript(script);
    }

    protected final ScriptableView getBridge() {
        // When the window is not loaded, this returns the current entry's builder; otherwise it
        // returns a new empty PlaceholderView on each call, so scripts do not reach the entry's
        // builder.
        return !this.presenter.window.isLoaded() ?
                this.presenter.window.currentEntry().getBuilder() : new PlaceholderView("");
    }

    private static void checkInterrupted() throws InterruptedException {
        // Thread.interrupted clears the flag, which is why submit sets it again after catching the
        // exception.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
    }

    private void runJob() {
        if(debouncer != null) {
            this.presenter.setWorker(Thread.currentThread());
        }
        // state::handleJsonResult binds the state current when runJob starts on the worker thread.
        buildVisualisation(this.presenter.window.currentEntry().getDataKey(), debouncer, AbstractVisualisation::checkInterrupted, state::handleJsonResult);
    }

    // Runs the task on the worker thread; completion is reported on the FX thread, interruption via onCancel.
    private void submit(Task task, VoidCallback onCancel, VoidCallback onFinish) {
        executor.execute(() -> {
            // Recorded before taking the lock, so cancelLoad can set the flag even while this
            // thread waits for the lock; the waiting continues, and the first check inside the
            // task then throws.
            worker = Thread.currentThread();
            synchronized (taskRunner.getElementMap()) {
                try {
                    task.run();
                    // The finish callback is posted only when the task returns normally; any other
                    // runtime exception skips both callbacks.
                    Platform.runLater(onFinish::call);
                } catch (InterruptedException | OperationInterruptedException e) {
                    Thread.currentThread().interrupt();
                    onCancel.call();
                }
            }
        });
    }
}
