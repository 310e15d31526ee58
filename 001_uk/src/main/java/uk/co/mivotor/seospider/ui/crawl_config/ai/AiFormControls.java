package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Arrays;
import java.util.List;

import javafx.scene.control.TextField;

import org.controlsfx.control.textfield.TextFields;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.AiPromptTargets;
import seo.spider.config.ai.PromptType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.bg.controls.RadioMenuButton;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Factory methods to create ui controls that appear in AI config panels.
 */
final class AiFormControls
{
	/**
	 * Create a name field for the given AI config object
	 * @param ai The AI config object
	 * @param <T> The type of AI config object
	 * @return The name field
	 */
	static <T extends AiInfo<T>> TextField createNameField(T ai)
	{
		TextField field = TextFields.createClearableTextField();
		field.setText(ai.getLabel());
		field.setId("configuration_ai_name");
		field.setPromptText(Messages.translate("configuration.ai.name.placeholder"));
		field.setPrefWidth(98);
		field.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.ai.name.tooltip")));
		// Each keystroke writes straight to the config object, so there is no separate apply step
		// and clearing the field stores an empty label.
		field.textProperty().addListener(((observable, oldValue, newValue) -> ai.setLabel(newValue)));
		return field;
	}

	/**
	 * Create the model name field for the given AI config object
	 * @param ai The AI config object
	 * @param postAction Action passed on to the model name picker
	 * @return The model name field
	 */
	static AiModelNamePicker createModelNameField(AiInfo<?> ai, Action postAction)
	{
		AiModelNamePicker field = new AiModelNamePicker(ai, postAction);
		field.setText(ai.getModel());
		field.setPromptText2(Messages.translate("configuration.ai.model_name.placeholder"));
		field.setPrefWidth2(98);
		field.setTooltipText(Messages.translate("configuration.ai.model_name.tooltip"));
		field.setButtonTooltip(Messages.translate("configuration.ai.model_name.config_button.tooltip"));
		// Like the name field, every text change goes straight into the model.
		field.textProperty().addListener(((observable, oldValue, newValue) -> ai.setModel(newValue)));
		return field;
	}

	/**
	 * Create the content type dropdown for the given AI config object
	 * @param ai The AI config object
	 * @param switchTabs Action to call after the content type changes
	 * @param <T> The type of AI config object
	 * @return The content type dropdown
	 */
	static <T extends AiInfo<T>> DropDown<AiContentType> createContentTypeDropdown(T ai, Action switchTabs)
	{
		DropDown<AiContentType> field = new DropDown<>(Arrays.asList(AiContentType.values()), AiContentType::getLocalizedName);
		field.setTooltip(Messages.translate("configuration.ai.content_type.dropdown.tooltip"));
		field.setId("configuration_ai_content_type_dropdown");

		field.setSelectedItem(ai.getContentType());
		field.setOnAction(selectedType ->
		{
			// Re-selecting the current type does nothing. This keeps the user's prompt target,
			// name and prompt type from being wiped.
			if(ai.getContentType() != selectedType)
			{
				ai.setContentType(selectedType);

				// When content type is updated, use the default prompt target for that content type
				ai.setPromptTarget(selectedType.getDefaultPromptTarget());

				// The name is cleared because it belonged to the previous content type.
				ai.setName("");

				// Reset the prompt type to SIMPLE
				ai.setPromptType(PromptType.SIMPLE);

				// Tabs are switched only after the model is fully updated, so the new tabs read a
				// consistent state.
				switchTabs.call();
			}
		});
		return field;
	}

	/**
	 * Create the max tokens field
	 * @param ai The AI config object
	 * @param persistableState The persistable state
	 * @param appDirs The application directories
	 * @param theme The theme for the app
	 * @param switchTabs Action passed on to the field
	 * @param scrollTo Action passed on to the field
	 * @return The max tokens field
	 */
	static <T extends AiInfo<T>> AiPromptField<?> createMaxTokensField(T ai, SpiderConfigPersistableState persistableState,
		AppDirs appDirs, Theme theme, Action switchTabs, Action scrollTo)
	{
		AiPromptField<?> field = new AiPromptField<>(ai, persistableState, appDirs, theme, switchTabs, scrollTo);
		field.setPrefWidth2(64);
		return field;
	}

	/**
	 * Create the prompt target dropdown
	 * @param ai The AI config object
	 * @param persistableState The persistable state
	 * @param switchTabs Action to call after the user selects a prompt target
	 * @param <T> The type of AI config object
	 * @return The prompt target dropdown
	 */
	static <T extends AiInfo<T>> RadioMenuButton<AiPromptTarget> createPromptTargetDropdown(T ai, SpiderConfigPersistableState persistableState,
		Action switchTabs)
	{
		// Only the targets valid for the current content type are offered. The list is read once
		// when the dropdown is built, so a later content-type change needs a new dropdown.
		List<MenuEntry<AiPromptTarget>> targets = AiPromptTargets.getTargetsFor(ai.getContentType());

		RadioMenuButton<AiPromptTarget> field = new RadioMenuButton<>(targets, tgt -> ((AiPromptTarget) tgt).getValue(persistableState));
		field.setTooltip(Messages.translate("configuration.ai.html_prompt_target.dropdown.single.tooltip"));
		field.select(ai.getPromptTarget());
		field.setOnSelect(selectedTarget ->
		{
			// The target is applied even if it equals the current one, so switchTabs always runs
			// after a selection.
			ai.setPromptTarget((AiPromptTarget) selectedTarget);

			switchTabs.call();
		});
		field.setId("configuration_ai_prompt_target");
		field.setMaxWidth(300);
		return field;
	}
}
