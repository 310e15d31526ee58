/*
 * Shows a configuration section's AI prompt entries as a list of rows and lets the user add,
 * duplicate, delete, clear or save them as presets. createContent fills the list from getAiConfig,
 * wrapping each entry with wrapInfo, and builds the button bar. Subclasses supply the config, how
 * entries are created, wrapped and saved, and the preset store. The list's items are the shared
 * state: every edit goes through them, and a listener on them calls updateSaveState. Leaving the
 * section or applying a new state calls reloadItems, which runs refreshFromConfig and then passes
 * each row's info to saveInfo.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleListProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AiPresetStore;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.logging.AppLogger;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.dialog.message.ConfirmDialog;
import uk.co.mivotor.utils.ui.dialog.message.InfoDialog;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.ui.helpers.WindowUtils;
import uk.co.mivotor.utils.ui.helpers.nodes.TextFlowFactory;
import uk.co.mivotor.utils.ui.helpers.nodes.TextNodeFactory;

public abstract class AbstractPromptListPane<I extends AbstractAiInfo<I>, R extends AiConfigView<I> > extends ConfigSection
{
	/**
	 * Its items list is the one source of rows that the buttons, the bindings and reloadItems all
	 * read.
	 */
	private ListView<R> listView;
	/**
	 * Tracks the item count, so it updates on every add, remove or clear without being recomputed
	 * by hand.
	 */
	protected final BooleanBinding limitReachedBinding;

	/**
	 * Supplies the list's id and the ids given to the add and delete-all buttons.
	 */
	private final PaneSettings settings;

	protected AbstractPromptListPane(CrawlConfigContext context, String title, TextFlow help,
	                                 String placeholderKey, PaneSettings settings, int maxSize)
	{
		super(context, title, help);
		this.settings = settings;

		listView = new ListView<>();
		// Each row is 40 pixels high; AiListCell renders each wrapped row.
		listView.setFixedCellSize(40);
		listView.setCellFactory(lv -> new AiListCell<>());
		// rows are not kept selected: any selection is cleared on the next pulse
		listView.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) ->
        Platform.runLater(() -> listView.getSelectionModel().clearSelection()));

		listView.setId(this.settings.id);

		// Shown only while the list has no items.
		listView.setPlaceholder(TextNodeFactory.create(Messages.translate(placeholderKey), TextAlignment.CENTER, "placeholder_text"));

		// With 99 items this is false; at 100 it becomes true and disables both add buttons.
		// addRow checks getMaxSize separately.
		limitReachedBinding = Bindings.size(listView.getItems()).greaterThanOrEqualTo(100);
	}

	protected abstract AbstractAiConfig getAiConfig();

	protected abstract int getMaxSize();

	/**
	 * Used for entries loaded from config, new entries, duplicates and entries added through
	 * addInfos.
	 */
	protected abstract R wrapInfo(I info);

	/**
	 * Receives the row count plus one, so with 3 rows the new entry is created with number 4.
	 */
	protected abstract I createInfo(int number);

	/**
	 * reloadItems calls this before any row is saved.
	 */
	protected abstract void refreshFromConfig();

	protected abstract void saveInfo(I item);

	/**
	 * Builds the popup anchored to the library button; a new one is built on every click.
	 */
	protected abstract AbstractAiPresetsList createActions(Button button);

	protected abstract AiPresetStore<I> getPresetsList();

	@Override
	protected final void onActivate()
	{
		// Each row re-reads its state from the spider of the parent pane.
		listView.getItems().forEach(row -> row.refresh(parentPane.spider()));
	}

	@Override
	protected final void onDeactivate()
	{
		reloadItems();
	}

	@Override
	protected final void applyState(SpiderConfigPersistableState newState)
	{
		reloadItems();
	}

	private void addRow(R row)
	{
		var items = listView.getItems();
		// With a maximum of 20 and 20 rows, the new row is dropped and the warning dialog names
		// the limit of 20.
		if (items.size() < getMaxSize())
		{
			AppLogger.info("add prompt " + row.getNode());
			items.add(row);
			// Scrolls so the new last row is visible.
			listView.scrollTo(items.size() - 1);
		}
		else
		{
			var title = Messages.translate("presets_list.presets.max_size_warning.title", getMaxSize());
			var message = Messages.translate("presets_list.presets.max_size_warning.message", getMaxSize());
			ConfirmDialog.info(WindowUtils.getWindow(listView), title, message);
		}
	}

	protected final void deleteRow(R row)
	{
		AppLogger.info("delete prompt " + row.getNode());
		// Removal fires the list listener, which calls updateSaveState.
		listView.getItems().remove(row);
	}

	protected final void duplicateRow(R row)
	{
		AppLogger.info("duplicate prompt " + row.getNode());
		var info = row.getNode();
		// Names are collected from every current row, so the copy's name cannot match any of them.
		var existingNames = listView.getItems().stream()
				.map(item -> item.getNode().getName()).toList();
		var newName = TextUtils2.uniqueName(info.getName(), existingNames);
		var copy = info.copy();
		copy.setName(newName);
		// The copy goes through addRow, so the size limit and its warning apply to duplicates too.
		addRow(wrapInfo(copy));
	}

	protected final void savePresetFromRow(R row)
	{
		AppLogger.info("save preset from prompt " + row.getNode());
		var list = getPresetsList();
		try
		{
			// On success an info dialog confirms the save; an IOException shows its localized
			// message and leaves the list unchanged.
			list.save(row.getNode());

			InfoDialog.show(WindowUtils.getWindow(listView),
					Messages.translate("presets_list.save_preset.title"),
					Messages.translate("presets_list.save_preset.msg"));
		}
		catch (IOException e)
		{
			ConfirmDialog.info(WindowUtils.getWindow(listView), Messages.translate("presets_list.save_dialog.error"), e.getLocalizedMessage());
		}
	}

	@Override
	protected final Node createContent()
	{
		// Clearing first means a repeated call does not double the rows.
		listView.getItems().clear();
		var prompts = getAiConfig();
		// The config is iterated as raw AbstractAiInfo and each element is cast to I.
		for (var prompt : (Iterable<AbstractAiInfo>) prompts)
		{
			listView.getItems().add(wrapInfo((I) prompt));
		}

		// note: we're tracking only list changes, not prompt changes
		var listProp = new SimpleListProperty<>(listView.getItems());
		// Fires on any add, remove or clear of the items.
		listProp.addListener((observable, oldValue, newValue) -> updateSaveState());

		var addButton = new ButtonBuilder().text(UiStrings.translate("button.add"))
				.graphic(FontAwesome.Glyph.PLUS)
				.eventHandler(() -> addRow(wrapInfo(createInfo(listView.getItems().size() + 1))))
				.id(settings.tooltip).build();
		addButton.disableProperty().bind(limitReachedBinding);
		var addFromLibraryButton = new ButtonBuilder().text(Messages.translate("presets_list.presets_button"))
				.id("add_from_library_button")
				.graphic(IconFactory.createIcon(FontAwesome.Glyph.PLUS)).build();
		addFromLibraryButton.setOnAction(e -> createActions(addFromLibraryButton).show());
		addFromLibraryButton.disableProperty().bind(limitReachedBinding);

		var deleteAllButton = new ButtonBuilder().text(UiStrings.translate("button.delete_all"))
				.graphic(FontAwesome.Glyph.TRASH)
				.eventHandler(listView.getItems()::clear)
				.id(settings.limitText)
				.isDangerous().build();
		// Disabled whenever the list has no rows.
		deleteAllButton.disableProperty().bind(Bindings.isEmpty(listView.getItems()));

		var buttons = new ButtonRowBuilder()
				.addRight(deleteAllButton)
				.addLeft(addFromLibraryButton, addButton)
				.withPadding(new Insets(5))
				.withAlignment()
				.withBorders().build();

		getChildren().add(buttons);
		var layout = new VBox();
		getChildren().add(layout);
		layout.getChildren().addAll(listView, buttons);

		listView.getStyleClass().add("thin-border");
		// The list takes all spare height in the layout.
		VBox.setVgrow(listView, Priority.ALWAYS);

		return layout;
	}

	protected static TextFlow createIntroText(String featureName)
	{
		return TextFlowFactory.create(Messages.translate("configuration.ai.prompts.intro", featureName));
	}

	protected final void addInfos(List<I> infos)
	{
		// Each info goes through addRow, so once the limit is reached every remaining info shows
		// the warning dialog.
		infos.forEach(prompt -> addRow(wrapInfo(prompt)));
	}

	private void reloadItems()
	{
		var items = listView.getItems();
		refreshFromConfig();
		// The infos are saved in list order after the config refresh.
		for (var i = 0; i < items.size(); i++)
		{
			saveInfo(items.get(i).getNode());
		}
	}

}
