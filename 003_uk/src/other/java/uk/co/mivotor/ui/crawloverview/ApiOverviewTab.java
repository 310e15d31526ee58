/*
 * Shows one list row per API connection, with live progress and error counts, and a button that
 * asks the main window to request API data. The constructor builds the list and registers this tab
 * with the API manager for both event and state callbacks, each wrapped with FxExecutor.INSTANCE.
 * setFilter fills the rowsByApi map and the list together. The progress, error and result
 * callbacks then look up the row for a request, change its ApiState and refresh the list. A
 * request with no row is ignored, so events that arrive before setFilter has run change nothing.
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

import seo.spider.results.ResultsManager;
import seo.spider.spider.ExecutingSpiderCallback;
import seo.spider.spider.ExecutingSpiderListener;
import seo.spider.spider.SpiderController;
import seo.spider.spider.SpiderListener;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.menu.ApiRequestBinding;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.utils.config.section.MessageSink;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.fx.FxExecutor;
import uk.co.mivotor.utils.ui.fx.layout.Spacers;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.utils.Progress;

/**
 * API Overview Panel.
 */
final class ApiOverviewTab extends OverviewTab implements SpiderController, SpiderListener {

    private final MainWindowController spider;
    private final TabStateHolder settings;
    private final ApiManager apiSource;
    /**
     * Maps each request to the ApiState object that is also shown in listView, so an update
     * through the map shows up after listView.refresh().
     */
    private final Map<ApiRequest, ApiState> rowsByApi = new HashMap<>();
    private final ListView<ApiState> listView;

    /**
     * Read only when the list creates a cell, so it must be set before cells are built; cells that
     * already exist keep the handler they were given.
     */
    private MessageSink cellCallback;

    /**
     * Create the API panel.
     */
    private ApiOverviewTab(MainWindowController spider, ApiManager apiSource, TabStateHolder settings, ResultsManager results) {
        super(results);
        this.spider = spider;
        this.settings = settings;
        this.apiSource = apiSource;

        listView = new ListView<>();
        listView.setId("api_overview_tab_list_view");
        listView.setCellFactory((listView) -> {
            ApiListCell apiListCell = new ApiListCell(spider.getProgressModel());
            if (cellCallback != null) apiListCell.setOpenHandler(cellCallback);
            return apiListCell;
        });

        // Rows are display-only: every selection is undone on a later FX pulse, because runLater
        // moves the clear out of the selection change that is still being handled. The clear
        // changes the index again and so schedules one more clear, which has no effect.
        listView.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
            Platform.runLater(() -> listView.getSelectionModel().clearSelection());
        });

        apiSource.addSpiderEventListener(new ExecutingSpiderCallback(this, FxExecutor.INSTANCE));
        apiSource.addSpiderStateListener(new ExecutingSpiderListener(this, FxExecutor.INSTANCE));
    }

    public static ApiOverviewTab create(MainWindowController spider, ApiManager apiSource, TabStateHolder settings, ResultsManager results) {
        ApiOverviewTab panel = new ApiOverviewTab(spider, apiSource, settings, results);

        BorderPane rootNode = new BorderPane();

        Button requestApiDataButton = new ButtonBuilder()
                .withText(Messages.get("api.requestapidata"))
                .withStyleId("api_overview_tab_request_api_data_button")
                .withAction(panel.spider::requestApiData)
                .withIcon(Icon.CLOUD_DOWNLOAD_ALT)
                .withTooltip(Messages.get("api.requestapidata.tooltip"))
                .build();
        requestApiDataButton.getStyleClass().add("sf-button-confirm");
        // The button is enabled only while the binding built from the tab settings and the API
        // manager is true.
        requestApiDataButton.disableProperty().bind(ApiRequestBinding.create(panel.settings, panel.apiSource).not());

        ToolBar menuBar = new ToolBar();
        // The growing spacer takes up the free width, which pushes the button to the right edge of
        // the toolbar.
        menuBar.getItems().addAll(Spacers.spacer(Priority.ALWAYS), requestApiDataButton);

        rootNode.setCenter(panel.listView);
        rootNode.setBottom(menuBar);

        panel.addTab(new CustomisableTab(
                Messages.get("overviewpanel.api.title"),
                Messages.getTooltip("overviewpanel.api.title"),
                rootNode));
        // The tab id comes from the localised title, so it follows the message text.
        panel.getTab().setTabId(ComponentIds.overviewTab(panel.getTab().getTitle()));

        return panel;
    }

    public final void setCellCallback(MessageSink cellCallback) {
        this.cellCallback = cellCallback;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    protected final void onSegmentChanged() {
    }

    @Override
    public final void onProgress(Progress progress) {
    }

    @Override
    public final void onApiProgress(ApiRequest request, Progress progress) {
        // URL inspection progress is shown on the Search Console row
        ApiRequest finalRequest = request == API.API_URL_INSPECTION ? API.API_GSC : request;
        ApiState state = rowsByApi.get(finalRequest);
        if (state != null) {
            state.setProgress(progress);
            listView.refresh();
        }
    }

    @Override
    public final void onApiError(ApiRequest request, String message) {
        // The message text is not shown here; an error only raises the row's error count.
        ApiState state = rowsByApi.get(request);
        if (state != null) {
            state.incrementErrorCount();
            listView.refresh();
        }
    }

    @Override
    public final void onApiStart(ApiRequest request) {
    }

    @Override
    public final void onApiNote(ApiRequest request, String message) {
    }

    @Override
    public final void onComplete(boolean allApis) {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onResult(ApiRequest api, boolean stillPopulated) {
        // stillPopulated is not read; the row recomputes its status from its own state.
        ApiState state = rowsByApi.get(api);
        if (state != null) {
            state.refreshStatus();
            listView.refresh();
        }
    }

    @Override
    protected final void loadContent() {
    }

    @Override
    public final void run(VoidCallback action) {
        // Runs the action at once on the calling thread rather than queuing it.
        action.call();
    }

    @Override
    public final void clear() {
        // Rows are kept and only their progress, error and status state is reset, so the list
        // still shows every API after clearing.
        rowsByApi.values().forEach(ApiState::reset);
        listView.refresh();
        super.clear();
    }

    @Override
    public final void setFilter(UiModeConfig filter) {
        // Rebuilds the list from apiSource.getApis(), not from the filter argument, and drops all
        // earlier ApiState objects along with their progress and error counts. If two connections
        // share a request, the map keeps the later one, while the list shows both.
        listView.getItems().clear();
        rowsByApi.clear();
        for (ApiConnection connection : apiSource.getApis()) {
            ApiState state = new ApiState(connection);
            rowsByApi.put(connection.getRequest(), state);
            listView.getItems().add(state);
        }
    }

    @Override
    public final void onProgressUpdate(Progress progress) {
    }

    @Override
    public final void onApiStatus(ApiRequest request, Progress progress) {
    }
}
