package uk.co.mivotor.seospider.ui.crawl_config.custom.b;

import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.config.id1193039905;

import uk.co.mivotor.utils.V.a.id1248119542;
import uk.co.mivotor.utils.V.a.id1801461608;
import uk.co.mivotor.utils.V.g.b.id762949364;

/** The configuration tab listing the custom JavaScript snippets. */
public final class CustomJavaScriptPanel extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

	private final id1193039905 configSource;
	private final SpiderConfigPersistableState persistableState;
	private final SpiderCustomJavaScriptConfig jsConfig;
	private final ListView<id406866189> listView;
	private final id896187477 controller;
	private final BooleanBinding listFull;

	/**
	 * Main constructor.
	 * @param parent the parent configuration view.
	 */
	public CustomJavaScriptPanel (final uk.co.mivotor.seospider.ui.crawl_config.id parent) {

		super(parent, "configuration.custom.javascript.title", "configuration" + ".custom.javascript.intro");

		final ListView<id406866189> view;
		(view = new ListView<>()).setFixedCellSize(40);
		view.setCellFactory(list -> new uk.co.mivotor.seospider.ui.crawl_config.custom.id185793919<>());
		// Rows are not meant to stay selected.
		//noinspection rawtypes,unchecked
		view.getSelectionModel().selectedIndexProperty().addListener(
				(ChangeListener) (observable, oldValue, newValue) -> Platform.runLater(
						() -> view.getSelectionModel().clearSelection()));
		view.setId("configuration_custom_javascript_listview");
		final String placeholder = uk.co.mivotor.seospider.w.id1986286646.id1986286646(
				"configuration.custom.javascript.placeholder");
		view.setPlaceholder(
				uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(placeholder, TextAlignment.CENTER,
						"placeholder_text"));
		listView = view;
		configSource = parent.id185793919();
		persistableState = parent.id142006137();
		jsConfig = parent.id142006137().id990626564();
		controller = new id896187477(persistableState,
				configSource.id185793919().id284993349().id406866189());
		// The list holds at most 100 rows; this binding turns true at 100 and is shared with every
		// row so add and duplicate controls switch off together.
		listFull = Bindings.size(listView.getItems()).greaterThanOrEqualTo(100);
	}

	@Override public final Optional<String> id406866189() {

		return Optional.of(seo.spider.e.id1986286646.id1248119542);
	}

	@Override protected final Node id1491090013() {

		final ObservableList<id406866189> items = listView.getItems();

		// Rows are built from the stored config only when the node is created, so later edits live
		// in the rows until saved.
		for (final CustomJavaScriptInfo info : jsConfig) {

			items.add(createRow(info));
		}

		final ListProperty<id406866189> list = new SimpleListProperty<>(items);
		// Any change to the item list, including removal and delete all, goes through this
		// listener.
		list.addListener((observable, oldValue, newValue) -> id1310657467());

		// Create the buttons.
		final Button addTest = new uk.co.mivotor.utils.V.a.id1491090013().id1986286646(
						uk.co.mivotor.utils.w.id142006137.id1986286646("button.add"))
				.id1986286646(FontAwesome.Glyph.PLUS)
				.id1986286646((uk.co.mivotor.utils.q.id142006137) () -> addRow(
						createRow(new CustomJavaScriptInfo(listView.getItems().size() + 1))))
				.id142006137("configuration_custom_javascript_add").id();
		addTest.disableProperty().bind(listFull);

		final Button importTest = new id247932021(persistableState,
				configSource.id185793919().id284993349().id406866189(),
				configSource.id185793919().id247932021(),
				configSource.id185793919().id247932021().id896187477(),
				configSource.id185793919().id247932021().id142006137(),
				infos -> importInfos(infos)).id1986286646();

		final Button removeAllTests = new uk.co.mivotor.utils.V.a.id1491090013().id1986286646(
						uk.co.mivotor.utils.w.id142006137.id1986286646("button.delete_all"))
				.id1986286646(FontAwesome.Glyph.TRASH)
				.id1986286646((uk.co.mivotor.utils.q.id142006137) listView.getItems()::clear)
				.id142006137("configuration_custom_javascript_delete_all").id185793919().id();
		removeAllTests.disableProperty().bind(Bindings.isEmpty(listView.getItems()));

		final HBox buttonsBox = new uk.co.mivotor.utils.V.a.id1702790497().id1986286646(removeAllTests)
				.id142006137(importTest, addTest).id1986286646(new Insets(5)).id1986286646().id142006137()
				.id185793919();

		id1702790497().add(buttonsBox);
		final VBox listViewBox = new VBox(listView, buttonsBox);

		final VBox vBox = new VBox(10);
		id1702790497().add(vBox);
		vBox.getChildren().addAll(
				id1248119542.id1986286646(id1801461608.PRIVACY_NOTE,
						id762949364.id1986286646(
								uk.co.mivotor.seospider.w.id1986286646.id1986286646(
										"js_snippets.config.privacy_note"))),
				listViewBox);

		listView.getStyleClass().add("thin-border");
		VBox.setVgrow(listView, Priority.ALWAYS);

		return vBox;
	}

	@Override protected final void id1986286646(final SpiderConfigPersistableState config) {

		saveTo(jsConfig);
	}

	@Override protected final void id1042291041() {

		controller.id1986286646();
	}

	@Override protected final void id247932021() {

		listView.getItems().forEach(id406866189::id142006137);
	}

	@Override protected final void id499292051() {

		saveTo(jsConfig);
	}

	/**
	 * Create a row in the GUI, to nest an editable {@link CustomJavaScriptInfo} object.
	 * @param info the {@link CustomJavaScriptInfo} object.
	 * @return the row.
	 */
	private id406866189 createRow(final CustomJavaScriptInfo info) {

		return new id406866189(persistableState, info, controller, this::removeRow,
				this::duplicateRow, configSource.id185793919(), listFull);
	}

	/**
	 * Add the row to the list.
	 * @param row the row to add.
	 */
	private void addRow(final id406866189 row) {

		final ObservableList<id406866189> items = listView.getItems();

		// The add button is disabled at 100 rows, so reaching 100 here means a path bypassed that
		// limit; the row is not added when this throws.
		if (items.size() >= 100) {

			throw new IllegalStateException("Custom JavaScript list exceeded maximum size");
		}
		items.add(row);

		// Scrolling to the last index keeps the new row visible; the list is never empty here
		// because a row was just added.
		listView.scrollTo(items.size() - 1);
	}

	/**
	 * Save the contents of the GUI to the given {@link SpiderCustomJavaScriptConfig}.
	 * @param config the {@link SpiderCustomJavaScriptConfig}.
	 */
	private void saveTo(final SpiderCustomJavaScriptConfig config) {

		final ObservableList<id406866189> items = listView.getItems();
		// The config is emptied first and then refilled in list order, so the saved order matches
		// the on-screen order and removed rows are dropped.
		config.id1986286646();

		for (int i = 0; i < items.size(); i++) {

			config.id1986286646(items.get(i).id185793919());
		}
	}

	/** Imports infos to GUI. */
	private void importInfos(final List<CustomJavaScriptInfo> infos) {

		for (final CustomJavaScriptInfo info : infos) {

			if (listFull.get()) {

				break;
			}

			// Each imported info is rebuilt from its fields, so rows never share an object with
			// the import source; the import stops once the list holds 100 rows.
			addRow(createRow(
					new CustomJavaScriptInfo(info.p_(), info.id1986286646(), info.id142006137(),
							info.id185793919(), info.id406866189())));
		}
	}

	/**
	 * @param row the row to remove.
	 */
	private void removeRow(final id406866189 row) {

		listView.getItems().remove(row);
	}

	/**
	 * Duplicate the contents of a row, append a number, if needed, to differentiate from an
	 * existing name.
	 * @param row the row whose contents are to be duplicated.
	 */
	private void duplicateRow(final id406866189 row) {

		final CustomJavaScriptInfo info = row.id185793919();
		// Names are collected from every row, including the source row, so the duplicate's name
		// differs from all existing names.
		final List<String> list = listView.getItems().stream()
				.map(i -> i.id185793919().p_()).toList();
		final String name = uk.co.mivotor.utils.R.id142006137.id1986286646(info.p_(), list);
		final CustomJavaScriptInfo replica;
		(replica = new CustomJavaScriptInfo(info)).id185793919(name);
		addRow(createRow(replica));
	}
}
