/*
 * Builds the controls for one AI prompt row and wires each one to its owner pane. Every control is
 * created from the owner's info, config and results and is passed callbacks into the owner. Most
 * edits call owner.rebuild. A content type change also runs onRebuild, and a prompt edit re-runs
 * the owner's validation. The play button runs owner.loadSelected and can be pressed only while
 * the action group reports it is valid. The fields are package-private, so other classes in this
 * package can read them.
 */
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
import uk.co.mivotor.utils.actions.ActionGroup;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField;
import uk.co.mivotor.utils.bg.controls.RadioMenuButton;
import uk.co.mivotor.utils.icons.ToolbarIconSize;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.functional.Callback;

/**
 * Implementation of the AI Tester user interface.
 */
public final class AiConfigTesterRow {

	final TextField inputField;
	final AiModelNamePicker settings;
	final DropDown<?> clearControl;
	final DropDown<AiContentType> contentTypeDropdown;
	final RadioMenuButton<AiPromptTarget> targetDropdown;
	final AiSegmentSelector presetTable;

	final ExpandableTextField statusIndicator;
	final ActionGroup<?> runButton;
	final Button modeToggle;
	private AbstractAiConfigPane owner;

	/**
	 * The owner must not be null, and its info, config and results must already be set, because
	 * every control below reads them straight away.
	 */
	AiConfigTesterRow(final AbstractAiConfigPane owner) {
		this.owner = Objects.requireNonNull(owner);
		inputField = AiFormControls.createNameField(owner.info);
		clearControl = owner.createActionButton(this::reset);
		settings = AiFormControls.createModelNameField(
				owner.info,
				owner::rebuild);
		// The theme comes from the crawl config's display settings and is passed only to the
		// statusIndicator factory.
		final Theme theme = owner.results.getSpiderConfig().getExcludeConfig().getDisplayConfig().getTheme();

		statusIndicator = AiFormControls.createMaxTokensField(
				owner.info,
				owner.config,
				owner.results.getSettings(),
				theme,
				// Each prompt edit checks the row's rules again, without rebuilding the row.
				() -> {
					owner.bindValidation();
					owner.addValidations();
				},
				owner::rebuild);

		// Changing the content type rebuilds the owner, then runs its rebuild hook.
		contentTypeDropdown = AiFormControls.createContentTypeDropdown(owner.info, () -> {
			owner.rebuild();
			owner.onRebuild();
		});

		targetDropdown = AiFormControls.createPromptTargetDropdown(owner.info, owner.config, owner::rebuild);
		presetTable = new AiSegmentSelector(
				owner.info,
				owner.config,
				owner::rebuild);
		runButton = new ActionGroup<>();
		runButton.setNodeId("configuration_ai_prompt_status_indicator");
		// The play button's handler loads the owner's selected entry through this callback.
		final Callback runAction = owner::loadSelected;

		modeToggle = new ButtonBuilder()
				.graphic(iconOfSize(PLAY, ToolbarIconSize.SMALL))
				.tooltip(translate("configuration.ai.tester.button.tooltip"))
				.eventHandler(runAction)
				.id("configuration_ai_config_row_run_button")
				.build();
		// Disable is bound to the negated validity, so the button turns off whenever the action
		// group becomes invalid and turns back on when it is valid again.
		modeToggle.disableProperty().bind(runButton.validProperty().not());
	}

	/**
	 * Resets the owner's info to a blank prompt: empty parameter lists, empty name and endpoint,
	 * SIMPLE prompt type and HTML content type.
	 */
	private void reset()
	{
		owner.info.setParameters(Collections.emptyList());
		owner.info.setName("");
		owner.info.setExtraParameters(Collections.emptyList());
		owner.info.setEndpoint("");
		owner.info.setPromptType(PromptType.SIMPLE);
		owner.info.setContentType(AiContentType.HTML);
		// This runs after the content type is set because the target is taken from that type's
		// default, so the info ends up with HTML's default prompt target.
		owner.info.setPromptTarget(owner.info.getContentType().getDefaultPromptTarget());
	}

}
