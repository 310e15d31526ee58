/*
 * Builds a titled settings section that limits how much page content is used: a checkbox turns the
 * limit on, and a grid holds spinners for the maximum length and the start position, each with its
 * own reset button. The spinners write into the shared PageContentLimits config through value
 * listeners and report each change to the analytics tracker. The checkbox writes through a setter
 * reference. The grid is disabled while the checkbox is cleared. Callers only need to construct
 * the pane and take its node from getContent.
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

import seo.spider.config.PageContentLimits;
import seo.spider.config.PageContentLimitsConfig;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.controls.BorderWrapper;
import uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting;

/**
 * UI section showing the content limitation options, as well as
 * whether the feature is enabled or not
 */
public final class AiContentLimitPane {

	private final AnalyticsTracker callback;
	private final Node content;
	private final PageContentLimits config;

	public AiContentLimitPane(AnalyticsTracker callback, PageContentLimitsConfig config) {
		this.callback = callback;
		this.config = config;
		// The maximum-length spinner runs from 1 to 10,000 and starts at the stored length.
		Spinner<Integer> maxLengthSpinner = new Spinner<>(1, 10_000, config.getMaxLenChars());
		SpinnerFormatting.setupIntegerSpinner(maxLengthSpinner);
		maxLengthSpinner.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.ai.advanced.limit_page_content_max_len.tooltip")));
		// Each new spinner value is tracked and then stored, so the config follows the spinner
		// with no separate save step.
		maxLengthSpinner.valueProperty().addListener((observable, oldValue, newValue) -> {
			this.callback.track(() -> "Change Max Page Content to %d".formatted(newValue));
			this.config.setMaxLenChars(newValue);
		});
		// The start spinner's lowest value is 0, which is also the value its reset button
		// restores.
		Spinner<Integer> startSpinner = new Spinner<>(0, 10_000, config.getStartCharNum());
		SpinnerFormatting.setupIntegerSpinner(startSpinner);
		startSpinner.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.ai.advanced.limit_page_start_idx_tooltip")));
		startSpinner.valueProperty().addListener((observable, oldValue, newValue) -> {
			this.callback.track(() -> "Change Start of Page Content to %d".formatted(newValue));
			this.config.setStartCharNum(newValue);
		});
		Button resetLengthButton = new ButtonBuilder()
				.text(UiStrings.translate("button.reset_to_default"))
				.graphic(FontAwesome.Glyph.UNDO)
				.eventHandler(() -> {
					// The default goes into the config first, and the spinner is then set from the
					// config. Setting the spinner fires the value listener above only if the value
					// actually changes. In that case the listener stores the same number again and
					// records an analytics event.
					this.config.setMaxLenChars(this.config.getDefaultMaxLength());
					maxLengthSpinner.getValueFactory().setValue(this.config.getMaxLenChars());
				}).build();
		Button resetStartButton = new ButtonBuilder()
				.text(UiStrings.translate("button.reset_to_default"))
				.graphic(FontAwesome.Glyph.UNDO)
				.eventHandler(() -> {
					// Unlike the length reset, the start reset uses a fixed 0 rather than a
					// default read from the config.
					this.config.setStartCharNum(0);
					startSpinner.getValueFactory().setValue(this.config.getStartCharNum());
				}).build();
		// Column 0 holds the labels, column 1 the spinners and column 2 the reset buttons. Right
		// alignment plus ALWAYS growth on column 2 keeps the buttons against the right edge as the
		// grid widens.
		GridPane grid = new GridPane(5.0, 5.0);
		grid.add(new Label(Messages.translate("configuration.ai.advanced.limit_page_content_max_len.label")), 0, 0);
		grid.add(maxLengthSpinner, 1, 0);
		grid.add(resetLengthButton, 2, 0);
		GridPane.setHalignment(resetLengthButton, HPos.RIGHT);
		GridPane.setHgrow(resetLengthButton, Priority.ALWAYS);
		grid.add(new Label(Messages.translate("configuration.ai.advanced.limit_page_start_idx.label")), 0, 1);
		grid.add(startSpinner, 1, 1);
		grid.add(resetStartButton, 2, 1);
		GridPane.setHalignment(resetStartButton, HPos.RIGHT);
		GridPane.setHgrow(resetStartButton, Priority.ALWAYS);
		Node options = grid;
		CheckBox enabledBox = ControlFactory.checkBox(Messages.translate("configuration.ai.advanced.limit_page_content_max_len"),
				config.isLimitPageContent(), config::setLimitPageContent);
		enabledBox.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.ai.advanced.limit_page_content_tooltip")));
		// The initial disabled state is set here because the listener below only reacts to later
		// changes of the checkbox.
		options.setDisable(!config.isLimitPageContent());
		enabledBox.selectedProperty().addListener((observable, oldValue, newValue) -> options.setDisable(!enabledBox.isSelected()));
		VBox content = new VBox(10., enabledBox, options);
		this.content = BorderWrapper.wrapWithTitle(Messages.translate("configuration.ai.advanced.limit_page_content_max_len"), content);
	}

	/**
	 * Package-private accessor for the titled wrapper built in the constructor.
	 */
	final Node getContent() {
		return this.content;
	}
}
