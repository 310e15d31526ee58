/*
 * Builds the JavaFX controls for one AI configuration row from the owner editor's info, state and
 * crawl results. Each control's change callback points back to the owner, so an edit either
 * resyncs the controls or rebuilds the row. The owner's info, state and crawlResults must be set
 * before this constructor runs, since every field is derived from them here. Changing the model
 * resets the info to its defaults.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Collections;

import javafx.scene.Node;

import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.PromptType;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.controls.ExpandableTextBase;
import uk.co.mivotor.utils.ui.controls.RadioMenuSelector;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.GlyphSize;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.theme.Theme;

public final class AiConfigRowControls {

	final Node icon;
	final ExpandableTextBase editor;
	final DropdownSelector<?> modelSelector;
	final DropdownSelector<AiContentType> contentTypeSelector;
	final RadioMenuSelector<AiPromptTarget> targetSelector;
	final ExpandableTextBase urlField;
	final ValidationIndicator enabledToggle;
	final Node runButton;
	private AiPresetEditor owner;

	AiConfigRowControls(AiPresetEditor owner) {
		this.owner = owner;
		icon = AiRowFactory.createNameField(owner.info);
		modelSelector = owner.createModelSelector(this::resetToDefaults);
		editor = AiRowFactory.createEditor(owner.info, owner::syncControls);
		final Theme theme = owner.crawlResults.getConfig().getExcludeManager().getAppConfig().getTheme();
		urlField = AiRowFactory.createPromptRow(owner.info, owner.state, owner.crawlResults.getContext(), theme, owner::syncControls, owner::rebuild);
		// A content type change rebuilds the row first and only then runs the owner's onCreated
		// hook, so the hook sees the new controls.
		contentTypeSelector = AiRowFactory.createContentTypeDropdown(owner.info, () -> { owner.rebuild(); owner.onCreated(); });
		targetSelector = AiRowFactory.createTargetDropdown(owner.info, owner.state, owner::syncControls);
		enabledToggle = ValidationIndicator.createValid();

		// A read-only input spec leaves the run button disabled; otherwise pressing it calls the
		// owner's reload.
		final boolean isMasterCopy = owner.info.getInputSpec().isReadOnly();
		final VoidCallback launchLiveMode = owner::reload;
		runButton = new ButtonBuilder()
				.withGlyph(GlyphFonts.glyph(Icon.PLAY, GlyphSize.SMALL))
				.withTooltip(Messages.get("configuration.ai.tester.button.tooltip"))
				.withAction(launchLiveMode)
				.withDisabled(isMasterCopy)
				.withStyleId("configuration_ai_config_row_run_button")
				.build();
	}

	/**
	 * Content type is set to HTML before the model name is read, so the model name always becomes
	 * HTML's default model name.
	 */
	private void resetToDefaults() {
		owner.info.setFilterKeys(Collections.emptyList());
		owner.info.setPrompt("");
		owner.info.setPromptType(PromptType.SIMPLE);
		owner.info.setContentType(AiContentType.HTML);
		owner.info.setModelName(owner.info.getContentType().getDefaultModelName());
	}
}
