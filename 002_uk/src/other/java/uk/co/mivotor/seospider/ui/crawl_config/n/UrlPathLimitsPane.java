/*
 * Builds a settings pane that lists URL path limit items in a ListView, with one item per entry
 * counted by the limits config. The Add and Delete all buttons change the config and then call
 * refreshItems, which rebuilds the item list. A listener on that list invalidates both button
 * bindings, because neither binding tracks anything itself. While a crawl is active or paused,
 * items for the existing entries are made once and kept, and only entries beyond them get fresh
 * items. The last selected row is remembered and selected again after each rebuild.
 */
package uk.co.mivotor.seospider.ui.crawl_config.n;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderUrlPathLimitsConfig;
import seo.spider.results.id1801461608;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id369530005;

import uk.co.mivotor.utils.V.a.id1248119542;
import uk.co.mivotor.utils.V.g.b.id762949364;

public final class UrlPathLimitsPane extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

	static final Logger LOGGER = LogManager.getLogger(UrlPathLimitsPane.class);

	final uk.co.mivotor.seospider.O.id406866189 crawlConfig;

	private final id1277451959 crawlState;

	/**
	 * Package-private so DeleteDisabledBinding can read its items.
	 */
	final ListView<id1702790497> pathListView;

	/**
	 * Manual binding built around this pane; the list listener in createContent invalidates it.
	 */
	private final id1491090013 addDisabled;

	private final DeleteDisabledBinding deleteDisabled;

	/*
	 * Items created for the limits of an active or paused crawl.
	 */
	private final List<id1702790497> limitItems = new ArrayList<>();

	/**
	 * Built from the list's items, applyFlag and each item's key, and handed every new item list
	 * by refreshItems.
	 */
	final uk.co.mivotor.utils.E.id1986286646<String, id1702790497> limitIndex;

	final SpiderUrlPathLimitsConfig limitsConfig;

	/**
	 * Row to select again after a rebuild; -1 means none.
	 */
	private int selectedIndex = -1;

	public UrlPathLimitsPane(final uk.co.mivotor.seospider.ui.crawl_config.id context, final id1801461608 staticResults) {

		super(context, "configuration.custom.url_path_limits.window_title");

		pathListView = new ListView<id1702790497>();
		pathListView.setFixedCellSize(40);
		pathListView.setCellFactory(p -> new uk.co.mivotor.seospider.ui.crawl_config.custom.id185793919<>());
		pathListView.setPrefHeight(170);
		pathListView.setId("configuration_page_group_limits_list_view");
		final String placeholderText = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.url_path_limits.placeholder");
		pathListView.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(placeholderText, TextAlignment.CENTER, "placeholder_text"));

		addDisabled = new id1491090013(this);
		deleteDisabled = new DeleteDisabledBinding(this);

		limitsConfig = context.id142006137().id414690076();
		crawlConfig = staticResults.id1986286646(seo.spider.results.id.CRAWL).id995128248().id234677204();
		crawlState = context.id406866189();

		limitIndex = new uk.co.mivotor.utils.E.id1986286646<>(pathListView::getItems, this::applyFlag, id1702790497::id142006137);
	}

	@Override
	protected final Node createContent() {

		// Entries that already exist while crawling get items created with the flag true, stored
		// in limitItems, and reused by every refresh.
		if (isCrawlActive()) {
			for (int i = 0; i < limitsConfig.id406866189(); i++) {
				final id1702790497 item = new id1702790497(this, i, true);
				limitItems.add(item);
			}
		}
		// Fills the list before the controls are built, so the bindings start from real content.
		refreshItems();

		final BorderPane contentPane = new BorderPane();
		final VBox topPane = new VBox(10);
		topPane.setPadding(new Insets(10, 0, 10, 0));

		if (isCrawlActive()) {
			final Node noteAlert = id1248119542.id1986286646(uk.co.mivotor.utils.V.a.id1801461608.INFO,
					uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.url_path_limits.note"));
			topPane.getChildren().add(noteAlert);
		}
		topPane.getChildren().add(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.url_path_limits.help")));
		contentPane.setTop(topPane);

		// Local copy captured by the button's action lambda.
		final SpiderUrlPathLimitsConfig lols = limitsConfig;
		final Button addBtn = new uk.co.mivotor.utils.V.a.id1491090013().
				id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.add")).
				id1986286646(FontAwesome.Glyph.PLUS).
				id1986286646((uk.co.mivotor.utils.q.id142006137) () -> {
					lols.id142006137();
					refreshItems();
				}).
				id142006137("configuration_custom_link_positions_add").
				id();
		addBtn.disableProperty().bind(addDisabled);

		final SpiderUrlPathLimitsConfig lols2 = limitsConfig;
		final Button deleteAllBtn = new uk.co.mivotor.utils.V.a.id1491090013().
				id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.delete_all")).
				id1986286646(FontAwesome.Glyph.TRASH).
				id1986286646((uk.co.mivotor.utils.q.id142006137) () -> {
					// Cleared first so the list listener does not select a stale row again after
					// everything is removed.
					selectedIndex = -1;
					lols2.id185793919();
					refreshItems();
				}).
				id185793919().
				id142006137("configuration_custom_link_positions_delete_all").
				id();
		deleteAllBtn.disableProperty().bind(deleteDisabled);

		final ObservableList<id1702790497> positions = pathListView.getItems();
		// A ListProperty reports content changes of the wrapped list as value changes, so this
		// fires on every setAll in refreshItems.
		new SimpleListProperty<id1702790497>(positions).addListener((obs, old, n) -> {

			// Both bindings have no dependencies, so without these calls the buttons would keep
			// their old disabled state.
			addDisabled.invalidate();
			deleteDisabled.invalidate();

			id1310657467();
		});

		/*
		 * Capture the pre-selected cell.
		 */
		pathListView.getSelectionModel().selectedIndexProperty().addListener((ChangeListener<? super Number>) (obs, o, n) -> {

			// setAll clears the selection and emits -1; ignoring it keeps the last real row for
			// the listener below.
			if (n.intValue() >= 0) {
				selectedIndex = n.intValue();
			}
		});

		/*
		 * Reselect the cell on refresh.
		 */
		pathListView.getItems().addListener((ListChangeListener<id1702790497>) e -> {

			// Example: row 3 was selected; if the new list has 5 items, row 3 is selected again,
			// but with 2 items nothing is selected.
			if (selectedIndex >= 0 && selectedIndex <= pathListView.getItems().size() - 1) {
				pathListView.getSelectionModel().select(selectedIndex);
			}
		});

		final HBox toolbar = new uk.co.mivotor.utils.V.a.id1702790497().
				id1986286646(deleteAllBtn).
				id142006137(addBtn).
				id1986286646(new Insets(5)).
				id1986286646().
				id142006137().
				id185793919();
		id1702790497().add(toolbar);

		final VBox bottomContainer = new VBox(pathListView, toolbar);
		pathListView.getStyleClass().add("thin-border");
		VBox.setVgrow(pathListView, Priority.ALWAYS);
		contentPane.setCenter(bottomContainer);

		return contentPane;
	}

	/**
	 * True for ACTIVE or PAUSED only; any other state counts as not crawling.
	 */
	final boolean isCrawlActive() {
		return crawlState.id1986286646() == id369530005.ACTIVE || crawlState.id1986286646() == id369530005.PAUSED;
	}

	final void refreshItems() {

		// Evaluated from the state before the list is replaced, and passed to every new item.
		final boolean anyLimitSet = !noLimitsSet();
		final List<id1702790497> newItems = new ArrayList<>(limitItems);
		// Starts after the reused items: with 2 reused items and a config count of 5, items 2, 3
		// and 4 are created here; when not crawling, limitItems is empty and all items are new.
		for (int i = limitItems.size(); i < limitsConfig.id406866189(); i++) {
			newItems.add(new id1702790497(this, i, anyLimitSet));
		}
		pathListView.getItems().setAll(newItems);
		limitIndex.id1986286646(newItems);
	}

	/**
	 * Callback for limitIndex: sets the flag on the item's id185793919() and then calls the item's
	 * id406866189().
	 */
	private void applyFlag(final id1702790497 item, final boolean b) {
		item.id185793919().id1986286646(b);
		item.id406866189();
	}

	final boolean noLimitsSet() {
		// True when no element answers true from id1986286646(), so an empty collection also gives
		// true.
		return id1986286646(id1986286646_3).stream().anyMatch(item -> item.id1986286646()) == false;
	}
}
