/*
 * Shows one row per API connector with its progress, a per-URL count and its enabled and ready
 * status, with a button below the list to request API data. The static create method builds the
 * panel, its list and its toolbar. A rebuild callback creates one ApiStatusModel per connector and
 * indexes it by API in modelsByApi. The data, count and status callbacks then update the matching
 * model and refresh the list, because the models are plain objects whose changes the list cannot
 * observe.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.EnumMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;

import seo.spider.ui.id1277451959;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1826366424;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.utils.utils.id1442529552;

final class ApiOverviewPanel extends id1986286646 implements seo.spider.spider.id247932021, seo.spider.spider.id896187477 {

    private final id1826366424 owner;
    private final id1277451959 uiContext;
    private final uk.co.mivotor.seospider.api.id284993349 apiManager;
    private final ListView<ApiStatusModel> listView;
    /**
     * Holds the same model objects as the list view, so a model changed through this map changes
     * its visible row once the list is refreshed.
     */
    private final Map<API, ApiStatusModel> modelsByApi = new EnumMap<>(API.class);

    /**
     * Read only when the list creates a cell, so cells made before setCellHandler is called keep
     * no handler until the list creates new cells.
     */
    private uk.co.mivotor.utils.e.b.id945878610 cellHandler;

    private ApiOverviewPanel(
        id1826366424 owner,
        uk.co.mivotor.seospider.api.id284993349 apiManager,
        id1277451959 uiContext,
        seo.spider.results.id1801461608 results
    ) {
        super(results);
        this.owner = owner;
        this.uiContext = uiContext;
        this.apiManager = apiManager;

        listView = new ListView<>();
        listView.setId("api_overview_tab_list_view");
        listView.setCellFactory(lv -> {
            id499292051 cell =
                new id499292051(owner.id695894389());

            if (cellHandler != null) {
                cell.id1986286646(cellHandler);
            }
            return cell;
        });

        // rows are informational only, so any selection is cleared straight away
        listView.getSelectionModel().selectedIndexProperty().addListener((o, oldVal, newVal) ->
            Platform.runLater(() -> listView.getSelectionModel().clearSelection())
        );

        // Passes this panel to apiManager twice, inside two different wrapper types, each built
        // from the panel and the same INSTANCE value.
        apiManager.id1986286646(new seo.spider.spider.id1491090013(
            this,
            uk.co.mivotor.utils.V.g.id1986286646.INSTANCE
        ));

        apiManager.id1986286646(new seo.spider.spider.id499292051(
            this,
            uk.co.mivotor.utils.V.g.id1986286646.INSTANCE
        ));
    }

    public static ApiOverviewPanel create(
        id1826366424 owner,
        uk.co.mivotor.seospider.api.id284993349 apiManager,
        id1277451959 uiContext,
        seo.spider.results.id1801461608 results
    ) {
        final ApiOverviewPanel panel =
            new ApiOverviewPanel(
                owner,
                apiManager,
                uiContext,
                results
            );

        final BorderPane pane = new BorderPane();

        final Button requestButton =
            new uk.co.mivotor.utils.V.a.id1491090013()
                .id1986286646(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.requestapidata")
                )
                .id142006137("api_overview_tab_request_api_data_button")
                .id1986286646((uk.co.mivotor.utils.q.id142006137) panel.owner::id1801461608)
                .id1986286646(uk.co.mivotor.utils.V.e.id185793919.CLOUD_DOWNLOAD_ALT)
                .id185793919(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.requestapidata.tooltip")
                )
                .id();

        requestButton.getStyleClass().add("sf-button-confirm");
        // The button is disabled whenever the binding built from uiContext and apiManager is
        // false, and it follows that binding as it changes.
        requestButton.disableProperty().bind(seo.spider.ui.f.id499292051.id1986286646(
            panel.uiContext,
            panel.apiManager
        ).not());

        final ToolBar toolBar = new ToolBar();
        toolBar.getItems().addAll(
            uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
            requestButton
        );

        pane.setCenter(panel.listView);
        pane.setBottom(toolBar);

        panel.id1986286646(
            new uk.co.mivotor.utils.V.b.id1986286646(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.api.title"),
                uk.co.mivotor.seospider.w.id1986286646.id142006137("overviewpanel.api.title"),
                pane
            )
        );

        panel.id142006137().id1986286646(uk.co.mivotor.ui.id1986286646.id(panel.id142006137().id142006137()));

        return panel;
    }

    public void setCellHandler(
        uk.co.mivotor.utils.e.b.id945878610 cellHandler
    ) {
        this.cellHandler = cellHandler;
    }

    @Override
    public void a_(id1442529552 apiData) {

    }

    @Override
    public void id1986286646(
        API api,
        id1442529552 data
    ) {
        // URL inspection results are shown under the Search Console entry
        final API key = api == API.API_URL_INSPECTION ?
            API.API_GSC : api;

        final ApiStatusModel model =
            modelsByApi.get(key);

        // A data update for an API with no model, such as one that arrives before the rebuild
        // callback has filled modelsByApi, is dropped.
        if (model != null) {
            model.setData(data);
            // refresh() makes the cells redraw, since setting data on the model fires no change
            // event the list could observe.
            listView.refresh();
        }
    }

    @Override
    public void id1986286646(
        API api,
        String url
    ) {
        // Looked up by api as given, without the URL inspection remapping used for data updates;
        // each call adds one to that model's count, so three calls for one API show 3.
        final ApiStatusModel model =
            modelsByApi.get(api);

        if (model != null) {
            model.incrementCount();
            listView.refresh();
        }

    }

    @Override
    public void id142006137(
        API api,
        String errorMsg
    ) {

    }

    @Override
    public void a_(boolean pause) {

    }

    @Override
    public void id1986286646(
        API api,
        boolean enabled
    ) {

        // The row's status comes from model.refresh(), which reads enabled and ready from the
        // connector itself.
        final ApiStatusModel model =
            modelsByApi.get(api);

        if (model != null) {
            model.refresh();
            listView.refresh();
        }
    }

    @Override
    public void id1986286646(
        uk.co.mivotor.utils.q.id142006137 runnable
    ) {
        // Runs the task at once on the calling thread, with no hand-off to the JavaFX thread.
        runnable.call();
    }

    @Override
    public void id995128248() {
        // Zeroes every row's progress and count and re-reads its status before the superclass
        // handling runs; the rows themselves stay in place.
        modelsByApi.values().forEach(ApiStatusModel::reset);
        listView.refresh();
        super.id995128248();
    }

    @Override
    public void id1986286646(
        id1338526059 event
    ) {
        // Clearing both first keeps the list and the map holding the same models. If two
        // connectors return the same API key, the map keeps the later one while the list still
        // shows both.
        listView.getItems().clear();
        modelsByApi.clear();

        for (final uk.co.mivotor.seospider.api.id995128248 api : apiManager.id185793919()) {
            final ApiStatusModel model = new ApiStatusModel(api);
            modelsByApi.put(api.id1491090013(), model);
            listView.getItems().add(model);
        }
    }

    @Override
    public boolean id1434253325() {
        return true;
    }

    @Override
    public void id142006137(API api, id1442529552 apiResultSet) {

    }

    @Override
    public void id1986286646(API api) {

    }

    @Override
    public void b_(id1442529552 apiTaskResultSet) {

    }

    @Override
    public void o_() {

    }

    @Override
    protected void id() {

    }

    @Override
    protected void id234677204() {

    }

}
