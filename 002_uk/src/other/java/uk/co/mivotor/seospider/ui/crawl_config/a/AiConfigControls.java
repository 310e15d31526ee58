/*
 * Static factories that build the JavaFX controls for one AI prompt entry and wire each control
 * back into the AiInfo it edits. Each factory seeds its control from the info's current values. It
 * then attaches a listener that writes user edits into that same info object. Where a callback is
 * supplied, the callback runs only after the info has been updated, so the owning pane always
 * reads fresh values. The three icon buttons hold no state of their own and just forward clicks to
 * the supplied callback.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.Arrays;
import java.util.List;

import javafx.beans.binding.BooleanBinding;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;

import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.PromptType;

final class AiConfigControls {

	/**
	 * Builds a clearable text field filled with the info's current name. Every text change,
	 * keystroke by keystroke, is passed to info.id185793919, so the info tracks the field as it is
	 * typed with no separate commit step.
	 */
	static <T extends AiInfo<T>> Node nameField(final T info) {
		final TextField nameField = TextFields.createClearableTextField();
		nameField.setText(info.p_());
		nameField.setId("configuration_ai_name");
		nameField.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.name.placeholder"));
		nameField.setPrefWidth(110);

		final String nameTooltip = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.name.tooltip");
		nameField.setTooltip(uk.co.mivotor.utils.V.a.id762949364.id1986286646(nameTooltip, 400.0));

		nameField.textProperty().addListener((obs, oldVal, newVal) -> info.id185793919(newVal));
		return nameField;
	}

	/**
	 * Wraps the info in an id945878610 seeded with info.id1986286646(). When that field's
	 * id406866189() property changes, the new value is written into the info first and
	 * modelCallback runs second, so the callback already sees the updated model.
	 */
	static id945878610 modelField(final AiInfo info, final uk.co.mivotor.utils.q.id142006137 modelCallback) {
		final id945878610 modelField = new id945878610(info);
		modelField.id1986286646(info.id1986286646());
		//noinspection DuplicatedCode
		modelField.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.model_name.placeholder"));
		modelField.id142006137(100.0);
		final String modelTooltip = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.model_name.tooltip");
		modelField.id185793919(modelTooltip);
		final String configureTooltip = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.model_name.config_button.tooltip");
		modelField.id406866189(configureTooltip);

		modelField.id406866189().addListener((obs, oldVal, newVal) -> {
			info.id1986286646(newVal);
			modelCallback.call();
		});
		return modelField;
	}

	static <T extends AiInfo<T>> uk.co.mivotor.utils.V.a.id1575318163<AiContentType> contentTypeDropdown(
			final T info, final uk.co.mivotor.utils.q.id142006137 onChange) {
		// The dropdown offers every AiContentType value, labelled through
		// AiContentType::id1986286646, and starts on the type the info currently holds.
		final uk.co.mivotor.utils.V.a.id1575318163<AiContentType> dropdown = new uk.co.mivotor.utils.V.a.id1575318163<>(
				Arrays.asList(AiContentType.values()), AiContentType::id1986286646);
		final String tooltip = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.content_type.dropdown.tooltip");
		dropdown.id142006137(tooltip);
		dropdown.id1986286646("configuration_ai_content_type_dropdown");
		dropdown.id1986286646(info.id142006137());
		dropdown.id1986286646(newType -> {
			final AiContentType oldType = info.id142006137();
			// The handler acts only on a real change: reselecting the current type leaves the info
			// untouched and does not fire onChange. On a change it stores the new type and applies
			// newType.id142006137() to the info. It then passes an empty string to
			// info.id142006137 and forces PromptType.SIMPLE. Only then does it call onChange, so
			// listeners see the entry after all four updates.
			if (oldType != newType) {
				info.id1986286646(newType);
				info.id1986286646(newType.id142006137());
				info.id142006137("");
				info.id1986286646(PromptType.SIMPLE);
				onChange.call();
			}
		});
		return dropdown;
	}

	static id1434253325 promptEditor(
			final AiInfo info,
			final SpiderConfigPersistableState persistableState,
			final uk.co.mivotor.utils.utils.id649765253 entityManager,
			final uk.co.mivotor.utils.V.k.id247932021 scene,
			final uk.co.mivotor.utils.q.id142006137 callback,
			final uk.co.mivotor.utils.q.id142006137 deletionCallback
	) {
		// Forwards every argument unchanged to a new id1434253325, keeping prompt-editor
		// construction alongside the other control factories.
		return new id1434253325<>(info, persistableState, entityManager, scene, callback, deletionCallback);
	}

	static <T extends AiInfo<T>> uk.co.mivotor.utils.V.a.id617849390<AiPromptTarget> promptTargetDropdown(
			final T info, final SpiderConfigPersistableState configState, final uk.co.mivotor.utils.q.id142006137 callback) {
		// The target list is computed once here from the info's content type at build time. A
		// later content-type change does not alter this dropdown's items.
		final List<AiPromptTarget> promptTargets = seo.spider.config.ai.id1434253325.id1986286646(info.id142006137());
		final uk.co.mivotor.utils.V.a.id617849390<AiPromptTarget> promptTargetDropdown = new uk.co.mivotor.utils.V.a.id617849390<>(promptTargets,
				t -> t.id1986286646(configState));
		promptTargetDropdown.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ai.html_prompt_target.dropdown.tooltip"));
		promptTargetDropdown.id1986286646(info.id406866189());
		// Writes the selection into the info before calling the callback, matching the order used
		// by the other factories.
		promptTargetDropdown.id1986286646(newValue -> {
			info.id1986286646(newValue);
			callback.call();
		});
		promptTargetDropdown.id142006137("configuration_ai_prompt_target");
		promptTargetDropdown.id1986286646(300.0);
		return promptTargetDropdown;
	}

	static Button duplicateButton(BooleanBinding isInUse, uk.co.mivotor.utils.q.id142006137 onClick) {
		final Button duplicateButton = new uk.co.mivotor.utils.V.a.id1491090013()
				.id1986286646(FontAwesome.Glyph.COPY)
				.id1986286646(onClick::call)
				.id142006137("configuration_ai_duplicate")
				.id();
		// Because disableProperty is bound, the button follows isInUse automatically. Calling
		// setDisable on it directly would throw, since JavaFX rejects setting a bound property.
		duplicateButton.disableProperty().bind(isInUse);
		duplicateButton.setPrefWidth(35);
		return duplicateButton;
	}

	static Button deleteButton(final uk.co.mivotor.utils.q.id142006137 onClick) {
		Button deleteButton = new uk.co.mivotor.utils.V.a.id1491090013()
				.id1986286646(FontAwesome.Glyph.TRASH_ALT)
				.id1986286646(onClick::call)
				.id142006137("configuration_ai_delete")
				.id185793919()
				.id();
		deleteButton.setPrefWidth(35);
		return deleteButton;
	}

	static Button saveAsPresetButton(final uk.co.mivotor.utils.q.id142006137 onClick) {
		final Button saveAsPresetButton = new uk.co.mivotor.utils.V.a.id1491090013()
				.id1986286646(FontAwesome.Glyph.FLOPPY_ALT)
				.id1986286646(onClick::call)
				.id142006137("configuration_ai_save_as_preset")
				.id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("presets_list.save_preset.tooltip"))
				.id();
		saveAsPresetButton.setPrefWidth(35);
		return saveAsPresetButton;
	}
}
