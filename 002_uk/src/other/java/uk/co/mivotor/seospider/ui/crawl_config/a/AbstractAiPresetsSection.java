/*
 * Shows an editable list of AI prompt entries in a crawl configuration section and keeps an AI
 * config in step with that list. Subclasses supply the config, the row factory, the size cap, the
 * blank and copied entries, and the preset store. When the content node is built, the list is
 * filled from aiConfig(). After that, the add, duplicate, delete, clear and load actions change
 * only the ListView items. reloadItems then writes those items back into the config, clearing it
 * first, whenever either of the two overridden reload hooks runs. The add buttons disable at 100
 * rows, and every change to the items calls the inherited id1310657467 hook.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;

public abstract class AbstractAiPresetsSection<I extends AbstractAiInfo<I>, R extends id499292051<I>> extends
	uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

	private seo.spider.config.id1193039905 config;
	private ListView<R> listView;
	/**
	 * True while the list holds 100 or more rows; both add buttons bind their disabled state to
	 * it.
	 */
	protected final BooleanBinding limitReached;
	private final id ids;

	protected AbstractAiPresetsSection(final uk.co.mivotor.seospider.ui.crawl_config.id parent,
									   final String titleId, final TextFlow description,
									   final String descriptionParam, final id ids, final int addPromptPaneHeight) {
		super(parent, titleId, description);
		this.ids = ids;
		config = parent.id185793919();
		final ListView<R> list = new ListView<>();
		// Each row is 40 pixels high, so the list does not have to measure cells one by one.
		list.setFixedCellSize(40);
		list.setCellFactory(lv -> new id1702790497<>());
		// Rows are not selectable; any selection is cleared straight away
		list.getSelectionModel().selectedIndexProperty()
			.addListener((obs, old, nevv) -> Platform.runLater(() -> list.getSelectionModel().clearSelection(
			)));
		list.setId(this.ids.id1986286646);
		list.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(
			uk.co.mivotor.seospider.w.id1986286646.id1986286646(descriptionParam),
			TextAlignment.CENTER,
			"placeholder_text"));
		listView = list;
		// The threshold is a fixed 100 and does not depend on maxSize(), which addItem checks on
		// its own.
		limitReached = Bindings.size(listView.getItems()).greaterThanOrEqualTo(100);
	}

	protected abstract AbstractAiConfig aiConfig();

	protected abstract int maxSize();

	protected abstract R createItem(I v);

	protected abstract I newInfo(int index);

	protected abstract void clearConfig();

	protected abstract void addToConfig(I v);

	protected abstract id234677204 actionFor(Button b);

	protected abstract uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id1434253325<I> presetStore();

	@Override
	protected void id247932021() {
		// Hands the same inherited value to every row currently in the list.
		listView.getItems().forEach(o -> o.id1986286646(id1986286646_3.id142006137()));
	}

	@Override
	protected void id499292051() {
		// Rebuilds the config from the current rows.
		reloadItems();
	}

	@Override
	protected void id1986286646(final SpiderConfigPersistableState spiderConfig) {
		// Does the same rebuild as the hook above; the spiderConfig argument is not read.
		reloadItems();
	}

	/**
	 * Appends the row, logs it and scrolls to the new last row while the list is below maxSize().
	 * Otherwise the list is left unchanged and a warning shows the cap in its title and message.
	 * Example: with maxSize() 50 and 50 rows, the row is dropped and the warning names 50.
	 */
	private void addItem(final R item) {
		final ObservableList<R> items = listView.getItems();
		if (items.size() < maxSize()) {
			uk.co.mivotor.utils.F.id234677204.id142006137("add prompt " + item.id142006137());
			items.add(item);
			listView.scrollTo(items.size() - 1);
		} else {
			final String title =
				uk.co.mivotor.seospider.w.id1986286646.id1986286646(
					"presets_list.presets.max_size_warning.title",
					maxSize());
			final String msg =
				uk.co.mivotor.seospider.w.id1986286646.id1986286646(
					"presets_list.presets.max_size_warning.message",
					maxSize());
			uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
				uk.co.mivotor.utils.V.g.id142006137.id1986286646(listView),
				title, msg);
		}
	}

	/**
	 * List.remove drops the first row equal to the given one; it only logs and removes, and the
	 * config is updated later by reloadItems.
	 */
	protected final void id1986286646(final R item) {
		uk.co.mivotor.utils.F.id234677204.id142006137("delete prompt " + item.id142006137());
		listView.getItems().remove(item);
	}

	/**
	 * Collects every row's name, asks the helper for a new name based on the source name and that
	 * list, then copies the entry and renames the copy. The copy goes through addItem, so the size
	 * cap and its warning also apply to duplicates.
	 */
	protected final void id142006137(final R item) {
		uk.co.mivotor.utils.F.id234677204.id142006137("duplicate prompt " + item.id142006137());
		final AbstractAiInfo toCopy = item.id142006137();
		final List<String> existingNames =
			listView.getItems().stream().map(i -> i.id142006137().p_()).toList();
		final String noun = uk.co.mivotor.utils.R.id142006137.id1986286646(toCopy.p_(), existingNames);
		final AbstractAiInfo copy = (AbstractAiInfo) toCopy.id2017611188();
		copy.id185793919(noun);
		addItem(createItem((I) copy));
	}

	/**
	 * Stores the row's entry in the subclass's preset store. Success shows an information dialog;
	 * an IOException shows an error dialog with the exception's localized message. The list and
	 * config do not change either way.
	 */
	protected final void id185793919(final R item) {
		uk.co.mivotor.utils.F.id234677204.id142006137("save preset from prompt " + item
			.id142006137());
		final uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id896187477 store =
			presetStore();
		try {
			store.id142006137(item.id142006137());
			uk.co.mivotor.utils.V.c.b.id.id142006137(
				uk.co.mivotor.utils.V.g.id142006137.id1986286646(listView),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("presets_list.save_preset.title"),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("presets_list.save_preset.msg"));
		} catch (final IOException e) {
			uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
				uk.co.mivotor.utils.V.g.id142006137.id1986286646(listView),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("presets_list.save_dialog.error"),
				e.getLocalizedMessage());
		}
	}

	@Override
	protected Node id1491090013() {
		final ObservableList<R> items = listView.getItems();
		for (final AbstractAiInfo info : (Iterable<AbstractAiInfo>) aiConfig()) {
			items.add(createItem((I) info));
		}
		// Wrapping the items in a ListProperty gives a single change listener that fires on every
		// add, remove and clear.
		final ListProperty<R> listEditSupport = new SimpleListProperty<>(items);
		listEditSupport.addListener((obs, old, nevv) -> id1310657467());
		final Button addButton =
			new uk.co.mivotor.utils.V.a.id1491090013()
				.id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.add"))
				.id1986286646(FontAwesome.Glyph.PLUS)
				.id1986286646(() -> {
					// New entries are numbered one past the current count, so with 3 rows
					// newInfo(4) is called.
					addItem(createItem(newInfo(listView.getItems().size() + 1)));
				})
				.id142006137(ids.id142006137)
				.id();
		addButton.disableProperty().bind(limitReached);
		final Button addButtonFromPreset =
			new uk.co.mivotor.utils.V.a.id1491090013()
				.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
					"presets_list.presets_button"))
				.id142006137("add_from_library_button")
				.id1986286646(uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.PLUS))
				.id();
		// What the library button does is left entirely to the subclass's actionFor.
		addButtonFromPreset.setOnAction(event -> actionFor(addButtonFromPreset).id2017611188());
		addButtonFromPreset.disableProperty().bind(limitReached);
		final Button deleteAllButton =
			new uk.co.mivotor.utils.V.a.id1491090013()
				.id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.delete_all"))
				.id1986286646(FontAwesome.Glyph.TRASH)
				.id1986286646(listView.getItems()::clear)
				.id142006137(ids.id185793919)
				.id185793919()
				.id();
		// Delete-all is disabled while the list is empty.
		deleteAllButton.disableProperty().bind(Bindings.isEmpty(listView.getItems()));
		final HBox buttonsLeft = new uk.co.mivotor.utils.V.a.id1702790497()
			.id1986286646(deleteAllButton)
			.id142006137(addButtonFromPreset,
				addButton)
			.id1986286646(new Insets(5))
			.id1986286646()
			.id142006137()
			.id185793919();
		id1702790497().add(buttonsLeft);
		final VBox vbox = new VBox();
		id1702790497().add(vbox);
		vbox.getChildren().addAll(listView, buttonsLeft);
		listView.getStyleClass().add("thin-border");
		// The list view takes all spare height and the button row sits below it.
		VBox.setVgrow(listView, Priority.ALWAYS);
		return vbox;
	}

	/**
	 * Returns the translated intro text with the provider name filled in, laid out as a TextFlow.
	 */
	protected static TextFlow introFlow(final String provider) {
		final String templateVars = "configuration.ai.prompts.intro";
		return uk.co.mivotor.utils.V.g.b.id762949364.id1986286646(
			uk.co.mivotor.seospider.w.id1986286646.id1986286646(templateVars, provider));
	}

	/**
	 * Each entry goes through addItem. With a cap of 10, 9 rows and 3 entries to load, one is
	 * added and two separate warnings are shown.
	 */
	protected final void loadInfos(final List<I> items) {
		items.forEach(p -> addItem(createItem(p)));
	}

	/**
	 * Rebuilds the config from the items currently in the list.
	 */
	private void reloadItems() {
		final ObservableList<R> items = listView.getItems();
		// Clearing first means rows that were deleted leave the config, and rows that were kept
		// are not added twice.
		clearConfig();
		for (int i = 0, l = items.size(); i < l; i++) {
			final I next = (I) items.get(i).id142006137();
			addToConfig(next);
		}
	}

}
