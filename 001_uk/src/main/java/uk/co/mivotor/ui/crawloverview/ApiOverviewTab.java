/*
 * Shows a display-only list of API integrations in the crawl overview, with one MetricState row
 * per connector. create builds the tab: the list sits in the centre and a toolbar below holds a
 * request button whose enabled state follows the crawl state binding. setFilter rebuilds the rows
 * from the manager's connectors and keys them by provider in itemsByApi. Error, progress and
 * recorded-page callbacks look up a row by provider, update it and refresh the list. Callbacks for
 * a provider with no row are ignored, so nothing changes until setFilter has run.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;

import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.FxSpiderCallback;
import seo.spider.spider.FxThreadDispatcher;
import seo.spider.spider.SpiderCallback;
import seo.spider.spider.SpiderListener;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ResultsState;
import seo.spider.ui.menu.CrawlStateBinding;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.Notifier;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Overview for API integrations
 */
final class ApiOverviewTab extends AbstractOverviewPane implements SpiderListener, SpiderCallback {
    private final MainWindowController spider;
    /**
     * Rows by provider, holding the same MetricState objects as the list items; setFilter clears
     * and refills both together.
     */
    private final Map<ApiProvider, MetricState> itemsByApi;
    private final ResultsState apiModel;
    private final ListView<MetricState> list;
    private final ApiManager api;
    /**
     * Read only when a cell is created, so cells built before setNotifier is called keep no
     * notifier.
     */
    private Notifier cellFactory;

    private ApiOverviewTab(MainWindowController spider, ApiManager api, ResultsState apiModel, CrawlSessionResults results) {
        super(results);
        this.itemsByApi = new HashMap<>();

        this.spider = spider;
        this.apiModel = apiModel;
        this.api = api;
        this.list = new ListView<>();
        this.list.setId("api_overview_tab_list_view");
        // Each new cell gets the spider's theme manager, plus the current notifier if one has been
        // set.
        this.list.setCellFactory(p -> {
            final ApiListItemCell cell = new ApiListItemCell(spider.getThemeManager());
            if (cellFactory != null) {
                cell.setApiItem(cellFactory);
            }
            return cell;
        });

        // The list is display only, so any selection is cleared again.
        list.getSelectionModel().selectedIndexProperty().addListener((v, couldContain, b) ->
            Platform.runLater(() -> list.getSelectionModel().clearSelection()));

        // The manager reaches this tab only through these wrappers, which take this object as
        // their target, not through direct registration.
        api.addSpiderHandler(new FxSpiderCallback(this));
        api.addSpiderListener(new FxThreadDispatcher(this));
    }

    /**
     * Return a configured ApiOverviewTab
     * @param spider spider
     * @param api api manager
     * @param openApiTab results state
     * @param resultsModel Results model
     * @return the ApiOverviewTab
     */
    public static ApiOverviewTab create(MainWindowController spider, ApiManager api, ResultsState openApiTab, CrawlSessionResults resultsModel) {

        // setTab must run before getTab on the tab-id line, because getTab returns the field that
        // setTab assigns.
        final ApiOverviewTab apiOverviewTab = new ApiOverviewTab(spider, api, openApiTab, resultsModel);

        BorderPane pane = new BorderPane();

        Button requestApiDataBtn = new ButtonBuilder()
                .text(Messages.translate("api.requestapidata"))
                .id("api_overview_tab_request_api_data_button")
                .eventHandler(spider::requestApiData)
                .graphic(Icon.CLOUD_DOWNLOAD_ALT)
                .tooltip(Messages.translate("api.requestapidata.tooltip"))
                .build();

        requestApiDataBtn.getStyleClass().add("sf-button-confirm");
        // The binding is inverted with not(), so the button is disabled whenever the crawl state
        // binding is false.
        requestApiDataBtn.disableProperty().bind(CrawlStateBinding.createBinding(apiOverviewTab.apiModel, apiOverviewTab.api).not());

        ToolBar toolBar = new ToolBar();
        toolBar.getItems().addAll(
                Spacers.hgrowSpacer(Priority.ALWAYS),
                requestApiDataBtn
        );

        pane.setCenter(apiOverviewTab.list);
        pane.setBottom(toolBar);

        // The tab takes both the translated and the raw title; the element id is then built from
        // the displayed title.
        final CustomisableTab tab = new CustomisableTab(
                Messages.translate("overviewpanel.api.title"),
                Messages.translateRaw("overviewpanel.api.title"),
                pane
        );
        apiOverviewTab.setTab(tab);
        apiOverviewTab.getTab().setTabId(ElementIds.overviewTab(apiOverviewTab.getTab().getTitle()));
        return apiOverviewTab;
    }

    /**
     * Sets the notifier factory to display API data
     * @param notifier factory
     */
    public final void setNotifier(final Notifier notifier) {
        this.cellFactory = notifier;
    }


    /**
     * An error has occurred
     *
     * @param error The error
     */
    @Override
    public final void onError(Progress error) {
    }

    /**
     * An API Error has occurred
     *
     * @param api     API that caused the error
     * @param message The message
     */
    @Override
    public final void onError(ApiProvider api, String message) {
        // Providers with no row are ignored. Otherwise the row is incremented, its label is set to
        // the message, and the list is redrawn so the change shows.
        MetricState state = itemsByApi.get(api);
        if (state != null) {
            state.increment();
            state.setLabel(message);
            list.refresh();
        }
    }

    @Override
    public final void onProgress(ApiProvider api, Progress data) {
        // Progress from API_URL_INSPECTION is folded into the API_GSC row, so for example
        // inspection progress updates the GSC entry. Every other provider maps to itself.
        ApiProvider provider = api == API.API_URL_INSPECTION ? API.API_GSC : api;
        MetricState state = itemsByApi.get(provider);
        if (state != null) {
            state.setValue(data);
            list.refresh();
        }
    }

    /**
     * An API Warning has occurred
     *
     * @param api     API that caused the warning
     * @param message The message
     */
    @Override
    public final void onMessage(ApiProvider api, String message) {
    }

    /**
     * @param paused pause state
     */
    @Override
    public final void setPaused(final boolean paused) {
    }

    @Override
    public final void onPageRecorded(ApiProvider api, boolean successful) {
        // Looks up the row by the given provider with no URL inspection remapping. The row
        // refreshes itself whatever the value of successful.
        MetricState metricState = itemsByApi.get(api);
        if (metricState != null) {
            metricState.refresh();
            list.refresh();
        }
    }

    /**
     * Run the callback.
     * @param runnable the task
     */
    @Override
    public final void setCallback(Action runnable) {
        // Runs the action straight away, on the caller's thread.
        runnable.call();
    }

    @Override
    public final void onPrepareProgress(ApiProvider api, Progress message) {
    }

    @Override
    public final void onPrepareComplete(ApiProvider api) {
    }

    @Override
    public final void onWarning(Progress warning) {
    }

    @Override
    public final void onFinished() {
    }

    /**
     * Empty, so tab selection, onShow and the superclass reset and export paths load nothing for
     * this pane.
     */
    @Override
    protected final void loadContent() {
    }

    @Override
    protected final void onSegmentChange() {
        // no-op
    }

    @Override
    public final void reset() {
        // Resets every existing row but keeps the rows themselves. The superclass reset then calls
        // the empty loadContent.
        itemsByApi.values().forEach(MetricState::reset);
        list.refresh();
        super.reset();
    }


    /**
     * The event argument is ignored, and each call rebuilds all rows from api.getApis(). If two
     * connectors share a provider, the list shows both, but the map, and so every callback,
     * reaches only the last one.
     */
    @Override
    public final void setFilter(CrawlEvent eventTypes) {
        list.getItems().clear();
        itemsByApi.clear();

        for (final ApiConnector i : api.getApis()) {
            MetricState service = new MetricState(i);
            this.itemsByApi.put(i.getProvider(), service);
            this.list.getItems().add(service);
        }
    }

    @Override
    public final boolean isReady() {
        // Always reports ready, whatever the crawl state.
        return true;
    }
}
