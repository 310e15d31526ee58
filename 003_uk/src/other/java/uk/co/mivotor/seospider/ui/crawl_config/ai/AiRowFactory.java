/*
 * Static builders for the controls of an AI configuration row. Each editor except the prompt row
 * copies every user change straight into the given AiInfo through a listener, so the info object
 * stays in step with the UI without a separate save step. Some of them also fire a callback so the
 * owning row can react. The three button builders only wrap a callback, and the duplicate button
 * is disabled while the shared limit binding is true.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Arrays;

import javafx.beans.binding.BooleanBinding;
import javafx.scene.Node;
import javafx.scene.control.Button;

import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.AiPromptTargets;
import seo.spider.config.ai.PromptType;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.controls.RadioMenuSelector;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.ui.theme.Theme;

final class AiRowFactory {
	static <T extends AiInfo<T>> Node createNameField(T info) {
		var nameField = TextFields.createClearableTextField();
		nameField.setText(info.getName());
		nameField.setId("configuration_ai_name");
		nameField.setPromptText(Messages.get("configuration.ai.name.placeholder"));
		nameField.setPrefWidth(110);
		nameField.setTooltip(Controls.createTooltip(Messages.get("configuration.ai.name.tooltip"), 400));
		// Every text change, whether typed or cleared, is copied into the info's name.
		nameField.textProperty().addListener((obs, oldVal, newVal) -> info.setName(newVal));
		return nameField;
	}

	static AiModelParametersPane createModelField(AiInfo info, VoidCallback callback) {
		var modelField = new AiModelParametersPane(info);
		modelField.setText(info.getModelName());
		modelField.setPromptText(Messages.get("configuration.ai.model_name.placeholder"));
		modelField.setPrefWidth(100);
		modelField.setTooltipText(Messages.get("configuration.ai.model_name.tooltip"));
		modelField.setButtonTooltip(Messages.get("configuration.ai.model_name.config_button.tooltip"));
		// The model name is stored before the callback runs, so the callback already sees the new
		// value.
		modelField.textProperty().addListener((obs, oldVal, newVal) -> {
			info.setModelName(newVal);
			callback.call();
		});
		return modelField;
	}

	static <T extends AiInfo<T>> DropdownSelector<AiContentType> createContentTypeDropdown(T info, VoidCallback changedCallback) {
		var dropdown = new DropdownSelector<>(Arrays.asList(AiContentType.values()), AiContentType::getLabel);
		dropdown.setTooltipText(Messages.get("configuration.ai.content_type.dropdown.tooltip"));
		dropdown.setId("configuration_ai_content_type_dropdown");
		// Preselects the info's current content type.
		dropdown.enableItem(info.getContentType());
		dropdown.setOnSelectionChanged(contentType -> {
			// Reselecting the current type does nothing. A real change resets the target to that
			// type's default, empties the prompt and sets the prompt type back to SIMPLE, so no
			// prompt or target from the old type is kept.
			if (info.getContentType() != contentType) {
				info.setContentType(contentType);
				info.setPromptTarget(contentType.getDefaultPromptTarget());
				info.setPrompt("");
				info.setPromptType(PromptType.SIMPLE);
				changedCallback.call();
			}
		});
		return dropdown;
	}

	static AiPromptEditor createPromptRow(AiInfo info,
										  SpiderConfigPersistableState persistableState,
										  ProductDirs productDirs,
										  Theme theme,
										  VoidCallback deleteAction,
										  VoidCallback duplicateAction) {
		// Returns a raw AiPromptEditor. The delete and duplicate callbacks are passed to it
		// unchanged.
		return new AiPromptEditor<>(info, persistableState, productDirs, theme, deleteAction, duplicateAction);
	}

	static <T extends AiInfo<T>> RadioMenuSelector<AiPromptTarget> createTargetDropdown(T info,
																					   SpiderConfigPersistableState persistableState,
																					   VoidCallback changedCallback) {
		// The choices are read from the content type once, when the dropdown is built, and this
		// dropdown does not follow later content type changes.
		var allTargets = AiPromptTargets.forContentType(info.getContentType());
		var dropdown = new RadioMenuSelector<>(allTargets, t -> t.getLabel(persistableState));
		dropdown.setTooltipText(Messages.get("configuration.ai.html_prompt_target.dropdown.tooltip"));
		// Marks the info's current targets as selected.
		dropdown.setItems(info.getTargets());
		dropdown.setOnSelectionChanged(target -> {
			// Each selection sets the prompt target on the info before the change callback is
			// notified.
			info.setPromptTarget(target);
			changedCallback.call();
		});
		dropdown.setId("configuration_ai_prompt_target");
		dropdown.setMaxWidth(300);
		return dropdown;
	}

	static Button createDuplicateButton(BooleanBinding limitReachedBinding, VoidCallback callback) {
		var duplicateButton = new ButtonBuilder()
				.withGlyph(FontAwesome.Glyph.COPY)
				.withAction(callback::call)
				.withStyleId("configuration_ai_duplicate")
				.build();
		// The disable state is bound rather than set, so it follows every later change of the
		// limit binding.
		duplicateButton.disableProperty().bind(limitReachedBinding);
		duplicateButton.setPrefWidth(35);
		return duplicateButton;
	}

	static Button createDeleteButton(VoidCallback callback) {
		var deleteButton = new ButtonBuilder()
				.withGlyph(FontAwesome.Glyph.TRASH_ALT)
				.withAction(callback::call)
				.withStyleId("configuration_ai_delete")
				.asDanger()
				.build();
		// Gets the same 35 px width as the other row buttons.
		deleteButton.setPrefWidth(35);
		return deleteButton;
	}

	static Button createSavePresetButton(VoidCallback callback) {
		var addPresetButton = new ButtonBuilder()
			.withGlyph(FontAwesome.Glyph.FLOPPY_ALT)
			.withAction(callback::call)
			.withStyleId("configuration_ai_save_as_preset")
			.withTooltip(Messages.get("presets_list.save_preset.tooltip"))
			.build();
		addPresetButton.setPrefWidth(35);
		return addPresetButton;
	}
}
