/*
 * Shows the custom JavaScript snippets as reorderable rows, capped at 100. buildContent fills the
 * rows from the persisted SpiderCustomJavaScriptConfig. From then on any change to the list
 * rewrites that whole config through writeToConfig, and applyState and onDeactivate perform the
 * same write. New rows come from the add button, the presets button (through addAll2) or a row's
 * duplicate action, and all of them pass through addItem. addItem scrolls to the new row and
 * refreshes the name index. Each row gets callbacks into this panel for removal and duplication,
 * and shares the list-full binding and the name index.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomListCell;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.store.KeyIndex;
import uk.co.mivotor.utils.store.StringHistory;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.ui.controls.MoveDirection;
import uk.co.mivotor.utils.bg.controls.ReorderableListView;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

public final class CustomJavaScriptPanel extends ConfigSection {

	private final SpiderConfig spiderConfig;
	private final SpiderConfigPersistableState persistableState;
	private final SpiderCustomJavaScriptConfig jsConfig;
	private final ReorderableListView<JavascriptConfigRow> listView;

	/**
	 * Refreshed in onActivate each time the section becomes active, and passed to every row.
	 */
	private final JavascriptValidator presetStore;
	/**
	 * True once the list holds 100 rows. It disables the add button, stops addAll2, and is handed
	 * to each row.
	 */
	private final BooleanBinding listFullBinding;
	/**
	 * Kept in a field so buildContent can detach it while repopulating and attach it only once.
	 */
	private final ListChangeListener<? super JavascriptConfigRow> itemsChangeListener;
	private final KeyIndex<String, JavascriptConfigRow> nameIndex;

	public CustomJavaScriptPanel(CrawlConfigContext context) {
		super(context, "configuration.custom.javascript.title", "configuration.custom.javascript.intro");

		listView = new ReorderableListView<>();
		listView.setFixedCellSize(40);
		listView.setCellFactory(lv -> new CustomListCell<>());
		listView.setId("configuration_custom_javascript_listview");

		String placeholder = Messages.translate("configuration.custom.javascript.placeholder");
		listView.setPlaceholder(Placeholders.createTextBox(placeholder, TextAlignment.CENTER, "placeholder_text"));
		this.spiderConfig = context.getConfig();
		this.persistableState = context.getPersistableState();
		jsConfig = context.getPersistableState().getCustomJavaScriptConfig();
		this.presetStore = new JavascriptValidator(persistableState, spiderConfig.getExcludeConfig().getSpiderConfig().getLocation());
		listFullBinding = Bindings.size(listView.getItems()).greaterThanOrEqualTo(100);
		itemsChangeListener = change -> writeToConfig(jsConfig);
		// The index reads the current rows, keys each by JavascriptConfigRow::key, and reports its
		// flag through setExpanded.
		nameIndex = new KeyIndex<>(listView::getItems, CustomJavaScriptPanel::setExpanded, JavascriptConfigRow::key);
	}

	@Override
	public final Optional<String> getDescription2() {
		return Optional.of(ConfigLinks.customJavascript);
	}

	@Override
	protected final Node buildContent() {
		ObservableList<JavascriptConfigRow> items = listView.getItems();
		// Without detaching, each add in the loop below would clear and rewrite jsConfig while the
		// loop is still iterating over it. Removing first also avoids registering the listener
		// twice when buildContent runs again.
		items.removeListener(itemsChangeListener);
		items.clear();
		for (CustomJavaScriptInfo info : jsConfig) {
			items.add(createItem(info));
		}
		items.addListener(itemsChangeListener);
		var listProperty = new SimpleListProperty<>(items);
		// Calls the inherited reset whenever the list property reports a change.
		listProperty.addListener((observable, oldValue, newValue) -> reset());

		Button moveUpBtn = new ButtonBuilder().text(UiStrings.translate("button.moveup")).graphic(Glyph.ARROW_UP).eventHandler(() -> listView.moveSelected(MoveDirection.UP)).id("custom_javascript_move_up").build();
		Button moveDwnBtn = new ButtonBuilder().text(UiStrings.translate("button.movedown")).graphic(Glyph.ARROW_DOWN).eventHandler(() -> listView.moveSelected(MoveDirection.DOWN)).id("custom_javascript_move_down").build();
		moveUpBtn.disableProperty().bind(listView.canMoveUpProperty().not());
		moveDwnBtn.disableProperty().bind(listView.canMoveDownProperty().not());
		var addBtn = new ButtonBuilder()
			.text(UiStrings.translate("button.add"))
			.graphic(Glyph.PLUS)
			.eventHandler(() -> {
				// The new snippet is numbered one past the current row count, so a list of 3 rows
				// produces snippet 4.
				CustomJavaScriptInfo info = new CustomJavaScriptInfo(listView.getItems().size() + 1);
				addItem(createItem(info));})
			.id("configuration_custom_javascript_add")
			.build();
		addBtn.disableProperty().bind(listFullBinding);
		SystemLevelConfig excludeConfig = spiderConfig.getExcludeConfig();
		StringHistory searchHistory = excludeConfig.getDisplayConfig().getUrlHistory();
		var presetsButton = new PresetsButton(
			persistableState,
			excludeConfig.getSpiderConfig().getLocation(),
			excludeConfig.getDisplayConfig(),
			excludeConfig.getDisplayConfig().getTheme(),
			searchHistory,
			this::addAll2
		);
		Button presetsBtn = presetsButton.getButton();

		Button deleteAll = new ButtonBuilder().text(UiStrings.translate("button.delete_all")).graphic(Glyph.TRASH).eventHandler(() -> {
			// Rows are unbound before the clear, and the clear itself fires itemsChangeListener,
			// which writes an empty snippet list to the config.
			listView.getItems().forEach(JavascriptConfigRow::unbind);
			listView.getItems().clear();
		}).id("configuration_custom_javascript_delete_all").isDangerous().build();
		deleteAll.disableProperty().bind(Bindings.isEmpty(listView.getItems()));

		HBox buttonsBox = new ButtonRowBuilder()
			.addLeft(deleteAll)
			.addRight(moveUpBtn, moveDwnBtn, presetsBtn, addBtn)
			.setPadding(new Insets(5.0))
			.setEmbedded()
			.setBordered()
			.build();

		getNodes().add(buttonsBox);

		VBox listAndButtons = new VBox(listView, buttonsBox);
		VBox.setVgrow(listAndButtons, Priority.ALWAYS);

		VBox vBox = new VBox(10.0);
		getNodes().add(vBox);
		vBox.getChildren().addAll(
			InfoBox.infoBox(AlertType.PRIVACY_NOTE, TextFlows.newTextFlow(Messages.translate("js_snippets.config.privacy_note"))),
			listAndButtons
		);

		listView.getStyleClass().add("thin-border");
		VBox.setVgrow(listView, Priority.ALWAYS);
		return vBox;
	}

	/**
	 * The boolean supplied by the name index is forwarded to the row's duplicate flag.
	 */
	private static void setExpanded(JavascriptConfigRow configRow, boolean expanded) {
		configRow.setDuplicate(expanded);
	}

	@Override
	protected final void applyState(SpiderConfigPersistableState config) {
		// Writes into the jsConfig taken from the context at construction, not into the config
		// parameter.
		writeToConfig(jsConfig);
	}

	@Override
	protected final void onActivate() {
		presetStore.refresh();
	}

	@Override
	protected final void onDeactivate() {
		writeToConfig(jsConfig);
	}

	private JavascriptConfigRow createItem(CustomJavaScriptInfo scriptInfo) {
		// Every row gets the same shared binding, name index and callbacks, so its remove and
		// duplicate actions come back through removeItem and duplicateItem.
		return new JavascriptConfigRow(listView, persistableState, scriptInfo, presetStore, this::removeItem, this::duplicateItem, spiderConfig.getExcludeConfig(), listFullBinding, this, nameIndex);
	}

	private void addItem(JavascriptConfigRow item) {
		ObservableList<JavascriptConfigRow> items = listView.getItems();
		items.add(item);
		// The add has already happened when this check fails, so callers must respect
		// listFullBinding. addAll2 stops adding presets once the list is full.
		if (items.size() > 100) {
			throw new IllegalStateException("Custom JavaScript list exceeded maximum size");
		}
		// The view scrolls to the new last row, and the index is rebuilt from the full list so its
		// flags cover the new row.
		listView.scrollTo(items.size() - 1);
		nameIndex.replaceAll(listView.getItems());
	}

	/**
	 * The config is emptied and refilled in list order, so the order of rows on screen becomes the
	 * stored snippet order.
	 */
	private void writeToConfig(SpiderCustomJavaScriptConfig config) {
		ObservableList<JavascriptConfigRow> items = listView.getItems();
		config.clearSnippets();
		for (JavascriptConfigRow item : items) {
			config.addSnippet(item.getInfo());
		}
	}

	private void addAll2(List<CustomJavaScriptInfo> presets) {
		// The check runs before each add. For example, with 98 rows and 5 presets, 2 are added and
		// the loop stops before addItem could exceed the cap.
		for (CustomJavaScriptInfo scriptInfo : presets) {
			if (listFullBinding.get()) {
				break;
			}
			// Each preset is rebuilt from its label, type, code, timeout and content types, and
			// the new snippet is appended as its own row.
			addItem(createItem(new CustomJavaScriptInfo(scriptInfo.getLabel(), scriptInfo.getType(), scriptInfo.getJavaScript(), scriptInfo.getActionTimeoutSecs(), scriptInfo.getContentTypes())));
		}
	}

	private void removeItem(JavascriptConfigRow configRow) {
		// The removal fires itemsChangeListener, so the config is rewritten without this row
		// before the index is refreshed.
		listView.getItems().remove(configRow);
		nameIndex.replaceAll(listView.getItems());
	}

	private void duplicateItem(JavascriptConfigRow configRow) {
		CustomJavaScriptInfo scriptInfo = configRow.getInfo();
		// The original's own label is part of the existing labels, so uniqueName has to produce a
		// label different from it.
		List<String> existingLabels = listView.getItems().stream().map(item -> item.getInfo().getLabel()).toList();
		String uniqueLabel = TextUtils2.uniqueName(scriptInfo.getLabel(), existingLabels);
		CustomJavaScriptInfo copy = new CustomJavaScriptInfo(scriptInfo);
		copy.setLabel(uniqueLabel);
		// The copy is appended at the end of the list, not next to the original, and is subject to
		// the same 100-row cap in addItem.
		addItem(createItem(copy));
	}
}
