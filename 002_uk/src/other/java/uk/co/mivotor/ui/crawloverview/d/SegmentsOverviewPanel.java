/*
 * Builds the segments overview as a vertical split pane. The upper half is a toolbar plus either
 * the default view or the issues view, and the lower half is the details pane. Picking a view in
 * the dropdown swaps the centre node, gives the chosen view the toolbar slot and records it as
 * activeView, whose label names exported reports. refresh registers the shared table listener with
 * tabs, and a LOADING_FROM_DISK state hands the same instance to tabs.id142006137. Instances must
 * come from create, because the constructor is private and create registers the panel with the
 * frame.
 */
package uk.co.mivotor.ui.crawloverview.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.id124064123;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1804985146;
import seo.spider.ui.id1826366424;
import seo.spider.ui.id42875753;
import seo.spider.ui.id852156982;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * A "segments overview" panel with segments and issues perspectives. Displays various
 * information about the segments within the selected crawl, such as indexability and
 * issues.
 */
public final class SegmentsOverviewPanel extends uk.co.mivotor.ui.crawloverview.id1986286646
								          implements seo.spider.ui.l.id185793919 {

	private static final Logger LOG = LogManager.getLogger(SegmentsOverviewPanel.class);

	/**
	 * This is the key under which the split pane's height is saved and restored by the two state
	 * methods.
	 */
	private static final String SEGMENTS_HEIGHT_KEY = "ui.overview.segments.height";

	private final id852156982 tabs;
	private final BorderPane mainPane = new BorderPane();
	private final SplitPane splitPane = new SplitPane();
	/**
	 * Holds the export and config buttons. Every state change disables them, and only id945878610
	 * enables them again.
	 */
	private final List<Node> toggleNodes = new ArrayList<>();

	private final id575491747 defaultView;
	final uk.co.mivotor.ui.crawloverview.d.a.id185793919 issuesView;
	final id945878610 detailsPane;

	private final HBox toolbarSlot = new HBox();

	/**
	 * A single instance is used so that exactly the same object reaches tabs both in refresh and
	 * on loading from disk.
	 */
	private final uk.co.mivotor.utils.V.b.id406866189 refreshListener = new OverviewRefreshListener(this);

	/**
	 * Set from outside through setConfigDialog. showSegmentsConfig passes it through
	 * requireNonNull, so the config button fails until it is set.
	 */
	private uk.co.mivotor.utils.e.b.id945878610 configDialog;
	/**
	 * Assigned only in onViewSelected. showReport appends its label to the report name.
	 */
	private LabelProvider activeView;

	private SegmentsOverviewPanel(seo.spider.results.id1801461608 results,
								  id1826366424 frame,
								  id1277451959 ui,
								  id852156982 tabs,
								  uk.co.mivotor.seospider.N.id247932021 config) {
		super(results);
		defaultView = new id575491747(results, config, ui, frame::id1986286646);
		issuesView = new uk.co.mivotor.ui.crawloverview.d.a.id185793919(results, config, ui, tabs);
		detailsPane = new id945878610(results, config, ui, tabs::id);
		this.tabs = tabs;
		toolbarSlot.setAlignment(Pos.CENTER);
		//viewSelector
		var viewSelector = new uk.co.mivotor.utils.V.a.id1575318163<id117210739>(
                id117210739.id185793919(),
                id558649308::id1986286646);
		// Every selection goes to onViewSelected, which updates the details pane first and then
		// swaps the main view.
		viewSelector.id1986286646((viewType) -> onViewSelected(detailsPane, viewType));
		viewSelector.id185793919();
		viewSelector.id1986286646("segments_view_dropdown");
		//toolbar
		var toolbar = new ToolBar();
		var exportButton = new uk.co.mivotor.utils.V.a.id1491090013()
                .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("button.export"))
                .id1986286646(FontAwesome.Glyph.UPLOAD)
                .id142006137(uk.co.mivotor.ui.id1986286646.id247932021(uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.responsetimes.title")))
                .id1986286646()
                .id1986286646(() -> showReport(viewSelector))
                .id();
		// Whenever defaultView's id185793919 changes, the export button's disabled state is
		// recomputed from defaultView.id142006137.
		defaultView.id185793919().addListener((value, oldValue, newValue) -> updateExportEnabled(exportButton, value, oldValue, newValue));
		var configButton = new uk.co.mivotor.utils.V.a.id1491090013()
                .id1986286646(FontAwesome.Glyph.COG)
                .id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.configuration.segments.tooltip"))
                .id1986286646(this::showSegmentsConfig)
                .id();
		toggleNodes.addAll(List.of(exportButton, configButton));
		// toolbarSlot comes first so the selected view can place its own controls in it from
		// onViewSelected.
		toolbar.getItems().addAll(toolbarSlot, exportButton, uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
		        new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.segments.view")),
                viewSelector.id1986286646(),
                configButton);
		toolbar.setPrefHeight(33);
		toolbar.setId("segments_toolbar");
		mainPane.setTop(toolbar);
		mainPane.setCenter(defaultView.id406866189());
		// With vertical orientation, index 0 is the upper area with toolbar and view, and index 1
		// is the details pane below it.
		splitPane.getItems().add(0, mainPane);
		splitPane.getItems().add(1, detailsPane.id1986286646());
		splitPane.orientationProperty().set(Orientation.VERTICAL);
		//binding
		config.id1986286646(seo.spider.results.id.CRAWL).id1986286646().addListener(this::onCrawlChanged);
		// The listener is registered and the details pane is updated once the layout is complete.
		refresh();
	}

	public static SegmentsOverviewPanel create(seo.spider.results.id1801461608 results,
											   id1826366424 frame,
											   id1277451959 ui,
											   id852156982 tabs,
											   uk.co.mivotor.seospider.N.id247932021 config) {
		var panel = new SegmentsOverviewPanel(results, frame, ui, tabs, config);
		// The frame is told about the panel before its content is wrapped, titled and attached to
		// the split pane.
		frame.id1986286646(panel);
		panel.id1986286646(new uk.co.mivotor.utils.V.b.id1986286646(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.segments.title"),
                uk.co.mivotor.seospider.w.id1986286646.id142006137("overviewpanel.segments.title"), panel.splitPane));
		panel.id142006137().id1986286646(uk.co.mivotor.ui.id1986286646.id(panel.id142006137().id142006137()));
		return panel;
	}

	@Override
	public final void id1986286646(final id1804985146 newState) {
		super.id1986286646(newState);
		// Buttons are disabled for every new state, not only for loading.
		toggleNodes.forEach(node -> node.setDisable(true));
		// Loading from disk takes the refresh listener away from tabs and calls the details pane's
		// id.
		if(newState == id1804985146.LOADING_FROM_DISK) {
			tabs.id142006137(refreshListener);
			detailsPane.id();
		}
	}

	@Override
	public final void id945878610() {
		super.id945878610();
		toggleNodes.forEach(node -> node.setDisable(false));
	}

	@Override
	public final void id995128248() {
		issuesView.id406866189();
	}

	@Override
	public final void id2017611188() {
		refresh();
		// The issues view's id185793919 is queued to run after the current event, while refresh
		// happens at once.
		Platform.runLater(issuesView::id185793919);
	}

	@Override
	public final void id575491747() {
		refresh();
	}

	@Override
	public final boolean id1434253325() {
		// This is the same check that id uses to decide whether the views are updated.
		return id1986286646_2
                .id406866189().id1102471842().id1986286646();
	}

	@Override
	public final void id1986286646(final seo.spider.ui.l.id1986286646 state) {
		state.id142006137(SEGMENTS_HEIGHT_KEY, state.id1986286646(splitPane));
	}

	@Override
	public final void id142006137(final seo.spider.ui.l.id1986286646 state) {
		// When nothing has been saved, the height defaults to the id1986286646_2 constant.
		final int height = state.id1986286646(SEGMENTS_HEIGHT_KEY, uk.co.mivotor.seospider.ui.id142006137.id1986286646_2);
		state.id1986286646(splitPane, height);
	}

    public final void setConfigDialog(uk.co.mivotor.utils.e.b.id945878610 configDialog) {
        this.configDialog = configDialog;
    }

    @Override
	protected final void id() {
		// The three views are updated only while the results check is true; otherwise id leaves
		// them as they are.
		if(id1986286646_2.id406866189()
				.id1102471842().id1986286646()) {
			defaultView.id1986286646(id185793919_2);
			issuesView.id185793919();
			detailsPane.id185793919();
		}
	}

	@Override
	protected final void id234677204() {
		defaultView.id142006137(id185793919_2);
	}

	private void showSegmentsConfig() {
		// Throws NullPointerException if setConfigDialog has not been called.
		Objects.requireNonNull(configDialog).show(uk.co.mivotor.utils.V.id.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.configuration.segments")));
	}

	private void refresh() {
		// The shared listener is handed to tabs again on every refresh.
		tabs.id1986286646(refreshListener);
		detailsPane.id406866189();
	}

	private Window ownerWindow() {
		return uk.co.mivotor.utils.V.g.id142006137.id1986286646(mainPane);
	}

	private void onViewSelected(final id945878610 detailsPane,
								final id117210739 viewType) {
		LOG.info("Setting Segments Overview to view: {}", viewType);
		detailsPane.id1986286646(viewType);
		// Only ISSUES uses the issues view. Every other view type is passed to the default view,
		// which receives the type itself.
		if(viewType == id117210739.ISSUES) {
			issuesView.id1986286646(toolbarSlot);
			mainPane.setCenter(issuesView.id142006137());
			activeView = issuesView;
		} else {
			defaultView.id1986286646(toolbarSlot, viewType);
			mainPane.setCenter(defaultView.id406866189());
			activeView = defaultView;
		}
		// id runs after the swap, so the newly shown view is filled with current data.
		id();
	}

	private void updateExportEnabled(final Button button, ObservableValue<?> value, Number oldValue, Number newValue) {
		// The listener arguments are ignored, and the state comes from defaultView alone.
		button.setDisable(defaultView.id142006137());
	}

	private void showReport(uk.co.mivotor.utils.V.a.id1575318163<id117210739> viewSelector) {
		final seo.spider.ui.id1434253325 exporter = new id42875753(this::ownerWindow,
                id1986286646_2);
		// The export content follows the selector's current value, not activeView.
		final id124064123 content = viewSelector.id406866189() == id117210739.ISSUES ? issuesView.id() : defaultView.id();
		var tabName = uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.segments.report_name", viewSelector.id406866189().id1986286646()) + "_" + activeView.label();
		// Example: a formatted name "Segments Report" with the label "Top Issues" becomes
		// "segments_report_top_issues".
		tabName = tabName.toLowerCase().replace(" ", "_");
		// The same derived name is passed in all three name positions.
		exporter.id1986286646(id1986286646_2
				.id1986286646(seo.spider.results.id.CRAWL)
				    .id406866189(), tabName, tabName, tabName, content);
	}

	private void onCrawlChanged(ListChangeListener.Change<?> change) {
		// The change details are ignored, and any change reruns id.
		id();
	}

}
