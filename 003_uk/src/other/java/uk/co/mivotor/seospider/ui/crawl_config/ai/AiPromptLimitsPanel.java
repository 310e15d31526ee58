/*
 * Builds the titled section that edits how much page content goes into AI prompts: a maximum
 * length and a starting character index, each with a spinner and a reset button. Spinner listeners
 * write each change straight into the passed config and log it. A check box toggles limiting on or
 * off and enables or disables the grid of limit controls to match. Callers take the finished node
 * from getContent once construction is done.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.geometry.HPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.AiPageContentLimitsConfig;
import seo.spider.config.PageContentLimits;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.ActionLogger;
import uk.co.mivotor.utils.messages.CommonMessages;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.layout.util.Sections;
import uk.co.mivotor.utils.ui.layout.util.SpinnerHelper;

public final class AiPromptLimitsPanel {

	private final Node content;
	private final PageContentLimits config;

	public AiPromptLimitsPanel(AiPageContentLimitsConfig config) {
		this.config = config;

		// Maximum length runs from 1 to 10000 characters and starts at the stored value.
		final Spinner<Integer> pageMaxLen = new Spinner<>(1, 10000, config.getMaxLenChars());
		SpinnerHelper.configure(pageMaxLen);
		final String maxLenTooltip = Messages.get(
				"configuration.ai.advanced.limit_page_content_max_len.tooltip");
		pageMaxLen.setTooltip(Controls.createTooltip(maxLenTooltip, 400));
		// Every spinner change, including one made by a reset button, is logged and written back
		// to the config.
		pageMaxLen.valueProperty().addListener((o, oldVal, newVal) -> {
			ActionLogger.info("changed AI prompt page content max length to " + newVal);
			config.setMaxLenChars(newVal);
		});
		// Start index may be 0, unlike the maximum length, so content can be taken from the very
		// beginning.
		final Spinner<Integer> pageStart = new Spinner<>(0, 10000, config.getStartCharNum());
		SpinnerHelper.configure(pageStart);
		final String startTooltip = Messages.get(
				"configuration.ai.advanced.limit_page_start_idx_tooltip");
		pageStart.setTooltip(Controls.createTooltip(startTooltip, 400));
		pageStart.valueProperty().addListener((o, oldVal, newVal) -> {
			ActionLogger.info("changed AI prompt page start idx to " + newVal);
			config.setStartCharNum(newVal);
		});
		final Button resetMaxLen = new ButtonBuilder()
				  .withText(CommonMessages.get("button.reset_to_default"))
				  .withGlyph(FontAwesome.Glyph.UNDO)
				  .withAction(() -> {
					  // Writes the default to the config, then moves the spinner to match; if the
					  // value changes, the listener writes and logs it a second time.
					  config.setMaxLenChars(config.getDefaultMaxLenChars());
					  pageMaxLen.getValueFactory().setValue(config.getMaxLenChars());
				  })
				  .build();
		final Button resetStartIdx = new ButtonBuilder()
				  .withText(CommonMessages.get("button.reset_to_default"))
				  .withGlyph(FontAwesome.Glyph.UNDO)
				  .withAction(() -> {
					  // Start index resets to 0, the spinner's lower bound, rather than to a
					  // default read from the config.
					  config.setStartCharNum(0);
					  pageStart.getValueFactory().setValue(config.getStartCharNum());
				  })
				  .build();
		final String maxLenLabel = Messages.get(
				"configuration.ai.advanced.limit_page_content_max_len.label");
		final String startIdxLabel = Messages.get(
				"configuration.ai.advanced.limit_page_start_idx.label");
		// Three columns per row: label, spinner, reset button; the button column grows so the
		// button sits against the right edge.
		final GridPane content = new GridPane(5, 5);
		content.add(new Label(maxLenLabel), 0, 0);
		content.add(pageMaxLen, 1, 0);
		content.add(resetMaxLen, 2, 0);
		GridPane.setHalignment(resetMaxLen, HPos.RIGHT);
		GridPane.setHgrow(resetMaxLen, Priority.ALWAYS);
		content.add(new Label(startIdxLabel), 0, 1);
		content.add(pageStart, 1, 1);
		content.add(resetStartIdx, 2, 1);
		GridPane.setHalignment(resetStartIdx, HPos.RIGHT);
		GridPane.setHgrow(resetStartIdx, Priority.ALWAYS);
		final Node configContent = content;
		final CheckBox limitBtn = Controls.checkBox(
				Messages.get("configuration.ai.advanced.limit_page_content_max_len"),
				config.isLimitPageContent(),
				config::setLimitPageContent
		);
		final String tooltip = Messages.get(
				"configuration.ai.advanced.limit_page_content_tooltip");
		limitBtn.setTooltip(Controls.createTooltip(tooltip, 400));
		// The listener below fires only on later changes, so the starting disabled state is set
		// here from the stored flag.
		configContent.setDisable(!config.isLimitPageContent());
		limitBtn.selectedProperty().addListener((o, oldVal, newVal) -> configContent.setDisable(
				!limitBtn.isSelected()));
		final VBox content2 = new VBox(10, limitBtn, configContent);
		// The same message key serves as both the section title and the check box label.
		this.content = Sections.titled(
				Messages.get(
						"configuration.ai.advanced.limit_page_content_max_len"),
				content2);
	}

	final Node getContent() {
		return content;
	}

}
