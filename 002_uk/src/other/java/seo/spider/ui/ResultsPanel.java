/*
 * An abstract panel that shows crawl results in a BorderPane and swaps its center between a list
 * view and a tree view. The constructor builds the toolbar (filter button, controls from the
 * element-type handler, subclass items, view toggles, export button, search field) and the footer.
 * Every view change goes through setView, which builds a new currentView, applies the current
 * searchText, and reapplies the stored tableState. Search, filter and interface calls are passed
 * on to currentView, and filter choices, export clicks and segments are passed on to host.
 * Subclasses add their own controls through configureToolBar and configureFooter, which run while
 * this constructor is still executing.
 */
package seo.spider.ui;

import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.SegmentedButton;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Base implementation of a panel showing crawl results.
 * The results are shown in one of two views: a list or a tree.
 */
public abstract class ResultsPanel implements id1004866687 {

    private static final Logger LOG = LogManager.getLogger(ResultsPanel.class);

    protected final id1913536693 host;
    private final BorderPane pane = new BorderPane();
    private final uk.co.mivotor.seospider.ui.a.id1986286646<uk.co.mivotor.seospider.data.id995128248, seo.spider.columndata.id406866189> searchField;
    private final uk.co.mivotor.seospider.ui.p.id185793919 context;
    /**
     * Kept so applySearch can skip work when the field text has not changed, and so a newly built
     * view starts with the same search.
     */
    private String searchText = "";
    private Button exportButton;
    /**
     * Starts empty and becomes "List" during construction. switchView compares against it to skip
     * rebuilding the view that is already showing.
     */
    private String currentViewName = "";
    private uk.co.mivotor.utils.V.a.id1575318163<SeoElementFilterKey> filterButton;
    private id1844037168 currentView;
    /**
     * A no-op default, so updateTableState can run inside the first setView call before
     * setTableState has ever been called.
     */
    private uk.co.mivotor.utils.V.j.id575491747 tableState = () -> {
    };
    private final  id1822181302 elementHandler;
    private final ToggleButton listToggle;
    private final ToggleButton treeToggle;

    private static String treeViewName = "Tree";
    private static final String listViewName = "List";

    protected ResultsPanel(id1913536693 host, uk.co.mivotor.seospider.ui.p.id185793919 context) {
        this.host = host;
        this.context = context;

        final ResultsPanel parent = this;

        listToggle = uk.co.mivotor.utils.V.a.id762949364.id1986286646("");
        listToggle.setGraphic(uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.LIST));
        listToggle.setMinWidth(34);
        // Matches the list view that setView(listViewName) builds later in this constructor.
        listToggle.setSelected(true);
        listToggle.setOnAction(given0 -> {
            parent.switchView(listViewName);
        });
        listToggle.setTooltip(uk.co.mivotor.utils.V.a.id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.list.button.tooltip"), 400));
        listToggle.setId(uk.co.mivotor.ui.id1986286646.id945878610(this.context.id247932021()));

        treeToggle = uk.co.mivotor.utils.V.a.id762949364.id1986286646("");
        treeToggle.setGraphic(uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.SITEMAP));
        treeToggle.setMinWidth(34);
        treeToggle.setOnAction(given0 -> {
            parent.switchView(treeViewName);
        });
        treeToggle.setTooltip(uk.co.mivotor.utils.V.a.id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.tree.button.tooltip"), 400));
        treeToggle.setId(uk.co.mivotor.ui.id1986286646.id2017611188(this.context.id247932021()));

        // This must run before searchField is built, because this.currentView::id499292051
        // evaluates currentView right away and would throw NullPointerException if it were still
        // null.
        setView(listViewName);

        searchField = new uk.co.mivotor.seospider.ui.a.id1986286646<>(
                () -> uk.co.mivotor.utils.V.a.id1500234459.id1986286646(this.currentView.id247932021()),
                this.currentView::id499292051,
                seo.spider.columndata.id406866189::id185793919);

        searchField.id1986286646("results_panel_search_field");
        HBox.setHgrow(searchField.id1986286646(), Priority.ALWAYS);
        // Registers applySearch and clearSearch as the field's two callbacks. Both work on
        // currentView.
        searchField.id1986286646(parent::applySearch);
        searchField.id142006137(this::clearSearch);

        // The settings object is read once here. The lambda below calls settings.id142006137()
        // again for each key it formats.
        final seo.spider.config.id1193039905 settings = context.id1702790497().id406866189();

        filterButton = new uk.co.mivotor.utils.V.a.id1575318163<>();
        filterButton.id1986286646((SeoElementFilterKey key) -> {
            return seo.spider.seoelements.id2127871556.id1986286646(key, settings.id142006137());
        });
        filterButton.id1986286646(uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.FILTER));
        filterButton.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.filter.tooltip"));
        filterButton.id1986286646(uk.co.mivotor.ui.id1986286646.id499292051(this.context.id247932021()));

        // pick the filter handler for the element type
        final seo.spider.seoelements.id1426977862 elementType = context.id1434253325().id2017611188();
        // RESPONSE_CODE, CUSTOM_JAVASCRIPT and ACCESSIBILITY each get their own handler, and every
        // other element type gets id1879221382. Each handler is given the same filterButton.
        final id1822181302 handler;
        switch (elementType) {
            case RESPONSE_CODE:
                handler = new id1498844128(filterButton);
                break;
            case CUSTOM_JAVASCRIPT:
                handler = new id990626564(filterButton);
                break;
            case ACCESSIBILITY:
                handler = new id995128248(filterButton);
                break;
            default:
                handler = new id1879221382(filterButton);
                break;
        }
        elementHandler = handler;

        final seo.spider.seoelements.id elements = context.id1434253325();

        exportButton = new uk.co.mivotor.utils.V.a.id1491090013().
                id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("button.export")).
                id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("button.export.tooltip")).
                id1986286646(FontAwesome.Glyph.UPLOAD).
                id142006137(uk.co.mivotor.ui.id1986286646.id1434253325(uk.co.mivotor.ui.id1986286646.id234677204(this.context.id247932021()))).
                id1986286646((EventHandler<ActionEvent>) given0 -> {
                    // Export clicks are handled by host, not by this panel.
                    parent.host.id1986286646();
                }).
                id1986286646(context.id1491090013().id247932021()).
                id();

        // The keys are computed once and used both for the filter button and for configureToolBar,
        // so the subclass sees the same list the button shows.
        final List<SeoElementFilterKey> keys = elementHandler.id1986286646(elements);

        applyFilterKeys(keys);

        // Items appear left to right in the order they are added: filter button, handler controls,
        // subclass controls, list/tree toggles, export, then the search field at the far right.
        final ToolBar top = new ToolBar();
        top.setPrefHeight(33);
        top.getItems().add(filterButton.id1986286646());
        top.getItems().add(uk.co.mivotor.utils.V.g.b.id185793919.id142006137());
        elementHandler.id1986286646(top);
        configureToolBar(top, keys);
        top.getItems().add(new SegmentedButton(listToggle, treeToggle));
        top.getItems().add(uk.co.mivotor.utils.V.g.b.id185793919.id142006137());
        top.getItems().add(exportButton);
        top.getItems().add(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.SOMETIMES));
        top.getItems().add(searchField.id1986286646());
        pane.setTop(top);

        final HBox bottom = new HBox(5);
        bottom.setPadding(new Insets(0, 5, 0, 5));
        // Subclass footer nodes come first. The Priority.ALWAYS node added next pushes the
        // selected-cells and filter-total counters to the right.
        configureFooter(bottom);
        bottom.getChildren().add(uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS));
        bottom.getChildren().add(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.footer.selectedcells")));
        bottom.getChildren().add(this.context.id142006137());
        bottom.getChildren().add(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.footer.filtertotal")));
        bottom.getChildren().add(this.context.id1986286646());
        bottom.getStyleClass().add("table-status-bar");
        pane.setBottom(bottom);

        // This listener is added after applyFilterKeys, so the initial selection made there is not
        // forwarded to host.handleFilterKey.
        filterButton.id1986286646((Consumer<SeoElementFilterKey>) given0 -> {
            parent.handleFilterKey(given0);
        });
    }

    /**
     * Set the table state and apply it to the current view.
     */
    public final void setTableState(id2052417674 state) {
        // The state is stored so that every view built later by setView gets it too, not only the
        // current one.
        tableState = state;
        updateTableState();
    }

    public final id1844037168 getCurrentView() {
        return currentView;
    }

    public final Node getPane() {
        return pane;
    }

    public final void applyFilter(SeoElementFilterKey key) {
        // The key goes to the element handler, which holds filterButton. It does not go to host
        // directly.
        elementHandler.id1986286646(key);
    }

    public void onElementChanged(seo.spider.seoelements.id695894389 element) {

    }

    public final void setData(uk.co.mivotor.seospider.J.id234677204 data, id1338526059 state) {
        // The placeholder stays in the center until the view's callback replaces it with the
        // view's own content.
        this.context.id1986286646(state);
        this.pane.setCenter(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.placeholder.nodata"), TextAlignment.CENTER, "placeholder_text"));
        currentView.id1986286646(pane, data, () -> filterButton.id406866189().name());
        currentView.id1986286646(searchText, i -> {
            currentView.id406866189();
            pane.setCenter(currentView.id185793919());
        });
        updateTableState();
    }

    public final void refreshFilterKeys() {
        final List<SeoElementFilterKey> keys = elementHandler.id1986286646(context.id1434253325());
        // When the key count changes (for example from 3 to 5), the button is fully rebuilt
        // through applyFilterKeys, which may select index 0 again. When the count is the same,
        // only the keys are passed to the button.
        if (keys.size() != filterButton.id234677204().size()) {
            applyFilterKeys(keys);
        } else {
            filterButton.id1986286646(keys);
        }
    }

    public final void setElements(seo.spider.seoelements.id695894389 element, List<String> keys) {
        // If a list view is showing, the panel first switches to a tree view. setTreeElements then
        // runs later on the FX thread, after the new view has been built.
        if (!(currentView instanceof uk.co.mivotor.seospider.ui.p.c.id)) {
            setView(treeViewName, v -> Platform.runLater(() -> setTreeElements(element, keys)));
            return;
        }
        setTreeElements(element, keys);
    }

    public final void setSearchText(String searchText) {
        // If a tree view is showing, the panel first switches to a list view, and the search is
        // applied after the new view has been built.
        if (!(currentView instanceof uk.co.mivotor.seospider.ui.p.b.id499292051)) {
            setView(listViewName, v -> Platform.runLater(() -> setListSearch(searchText)));
            return;
        }
        setListSearch(searchText);
    }

    public final void refreshView() {
        currentView.id();
    }

    public void updateItems() {
        // Each view receives this method as its callback. Every entry is turned into a key, and
        // the keys go into a TreeSet ordered by each key's id1986286646() value, so keys that
        // compare equal collapse into one. For example, three entries where two compare equal give
        // two calls to currentView.id1986286646. Each remaining key is mapped back through id and
        // looked up again before being passed on.
        final Function<SeoElementFilterKey, seo.spider.c.id531321837> asKey = (f) -> context.id1434253325().id1986286646(1, seo.spider.seoelements.id695894389.CURRENT, f).id406866189();
        final Supplier<TreeSet<seo.spider.c.id531321837>> collector = () -> new TreeSet<>((f1, f2) -> f1.id1986286646().compareTo(f2.id1986286646()));
        // one entry per distinct key, in key order
        context.id1434253325().id995128248().stream().map(asKey).collect(Collectors.toCollection(collector)).stream().
                map(seo.spider.c.id531321837::id).
                map(filter -> context.id1434253325().id1986286646(1, seo.spider.seoelements.id695894389.CURRENT, filter)).
                forEach(currentView::id1986286646);
    }

    public final void setExportEnabled(boolean enabled) {
        exportButton.setDisable(!enabled);
    }

    @Override
    public final void id1986286646(id1804985146 listener) {
        currentView.id1986286646(listener);
    }

    @Override
    public void id945878610() {
        currentView.id945878610();
    }

    @Override
    public void id2017611188() {

    }

    @Override
    public final void id1986286646(id1338526059 state) {
        currentView.id1986286646(state);
    }

    @Override
    public final void id1986286646(uk.co.mivotor.utils.q.id142006137 given0) {
        given0.call();
    }

    @Override
    public void id995128248() {
        currentView.id995128248();
    }

    @Override
    public void id284993349() {
        currentView.id284993349();
    }

    @Override
    public void id1088717679() {
        currentView.id1088717679();
    }

    @Override
    public final void id1986286646(SegmentInfo segment) {
        // Segments are passed straight to host.
        host.id1986286646(segment);
    }

    public final void setCurrentViewEnabled(boolean enabled) {
        currentView.id1986286646(enabled);
    }

    /**
     * This is called from the ResultsPanel constructor, so subclass field initializers have not
     * run yet when it executes.
     */
    protected abstract void configureToolBar(ToolBar toolBar, List<SeoElementFilterKey> elements);

    /**
     * Like configureToolBar, this runs during the ResultsPanel constructor, before subclass fields
     * are set.
     */
    protected abstract void configureFooter(HBox footer);

    /**
     * Subclasses can override this. By default every filter selection is sent to host.
     */
    protected void handleFilterKey(SeoElementFilterKey key) {
        host.id1986286646(key);
    }

    /**
     * Precondition: currentView must be a tree view. setElements makes sure of this before
     * calling.
     */
    protected void setTreeElements(seo.spider.seoelements.id695894389 element, List<String> keys) {
        ((uk.co.mivotor.seospider.ui.p.c.id) currentView).id1986286646(keys);
    }

    /**
     * Precondition: currentView must be a list view. setSearchText makes sure of this before
     * calling.
     */
    private void setListSearch(String searchText) {
        ((uk.co.mivotor.seospider.ui.p.b.id499292051) currentView).id1986286646(searchText);
    }

    protected final String getContextName() {
        return context.id247932021();
    }

    protected final void setView(String name, Consumer<id1844037168> onBuild) {
        // Any name other than "List" builds a tree view. Each call creates a new view and drops
        // the previous one. Selecting the matching toggle keeps the segmented button in step when
        // the view is switched from code.
        if (listViewName.equals(name)) {
            currentView = new uk.co.mivotor.seospider.ui.p.b.id499292051(context, this::updateItems);
            listToggle.setSelected(true);
        } else {
            currentView = new uk.co.mivotor.seospider.ui.p.c.id(context, this::updateItems);
            treeToggle.setSelected(true);
        }
        currentView.id1986286646(pane, context.id1491090013(), () -> filterButton.id406866189().toString());
        // The callback puts the view's content into the pane and only then runs onBuild. This is
        // why setElements and setSearchText can rely on the new view being in place.
        currentView.id1986286646(searchText, i -> {
            currentView.id406866189();
            pane.setCenter(currentView.id185793919());
            onBuild.accept(currentView);
        });
        currentViewName = name;
        updateTableState();
    }

    final void setElementSupplier(Supplier<seo.spider.seoelements.id695894389> elementSupplier) {
        this.context.id1986286646(elementSupplier);
    }

    final void resetSearchText() {
        // This clears only the stored text. The field and the current view are not updated here.
        searchText = "";
    }

    final void onSearchChanged() {
        applySearch();
    }

    private void applyFilterKeys(List<SeoElementFilterKey> keys) {
        filterButton.id142006137(keys);
        // When the first key's text equals the localized "filter.all" text and there are more keys
        // after it, index 0 is selected. For example, [All, 2xx, 3xx] selects All, but a list
        // holding only [All] does not. An empty list throws IndexOutOfBoundsException at
        // keys.get(0).
        if (uk.co.mivotor.utils.w.id142006137.id1986286646("filter.all").equals(keys.get(0).id1986286646()) && keys.size() > 1) {
            filterButton.id1986286646(Collections.singleton(0));
        }
        filterButton.id185793919();
    }

    private void applySearch() {
        // Nothing happens if the field text equals the last applied search, for example when the
        // same text is applied twice. Changing it from "" to "foo" applies the search and logs the
        // view's row count.
        if (!searchText.equals(searchField.id1986286646().getText())) {
            searchText = searchField.id1986286646().getText();
            currentView.id1986286646(searchText, i -> {
            });
            final String message = String.format("Applying search filter \"%s\" on %s rows in main table %s",
                    searchText,
                    uk.co.mivotor.utils.utils.id1822181302.id1986286646.format(currentView.id234677204()),
                    context.id499292051());
            LOG.info(message);
        }
    }

    private void clearSearch() {
        // This resets the search to "" every time, without reading the field text or comparing
        // with the previous search.
        LOG.info("User cleared search");
        searchText = "";
        currentView.id1986286646("", i -> {
        });
    }

    private void switchView(String name) {
        // Clicking the toggle of the view that is already showing does nothing, so the view and
        // its state are kept.
        if (!currentViewName.equals(name)) {
            LOG.info(() -> "Switching to " + name + " view in " + context.id247932021() + "->" + filterButton.id406866189());
            setView(name);
        }
    }

    private void setView(String name) {
        // The no-op callback is used for user-driven switches, where no follow-up work is needed
        // after the build.
        setView(name, v -> {
        });
    }

    private void updateTableState() {
        // Applies whichever tableState was last set, or the no-op default if none was set yet.
        currentView.id896187477().id1986286646(tableState);
    }
}
