package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.textfield.TextFields;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AiPresetList;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.dialog.DialogWrapper;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.presets_list.Preset;
import uk.co.mivotor.utils.presets_list.PresetsListPanel;

/**
 * A list of AI config presets. A preset
 * can be edited in a dialog.
 *
 * @param <T> The type of AI config object we're listing presets for 
 */
public abstract class AbstractAiPresetsList<T extends AbstractAiInfo<T>> extends PresetsListPanel
{
	private static final Logger LOG = LogManager.getLogger(AbstractAiPresetsList.class);

	protected final CrawlSessionResults results;
	protected final SpiderConfigPersistableState persistableState;

	protected AbstractAiPresetsList(Node ownerNode, AnalyticsTracker presetId, String saveDirName, SpiderConfigPersistableState persistableState,
		CrawlSessionResults results, Consumer<List<T>> action, Class<T> presetType)
	{
		super(ownerNode, presetId, results.getSpiderConfig().getExcludeConfig().getDisplayConfig(), action,
			new AiPresetList<>(results.getSpiderConfig().getExcludeConfig().getSpiderConfig().getDirectory(), presetKey(saveDirName), presetType));
		this.persistableState = persistableState;
		this.results = results;
	}

	/**
	 * Subclasses supply the provider-specific editor that is shown inside the edit dialog.
	 */
	protected abstract AbstractAiConfigPane<T> createPane(T info);

	/**
	 * Create the preset key for the given AI provider
	 * @param providerName The AI provider name
	 * @return The key (a sub-directory of the AI preset directory)
	 */
	static String presetKey(String providerName)
	{
		// For example, "gemini_presets" becomes "ai_presets/gemini_presets".
		return "ai_presets/" + providerName;
	}

	@Override
	@SuppressWarnings("unchecked") // Unchecked cast from Preset
	protected final void editPreset(Preset preset)
	{
		// The cast relies on the preset list holding only T, since it was created with presetType.
		T info = (T)preset;

		TextField nameField = createNameField(info);
		AbstractAiConfigPane<T> configPane = createPane(info);

		Window owner = FxThreads.findOwnerWindow(ownerNode);
		String title = Messages.translate("configuration.ai.presets.edit_dialog.title");

		// rebuild must run before getRow so the row is ready before it is placed in the dialog.
		configPane.rebuild();
		HBox row = configPane.getRow();
		// This width matches the dialog's minimum width of 820.
		row.setMinWidth(820);

		// The name field
		HBox nameRow = new HBox(5, new Label(Messages.translate("configuration.ai.presets.comments.name")), nameField);
		nameRow.setAlignment(Pos.CENTER);
		HBox.setHgrow(nameField, Priority.ALWAYS);

		VBox container = new VBox(5);
		container.getChildren().addAll(row, nameRow);

		DialogWrapper edit = new DialogBuilder<>(owner, title, container)
				.setButtons(ButtonType.OK, ButtonType.CANCEL)
				.setMinSize(820, 120)
				.setDialogId("ai_edit_preset_dialog_id")
				.build();

		// The dialog blocks here. Validation is bound only after it closes, whichever button was
		// pressed.
		Optional<ButtonType> dialogResult = edit.showAndWait();
		configPane.bindValidation();

		// Only OK saves. Cancel or closing the dialog keeps the field edits that were already
		// written to info, but does not save the preset.
		dialogResult.ifPresent(result ->
		{
			if (result == ButtonType.OK)
			{
				// The name field's text becomes the preset id, so an empty field gives an empty
				// id.
				info.setId(nameField.getText());
				try
				{
					presetManager.save(info);
				}
				catch (Exception e)
				{
					// A save failure is logged and a warning is shown. The dialog is not reopened.
					LOG.error("Failed to save preset {}. {}", info, e, e);
					ButtonDialog.create(BasicAlertType.WARNING, FxThreads.findOwnerWindow(ownerNode), UiStrings.translate("presets_list.save_dialog.error"), e.getLocalizedMessage()).show();
				}
			}
		});
	}

	/**
	 * Create the the name field for the given AI config object
	 * @param presetInfo The AI config object
	 * @return The name field
	 */
	private TextField createNameField(T presetInfo)
	{
		TextField field = TextFields.createClearableTextField();
		field.setText(presetInfo.getId());
		field.setId("configuration_ai_presets_comments_textfield");
		field.setPromptText(Messages.translate("configuration.ai.presets.comments.placeholder"));
		field.setPrefWidth(200);
		field.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.ai.presets.comments.tooltip")));

		return field;
	}
}
