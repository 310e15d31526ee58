/*
 * Builds the editor for one crawl segment and writes its edits back into the segment
 * configuration. The editor has a toolbar with a name field, a colour picker and a test button,
 * and a FilterListPane below it that edits the segment's query. showSegment rebuilds the whole
 * pane; it is reached through getSegmentHandler or refresh. saveSegment copies the pane's query
 * into currentSegment, derives the processing stage from it and bumps the config revision. Before
 * switching segments, showSegment saves the outgoing segment, so the fields currentSegment,
 * segmentList and selectedSegment must change together.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldPredicate;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.segments.SegmentUpdater;
import uk.co.mivotor.seospider.ui.advanced.FilterListPane;
import uk.co.mivotor.seospider.ui.crawl_config.segments.filter.ColumnCatalog;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.ToolbarIconSize;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.AppDirs;

final class SegmentsConfigView2
{
	/**
	 * Records analytics events for the test button and colour choices.
	 */
	private static final AnalyticsTracker LOG = new AnalyticsTracker("Segments Config UI");
	
	private final SpiderConfigPersistableState configState;
	private final AppDirs                      context;
	private final SystemLevelConfig            config;

	private final BorderPane root = new BorderPane();

	private FilterListPane<AbstractLink, QueryColumn<AbstractLink>> segmentList;
	/**
	 * The segment that saveSegment writes into; it is non-null exactly while segmentList is
	 * non-null.
	 */
	private SegmentInfo currentSegment;

	private Action      onSegmentChanged;
	/**
	 * The last argument passed to showSegment, kept even when null so that refresh can rebuild the
	 * same view.
	 */
	private SegmentInfo selectedSegment;

	SegmentsConfigView2(final SpiderConfigPersistableState configState,
						  final SystemLevelConfig config,
		            	  final AppDirs context)
	{
		this.configState = configState;
		this.config      = config;
		this.context     = context;
		root.setPrefSize(960, 500);
	}

	final Node getRoot()
	{
		return root;
	}

	/**
	 * Rebuilds the pane for the remembered segment; pending query edits survive because
	 * showSegment saves before replacing the FilterListPane.
	 */
	final void refresh()
	{
		showSegment(selectedSegment);
	}

	final Consumer<SegmentInfo> getSegmentHandler()
	{
		return this::showSegment;
	}

	final void setOnSegmentChanged(final Action onSegmentChanged)
	{
		this.onSegmentChanged = onSegmentChanged;
	}

	/**
	 * Does nothing when no segment is shown; otherwise it runs after every query edit and bumps
	 * the revision each time, even when the query is unchanged.
	 */
	final void saveSegment()
	{
		if (segmentList != null)
		{
			String query = segmentList.getQuery();
			this.currentSegment.setQuery(query);
			// The processing stage depends on the query text, so it is recomputed on every save
			// rather than only when the segment is created.
			var resolveStage = SegmentUpdater.resolveStage(query, configState);
			this.currentSegment.setProcessingStage(resolveStage);
			configState.getSegmentsConfig().incrementRevision();
		}
	}
	
	private void testSegment()
	{
		LOG.track("Test");
		
		// Make sure we have the latest changes saved
		saveSegment();

		// A blank query shows an alert instead of opening the tester dialog.
		if (currentSegment.getQuery().isBlank())
		{
			final var title = Messages.translate("configuration.segments.tester.invalid_segment.title");
			final var msg   = Messages.translate("configuration.segments.tester.invalid_segment.msg");
			AlertDialogs2.builder(FxThreads.findOwnerWindow(root), title, msg).show();
		}
		else
		{
			SegmentTesterDialog.show(
				FxThreads.findOwnerWindow(root),
				config,
				configState,
				context,
				currentSegment);
		}
	}
	
	/**
	 * setOnSegmentChanged must be called before the user edits a name, because the name listener
	 * calls onSegmentChanged without a null check.
	 */
	private void showSegment(final SegmentInfo selectedSegment)
	{
		this.selectedSegment = selectedSegment;

		if ( selectedSegment != null )
		{
			// This must run before currentSegment and segmentList are replaced; otherwise the old
			// pane's query would be lost or written into the newly selected segment.
			saveSegment();

			currentSegment = selectedSegment;

			final var container = root;
			// This local shadows the field, so the listeners below stay bound to this segment even
			// after the field points at another one.
			final var currentSegment = selectedSegment;
			final var segmentsConfigView2 = this;

			final var parent = new BorderPane();

			final var toolbar = new ToolBar();
			final var items = toolbar.getItems();

			final var segmentNameField = new TextField(currentSegment.getName());
			segmentNameField.setId("segments_config_segment_name_id");
			// The listener fires on each keystroke, renaming the segment, notifying the owner and
			// bumping the revision each time.
			segmentNameField.textProperty().addListener(
				(InvalidationListener) observable -> {
					currentSegment.setName(segmentNameField.getText());
					segmentsConfigView2.onSegmentChanged.call();

					final var segmentsConfig = segmentsConfigView2.configState.getSegmentsConfig();
					segmentsConfig.incrementRevision();
			});

			final var segmentNameBox = new HBox(5,
					 new Node[] {
						new Label(Messages.translate("configuration.segment.segment_name") + ":"),
						segmentNameField
					 });
			segmentNameBox.setAlignment(Pos.CENTER_LEFT);

			// A colour change updates the segment directly but does not call incrementRevision, unlike a
			// name change.
			final var colourPicker = new ColorPicker(ColorUtils.colorFromRgbInt(currentSegment.getRgbColour()));
			colourPicker.valueProperty().addListener(
				(ChangeListener<Color>) (observable, oldValue, newValue) -> {
					final var colour = colourPicker.getValue();
					LOG.track("Segment colour selected: " + colour);
					currentSegment.setRgbColour(ColorUtils.rgbIntFromColor(colour));
			});

			items.addAll(
				segmentNameBox,
				colourPicker,
				new ButtonBuilder()
					.id("segment_tester_button")
					.graphic(IconFonts.iconOfSize(Icon.PLAY, ToolbarIconSize.TOOLBAR))
					.text(Messages.translate("configuration.segments.tester.button"))
					.tooltip(Messages.translate("configuration.segments.tester.button.tooltip"))
					.eventHandler(segmentsConfigView2::testSegment)
					.build()

			);

			toolbar.getStyleClass().add("thin-border-bottomless");

			parent.setTop(toolbar);

			// The pane starts from the segment's stored query. Columns are built lazily from
			// configState, and the default predicate targets the address column.
			segmentList = new FilterListPane<>(currentSegment.getQuery(),
											   () -> ColumnCatalog.buildAllColumns(segmentsConfigView2.configState),
											   () -> Optional.of(new FieldPredicate(ColumnCatalog.ADDRESS_COLUMN)));

			// Each query edit is saved straight into currentSegment.
			segmentsConfigView2.segmentList.setOnChange(segmentsConfigView2::saveSegment);

			parent.setCenter(segmentsConfigView2.segmentList.getNode());
			container.setCenter(parent);
		}
		else
		{
			final var segmentsConfigView2 = this;

			// With both fields nulled, saveSegment becomes a no-op until another segment is shown.
			segmentsConfigView2.root.getChildren().clear();
			segmentsConfigView2.currentSegment = null;
			segmentsConfigView2.segmentList    = null;
		}
	}
}
