/*
 * Hosts one chart page in an embedded web view and bridges page scripts to crawl results.
 * Construction starts a local resource server and publishes an HTML and a JSON resource. loadPage
 * pushes a history entry and loads the rendered template. fetchJson then runs the subclass's
 * runUpdate on a single background thread, and the resulting JSON is served back to the page
 * through handleJsonResult. Background tasks hold the lock of the URL list while they run and
 * register with CancellableCallbacks. cancelPending interrupts the worker, and the interrupt
 * surfaces as an undeclared InterruptedException that executeTask turns into the cancel action. UI
 * changes are posted to the FX thread with Platform.runLater.
 */
package uk.co.mivotor.ui.visualisations;

import java.io.File;
import java.io.IOException;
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
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Separator;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.db.utils.DatabaseRuntimeException;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.ui.visualisations.config.VisConfigIo;
import uk.co.mivotor.ui.visualisations.config.VisConfiguration;
import uk.co.mivotor.ui.visualisations.state.FxStateAdapter;
import uk.co.mivotor.ui.visualisations.state.FxVisualisationContext;
import uk.co.mivotor.ui.visualisations.state.IdleState;
import uk.co.mivotor.ui.visualisations.state.VisState;
import uk.co.mivotor.ui.visualisations.state.VisualisationContext;
import uk.co.mivotor.util.resource.ResourceHandle;
import uk.co.mivotor.util.resource.ResourceServer;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.webview.PlaceholderView;
import uk.co.mivotor.utils.webview.ScriptableView;

/**
 * base window for visualisations.
 *
 * @param <C> settings type
 */
public abstract class BaseVisualisation<C extends VisConfiguration> implements JavaBridge, VisualisationContext {

    /**
     * Shared by every visualisation instance; the error paths log the exception both as a
     * placeholder argument and as the trailing throwable.
     */
    static final Logger log = LogManager.getLogger(BaseVisualisation.class);
    /**
     * Analytics channel; only the colour picker listener tracks events through it.
     */
    static final AnalyticsTracker visualisationLogger = new AnalyticsTracker("Visualisation");

    /**
     * view.
     */
    protected final VisualisationWindow<C> root;
    /**
     * set state.
     */
    protected VisState state;
    /**
     * chart content.
     */
    protected final ChartScript contentHolder;
    /**
     * scan type.
     */
    protected final DiffType results;
    /**
     * scan store.
     */
    protected final CrawlSessionResults resultsStore;
    /**
     * urls in scan.
     */
    protected final UrlListView licenceChecker;
    /**
     * state factory.
     */
    protected final Supplier<C> stateFactory;
    /**
     * resource server.
     */
    final ResourceServer resourceServer;
    /**
     * current template name.
     */
    private final String templateName;
    /**
     * background executor.
     */
    final ExecutorService executor;
    /**
     * thread of the background executor.
     */
    private volatile Thread worker;
    /**
     * activation state.
     */
    private final boolean enabled;
    /**
     * cancel logic.
     */
    final Action resetAction = this::clearView;
    /**
     * writer handle.
     */
    private final ResourceHandle htmlResource;
    /**
     * json writer handle.
     */
    private final ResourceHandle jsonResource;
    /**
     * throttler.
     */
    protected RateLimitedMessageForwarder<Progress> throttler;
    /**
     * save file.
     */
    File outputFile;
    /**
     * display name.
     */
    final String visualisationName;

    /**
     * constructs view.
     *
     * @param visualisationName chart name
     * @param templateName      template path
     * @param options           option flags
     * @param results           scan data
     * @param resultsStore      scan store
     * @param stateFactory      state factory
     * @param enabled           enabled state
     */
    protected BaseVisualisation(
            final String visualisationName,
            final String templateName,
            final VisualisationOptions options,
            final DiffType results,
            final CrawlSessionResults resultsStore,
            final Supplier<C> stateFactory,
            final boolean enabled
    ) {
        // The toolbar actions receive this instance, so toolbar buttons call back into the methods
        // below.
        root = new VisualisationWindow<>(options, resultsStore, new ToolbarActions(this));
        // A single thread means that chart generation and saves run one at a time, in the order
        // they were submitted.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("JsonGenerator"));
        this.templateName = templateName;
        // Progress reports from the background task are forwarded to the window's progress
        // display, rate-limited with an interval argument of 500. runSimulation and runSave show
        // progress only while this is non-null.
        throttler = new RateLimitedMessageForwarder<>(root::updateProgress, 500L);
        this.visualisationName = visualisationName;
        this.stateFactory = stateFactory;
        this.results = results;
        this.resultsStore = resultsStore;
        this.enabled = enabled;
        // The monitor of this list is held by executeTask for a whole background task and by
        // getDescriptionSynchronized. The two therefore never overlap.
        licenceChecker = resultsStore.getFilterResult(
                1,
                DiffResolver.toSeoElementSide(results),
                InternalTabFilter.all);
        // The chart runs page scripts through lookupFromResults, so script calls go to whichever
        // view belongs to the current history entry.
        contentHolder = new ChartScript(this::lookupFromResults);
        // Starts idle; setState later wraps every replacement state in an FxStateAdapter.
        state = new IdleState(new FxVisualisationContext(this));
        // Registers clearView so that the shared cancellable callbacks can clear this chart.
        CancellableCallbacks.getInstance().addCallback(resetAction);

        resourceServer = new ResourceServer();
        // A failed start is only logged so that the window can still be built; loadPage later
        // detects it through a null resource URL and reports pageLoadFailed.
        try {
            resourceServer.start();
        } catch (Exception e) {
            log.error("Failed to start visualisation resource server {}", e, e);
        }
        // Two dynamic endpoints are published. The HTML one serves the template, and the JSON one
        // is given a new writer on each successful result.
        htmlResource = resourceServer.publishDynamic("text/html");
        jsonResource = resourceServer.publishDynamic("application/json");
    }


    @Override
    public final void setState(final VisState newState) {
        // The old state's name is read before the field is replaced, so the log shows both ends of
        // the transition.
        log.info("Change state from {} to {}", state.getName(), newState.getName());
        state = new FxStateAdapter(newState);
    }

    @Override
    public void loadPage(String origin) {
        final VisConfiguration config;
        // The first page takes its settings from the configuration saved in the spider's config
        // directory, falling back to a fresh instance from stateFactory when nothing loads. Later
        // pages copy the current entry's configuration instead of sharing the same object.
        if (root.history.isEmpty()) {
            final Path folder = resultsStore.getSpiderConfig().getExcludeConfig().getSpiderConfig().getDirectory();
            final C settings = stateFactory.get();
            final VisConfiguration loadedConfig = VisConfigIo.loadConfig(folder, settings);
            config = loadedConfig != null ? loadedConfig : settings;
        } else {
            config = getCurrent().copy();
        }
        // After the push, getCurrent and getProperties refer to the new entry, so the lines below
        // add and load that entry's own view.
        root.history.push(resultsStore.getSettings(), config, origin, this, contentHolder, enabled);

        root.getGraphPane().getChildren().add(getProperties().getNode());
        // A null URL is taken to mean that the resource server failed to start; in both failure
        // branches the state is told that the page load failed rather than an exception being
        // thrown.
        if (htmlResource.getUrl() != null) {
            try {
                final String html = new NoOpTemplate(templateName).render();
                htmlResource.setWriter(writer -> writer.write(html));
                // The state's pageLoaded is the callback once the web view finishes loading the
                // served HTML.
                getProperties().load(htmlResource.getUrl(), state::pageLoaded);
            } catch (IOException e) {
                log.error("Failed to generate html content {}", e, e);
                state.pageLoadFailed();
            }
        } else {
            log.error("Cannot load visualisation page: resource server failed to start");
            state.pageLoadFailed();
        }
    }


    @Override
    public void fetchJson() {
        // After a shutdown, nothing is enabled or scheduled.
        if (!executor.isShutdown()) {
            root.setToolBarDisabled(false);
            // The chart is given the current configuration and updateView runs on the calling
            // thread before any background work starts.
            contentHolder.setConfiguration(getCurrent());
            updateView();

            // The finish action is empty because the result reaches the state through
            // runSimulation's handleJsonResult callback.
            executeTask(this::runSimulation, state::cancel, () -> {
            });
        }
    }

    /**
     * Disables the toolbar and applies each non-null argument: title to the URL filter,
     * description to the title filter, legend to the label filter. A null leaves the existing
     * filter unchanged, while an empty string overwrites it.
     */
    public final void setInitialState(String title, String description, String legend) {
        if (!executor.isShutdown()) {
            root.setToolBarDisabled(true);
            final String finalTitle = title;
            final VisualisationSearchState dataStore = getDataStore();
            if (finalTitle != null) {
                dataStore.setUrlFilter(finalTitle);
            }
            if (description != null) {
                dataStore.setTitleFilter(description);
            }
            if (legend != null) {
                dataStore.setLabelFilter(legend);
            }

            // Setting the current entry to null and back makes the property report a change.
            // Listeners then refresh even though the same entry is restored, which setting the
            // same object again would not trigger.
            final VisualisationSearchState remember = root.history.getCurrent();
            root.history.currentProperty().set(null);
            root.history.currentProperty().set(remember);
        }
    }

    @Override
    public void handleJsonResult(JsonResponse result) {
        // Results that arrive when there is no history entry are dropped, but the progress display
        // is still hidden below.
        if (!root.history.isEmpty()) {
            getDataStore().getSearchBox().reset();
            getDataStore().setLabelFilter(result.getMessage());
            if (result.hasPayload()) {
                // The response writes itself when the page requests the JSON URL; the chart then
                // loads from that URL.
                jsonResource.setWriter(result::writeTo);
                contentHolder.loadFromUrl(jsonResource.getUrl());
            } else {
                getDataStore().reset();
                contentHolder.clearChart(result.getMessage());
                // Passing empty strings rather than nulls clears all three filters.
                setInitialState("", "", "");
            }
        }

        root.hideProgressLater();
    }

    @Override
    public void clearView() {
        // Used as resetAction, so a cancel from CancellableCallbacks clears the chart, the seed
        // text, the view and the current history entry.
        contentHolder.clearChart("");
        root.setSeedText("");
        root.resetView();
        root.history.currentProperty().set(null);
    }

    /**
     * restores chart after cancel.
     */
    private void resetAfterCancel() {
        // Unlike clearView, this also disables the toolbar and hides the progress display; it must
        // run on the FX thread, which both callers arrange.
        clearView();
        root.setToolBarDisabled(true);
        root.hideProgressLater();
    }

    /**
     * run as soon as possible.
     */
    protected abstract void updateView();

    /**
     * render.
     *
     * @param title      title
     * @param throttler  throttle rate
     * @param cancelable cancel logic
     * @param callback   fetched handler
     */
    protected abstract void runUpdate(
            String title,
            RateLimitedMessageForwarder<Progress> throttler,
            InterruptibleCheck cancelable,
            Consumer<JsonResponse> callback
    );

    /**
     * runs the update.
     *
     * @param title      title
     * @param throttler  throttle rate
     * @param cancelable cancel logic
     * @param onSuccess  fetched action
     */
    protected void runTask(
            String title,
            RateLimitedMessageForwarder<Progress> throttler,
            InterruptibleCheck cancelable,
            Consumer<JsonResponse> onSuccess
    ) {
        // Default save path; runSave calls this rather than runUpdate, so a subclass can make
        // saving differ from on-screen rendering.
        runUpdate(title, throttler, cancelable, onSuccess);
    }

    /**
     * gets title.
     *
     * @return value
     */
    protected abstract String getTitle();


    /**
     * gets description.
     *
     * @return value
     */
    protected abstract String getDescription();

    /**
     * gets description while holding the url list lock.
     *
     * @return description
     */
    protected final String getDescriptionSynchronized() {
        // Uses the same monitor that executeTask holds, so the description is not built while a
        // background task is running.
        synchronized (licenceChecker.getList()) {
            return getDescription();
        }
    }

    /**
     * gets controls.
     *
     * @return value
     */
    protected abstract List<ControlRow<C>> getToolbarItems();

    /**
     * file identifier.
     *
     * @return identifier
     */
    protected abstract String getIdentifier();

    /**
     * hook, does nothing by default.
     */
    protected void onReady() {
    }

    /**
     * overridable save file types.
     *
     * @return filters
     */
    protected Collection<FileChooser.ExtensionFilter> getFileFilters() {
        // Save dialog choices; the list is immutable, so an override must return a new collection
        // to change it.
        return List.of(
                new FileChooser.ExtensionFilter("html", "*.html"),
                new FileChooser.ExtensionFilter("svg", "*.svg")
        );
    }

    /**
     * translation keys used by the page.
     *
     * @return keys
     */
    protected List<String> getContextMenuKeys() {
        // runSave passes these keys to HtmlExporter along with the page.
        return List.of(
                "visualisations.context_menu.focus_here",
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
                "visualisations.pagespeed_score.label",
                "visualisations.segments",
                "visualisations.clusters"
        );
    }

    @Override
    public void jsToJavaSaveSvg(String svg) {
        // The page calls this from script. The write happens on the FX thread into outputFile,
        // which must already have been set; a write failure is only logged.
        Platform.runLater(() -> {
            try {
                FileUtils2.writeFile(outputFile, svg, StandardCharsets.UTF_8);
                log.info("Saved vis svg file {}", outputFile.getAbsolutePath());
            } catch (IOException e) {
                log.error("Failed to write file {}", e, e);
            }
        });
    }

    @Override
    public void jsToJavaOpenInBrowser(String url) {
        Platform.runLater(() -> {
            log.info("open in browser {}", url);
            BrowserLauncher.openUrl(url);
        });
    }

    @Override
    public String[] jsToJavaGetInlinksForURL(String url) {
        // Looks up the URL's record on this visualisation's diff side and returns the inlink URLs
        // as an array the page script can read; jsToJavaGetOutlinksForURL mirrors this for
        // outlinks.
        return GraphNode.inlinkUrls(resultsStore.getData(url, results))
                .toArray(String[]::new);
    }

    @Override
    public String[] jsToJavaGetOutlinksForURL(String url) {
        return GraphNode.outlinkUrls(resultsStore.getData(url, results))
                .toArray(String[]::new);
    }

    @Override
    public void jsToJavaVisLoaded(String title, String titleInterpolate, String description, String descriptionInterpolate,
                                  String legend, String legendInterpolate) {
        // An empty key yields an empty string instead of a translation. Because none of the three
        // values passed on is null, every filter in setInitialState is overwritten.
        String translatedTitle = "";
        if (!title.isEmpty()) {
            translatedTitle = Messages.translate(title, titleInterpolate);
        }
        String translatedDescription = "";
        if (!description.isEmpty()) {
            translatedDescription = Messages.translate(description, descriptionInterpolate);
        }
        String translatedLegend = "";
        if (!legend.isEmpty()) {
            translatedLegend = Messages.translate(legend, legendInterpolate);
        }
        setInitialState(translatedTitle, translatedDescription, translatedLegend);
    }

    @Override
    public String jsToJavaTranslate(String title) {
        // Translates without interpolation arguments, unlike the three keys handled in
        // jsToJavaVisLoaded.
        return Messages.translate(title);
    }

    @Override
    public void jsToJavaLog(String message) {
        // The supplier form builds the message string only if info logging is enabled.
        log.info(() -> "jsToJavaLog: " + message);
    }


    /**
     * sets url for segments and tree.
     *
     * @param origin focus url or null for the first url
     */
    protected synchronized void setFocusUrl(final String origin) {
        // Does nothing when the URL list is empty. A non-null origin is passed to the state to
        // load a page. A null origin shows the first pending URL of the session in the seed field
        // instead, with a status taken from that URL's exclusion reason, or a not-found message
        // when no record exists.
        if (!licenceChecker.isEmpty()) {
            if (origin != null) {
                state.loadPage(origin);
            } else {
                // The encoded form of the first pending URL becomes both the seed text and the key
                // for the record lookup below.
                final String url = resultsStore.getSession(results).getPendingUrls().get(0).getEncodedUrl();
                root.setSeedText(url);
                final String label;
                final AbstractLink data = resultsStore.getData(url, this.results);
                if (data != null) {
                    label = ResultsManager.getExclusionReason(data).getLabel();
                } else {
                    label = Messages.translate("visualisations.url_not_found");
                }
                setStatus(label);
            }
        }
    }

    /**
     * saves visualisation.
     *
     * @param output   output file
     * @param onCancel save cancelled
     */
    protected final void runSave(final File output, Action onCancel) {
        if (!executor.isShutdown()) {
            // The progress display is given the worker thread so that it can be associated with
            // the running task.
            executeTask(() -> {
                if (throttler != null) {
                    root.showProgress(Thread.currentThread());
                }
                // The current entry's name is passed as the title, and checkInterrupted is the
                // cancellation check, so a cancelPending during generation aborts the save through
                // executeTask's cancel branch.
                runTask(root.history.getCurrent().getName(), throttler, BaseVisualisation::checkInterrupted, response -> {
                    // Exporting and any error dialog run on the FX thread. A response without
                    // payload writes no file and shows no message.
                    Platform.runLater(() -> {
                        root.hideProgressLater();
                        if (response.hasPayload()) {
                            try {
                                // The exported file combines the template, the response's JSON
                                // writer, the current configuration serialised as JSON5, the
                                // identifier and the context menu keys.
                                new HtmlExporter(
                                        templateName,
                                        response::writeTo,
                                        VisConfigIo.toJson5(getCurrent()),
                                        getIdentifier(),
                                        getContextMenuKeys()
                                ).renderToFile(output.getAbsolutePath());
                            } catch (IOException e) {
                                log.error("Error saving HTML as JSON: {}", e, e);
                                final String title = Messages.translate("visualisations.dialog.save_error.title");
                                AlertDialogs.showAndWait(root.getWindow(), title, e.getLocalizedMessage(), new ButtonType[0]);
                            }
                        }
                    });
                });
            }, state::cancel, onCancel);
        }
    }

    /**
     * gets info pane.
     *
     * @return root
     */
    protected final StatusBar getController() {
        return root.getInfoPane();
    }

    /**
     * updates status message.
     *
     * @param key status
     */
    protected final void setStatus(final String key) {
        root.showLoadingMessage(key);
    }

    /**
     * refreshes text.
     */
    protected final void resetView() {
        root.bringLoadingToFront();
    }

    /**
     * clears menu.
     */
    protected final void refreshView() {
        root.removeEditMenu();
    }

    /**
     * removes settings button.
     */
    protected final void stopLoading() {
        root.removeSettingsButton();
    }

    /**
     * properties from load.
     *
     * @return config
     */
    protected C getCurrent() {
        // Unchecked cast of the current entry's model to C; it relies on every pushed
        // configuration having come from stateFactory or a copy of one.
        return (C) root.history.getCurrent().getModel();
    }

    /**
     * data from load.
     *
     * @return view
     */
    protected final VisualisationSearchState getDataStore() {
        // Throws if the history is empty; handleJsonResult checks isEmpty before calling it.
        return root.history.getCurrent();
    }

    /**
     * get text resource.
     *
     * @param location filename
     * @return file contents
     */
    protected final String readResource(final String location) {
        // Returns an empty string when reading fails with an IOException. The resource is resolved
        // relative to the runtime subclass.
        String content = "";
        try {
            content = IOUtils.toString(this.getClass().getResourceAsStream(location), StandardCharsets.UTF_8);
        } catch (final IOException e) {
            log.warn("Unable to display info HTML {}", e, e);
        }
        return content;
    }

    /**
     * builds a control row.
     *
     * @return row
     */
    protected final ControlRow<C> createTask() {
        // The font controls change the chart through contentHolder and read the configuration
        // lazily through getCurrent, so they act on whichever history entry is current.
        return new FontDropDownFactory<C>(contentHolder).createControls(this::getCurrent);
    }

    /**
     * creates color picker.
     *
     * @param colorSetter  setter
     * @param colorSupplier getter
     * @param colorMirror  other setter
     * @return picker
     */
    protected final ColorPicker createColorPicker(
            final IntConsumer colorSetter,
            final IntSupplier colorSupplier,
            final IntConsumer colorMirror) {
        // The initial colour is converted from the packed integer returned by the supplier.
        final ColorPicker colorPicker = new ColorPicker(ColorUtils.colorFromRgbInt(colorSupplier.getAsInt()));
        // Auto-hide on the settings popover is switched off while the colour popup is showing and
        // switched back on when the popup closes.
        colorPicker.showingProperty().addListener((observable, oldValue, newValue) -> root.getPopOver().setAutoHide(!newValue));
        // Each change is tracked, converted back to an integer and passed to both the setter and
        // the mirror setter, so two targets receive the same value.
        colorPicker.valueProperty().addListener((observable, oldValue, newValue) -> {
            final Color value = colorPicker.getValue();
            visualisationLogger.track("Set colour: " + value);
            final int intColour = ColorUtils.rgbIntFromColor(value);
            colorSetter.accept(intColour);
            colorMirror.accept(intColour);
        });
        return colorPicker;
    }


    /**
     * creates a separator row.
     *
     * @return row
     */
    protected static ControlRow createSeparatorItem() {
        // A row containing only a separator, with a handler that does nothing; it is used as a
        // visual divider in the toolbar list.
        return new ControlRow<>(Arrays.<Node>asList(new Separator()), control -> {
        });
    }

    /**
     * runs a task on the background executor.
     *
     * @param task     background logic
     * @param onCancel cancel logic
     * @param onFinish after task logic
     */
    private void executeTask(Task task, Action onCancel, Action onFinish) {
        // The whole task runs while holding the URL list's monitor. worker records the thread so
        // that cancelPending can interrupt it.
        executor.execute(() -> {
            worker = Thread.currentThread();
            synchronized (licenceChecker.getList()) {
                // If registration is refused, the task is skipped and the UI goes back to idle;
                // unregister runs only after a successful register.
                if (CancellableCallbacks.getInstance().register()) {
                    try {
                        task.run();
                        // The finish action is posted to the FX thread only after the task returns
                        // without throwing.
                        Platform.runLater(onFinish::call);
                    } catch (DatabaseRuntimeException e) {
                        // A database failure is handled like a cancel: the interrupt flag is set
                        // again and the cancel action runs on this background thread.
                        Thread.currentThread().interrupt();
                        onCancel.call();
                    } catch (RuntimeException e) {
                        // Other runtime failures reset the UI on the FX thread and are then
                        // rethrown to the executor.
                        resetOnError();
                        throw e;
                    } catch (Exception e) {
                        // InterruptedException, which the task throws undeclared
                        Thread.currentThread().interrupt();
                        onCancel.call();
                    } finally {
                        CancellableCallbacks.getInstance().unregister();
                    }
                } else {
                    resetOnError();
                }
            }
        });
    }

    @Override
    public final void cancelPending() {
        log.info("Cancelled");
        // Interrupts the worker and has the session's storage drop this thread's database context.
        final Thread current = worker;
        // worker is read once into a local, so the null check and the interrupt act on the same
        // thread reference.
        if (current != null) {
            current.interrupt();
        }
        resultsStore.getSession(results).getStorage().init();
        // The chart and toolbar are reset on the FX thread without waiting for the background task
        // to stop.
        Platform.runLater(this::resetAfterCancel);
    }

    /**
     * resets from error.
     */
    private void resetOnError() {
        Platform.runLater(() -> {
            // The state is replaced before the view is reset, so later events are handled by a
            // fresh idle state.
            setState(new IdleState(new FxVisualisationContext(this)));
            resetAfterCancel();
        });
    }

    /**
     * runs a script on the page.
     *
     * @param node script
     * @return result
     */
    private Object lookupFromResults(final String node) {
        // Runs the script in the current entry's view, or in a placeholder view when there is no
        // history.
        return getProperties().executeScript(node);
    }

    /**
     * gets view.
     *
     * @return properties
     */
    protected final ScriptableView getProperties() {
        // With no history, a new placeholder view is created on each call, so anything done to it
        // is lost.
        final ScriptableView view = root.history.isEmpty() ? new PlaceholderView("") : root.history.getCurrent().getSettings();
        return view;
    }

    /**
     * check if cancelled.
     */
    private static void checkInterrupted() {
        try {
            // Thread.interrupted also clears the flag. The catch block below re-sets it when it
            // handles the InterruptedException that was thrown.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
        } catch (Throwable thrown) {
            // Lets the checked InterruptedException escape a method that declares no exceptions;
            // executeTask's generic Exception branch receives it.
            throw rethrow(thrown);
        }
    }

    /**
     * throws the exception without declaring it.
     *
     * @param thrown exception
     * @return never returns
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler allows the call.
        // Because of erasure the cast does nothing at runtime, and the original exception is
        // thrown unchanged. The return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * runs task.
     */
    private void runSimulation() {
        if (throttler != null) {
            root.showProgress(Thread.currentThread());
        }
        // Same path as runSave, but the result goes to the state's handleJsonResult and not to an
        // exporter.
        runUpdate(root.history.getCurrent().getName(),
                throttler,
                BaseVisualisation::checkInterrupted,
                state::handleJsonResult
        );
    }


}
