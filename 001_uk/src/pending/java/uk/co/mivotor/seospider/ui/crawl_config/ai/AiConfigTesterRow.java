package uk.co.mivotor.seospider.ui.crawl_config.ai;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.utils.icons.Icon.PLAY;
import static uk.co.mivotor.utils.icons.IconFonts.iconOfSize;

import java.util.Collections;
import java.util.Objects;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;

import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.PromptType;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField;
import uk.co.mivotor.utils.fx.controls.MultiChoiceDropdown;
import uk.co.mivotor.utils.icons.ToolbarIconSize;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.status.StatusIndicator;

/**
 * Implementation of the AI Tester user interface.
 */
public final class AiConfigTesterRow {

	final TextField inputField;
	final ExpandableTextField settings;
	final DropDown<?> clearControl;
	final DropDown<AiContentType> contentTypeDropdown;
	final MultiChoiceDropdown<AiPromptTarget> targetDropdown;
	final AiPromptList presetTable;

	final ExpandableTextField statusIndicator;
	final StatusIndicator runButton;
	final Button modeToggle;
	private AiConfigPanel owner;

	/**
	 * The owner is required to be non-null. All controls read from and write to the owner's
	 * settings.
	 */
	AiConfigTesterRow(final AiConfigPanel owner) {
		this.owner = Objects.requireNonNull(owner);
		inputField = AiRowControls.createInputField(owner.settings);
		clearControl = owner.createModelDropdown(this::reset);
		settings = AiRowControls.createExpandableField(
				owner.settings,
				owner::load);
		final Theme theme = owner.config.getUiContext().getPreferences().getAppearance().getTheme();

		statusIndicator = AiRowControls.createPromptField(
				owner.settings,
				owner.configState,
				owner.config.getAppDirs(),
				theme,
				() -> {
					owner.refresh();
					owner.clear();
				},
				owner::load);

		// Changing the content type reloads the owner, then clears its control.
		contentTypeDropdown = AiRowControls.createContentTypeDropdown(owner.settings, () -> {
			owner.load();
			owner.clearControl();
		});

		targetDropdown = AiRowControls.createTargetDropdown(owner.settings, owner.configState, owner::load);
		presetTable = new AiPromptList(
				owner.settings,
				owner.configState,
				owner::load);
		runButton = new StatusIndicator<>();
		runButton.setNodeId("configuration_ai_prompt_status_indicator");
		final Action runAction = owner::runTest;

		modeToggle = new ButtonBuilder()
				.graphic(iconOfSize(PLAY, ToolbarIconSize.SMALL))
				.tooltip(translate("configuration.ai.tester.button.tooltip"))
				.eventHandler(runAction)
				.id("configuration_ai_config_row_run_button")
				.build();
		// The run button is enabled only while the status indicator reports enabled.
		modeToggle.disableProperty().bind(runButton.enabledProperty().not());
	}

	/**
	 * This restores a blank SIMPLE HTML entry. The content type must be set before the target,
	 * because the target comes from that type's default.
	 */
	private void reset()
	{
		owner.settings.setTargets(Collections.emptyList());
		owner.settings.setName("");
		owner.settings.setTargetNames(Collections.emptyList());
		owner.settings.setPromptTarget("");
		owner.settings.setPromptType(PromptType.SIMPLE);
		owner.settings.setContentType(AiContentType.HTML);
		owner.settings.setTarget(owner.settings.getContentType().getDefaultTarget());
	}

}
