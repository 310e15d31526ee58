/*
 * Builds the page that decides whether exported sitemap entries carry a lastmod tag and where its
 * value comes from. A checkbox turns the tag on; beneath it a two-option radio group chooses
 * between the server's response and a custom date typed by the user. Each control writes into the
 * shared SiteMapConfig as it changes, and mode changes go through setMode, which also sends an
 * analytics event. The custom date is checked only when the tag is on and the custom option is
 * selected.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.BooleanExpression;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import seo.spider.links.SiteUrls;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.sitemap.SiteMapConfig$LastModMode;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.RadioButtonGroup;
import uk.co.mivotor.utils.bg.controls.RadioItem;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.settings.CompositeConfigItem;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class LastModifiedPane extends CompositeConfigItem {
	/**
	 * Analytics tracker shared by every instance of this page; setMode is its only caller.
	 */
	private static final AnalyticsTracker log = new AnalyticsTracker("Sitemap Export Last Modified");

	private final SiteMapConfig config;

	LastModifiedPane(SiteMapConfig config) {
		super(Messages.translate("sitemaps.export.last_modified.intro"));

		this.config = config;
	}

	@Override
	protected Region createContent2() {
		VBox content = new VBox(10);

		CheckBox includeLastModCheckbox = SitemapDialogs.createCheckBox(Messages.translate("sitemaps.export.last_modified.include.label"), "Include <lastmod> tag", config.isIncludeLastMod(), Messages.translate("sitemaps.export.last_modified.include.tooltip"), config::setIncludeLastMod);
		content.getChildren().add(includeLastModCheckbox);

		// Shared by the custom-date validity check and, through the checkbox property, the group's
		// disabled binding.
		BooleanExpression lastModEnabled = includeLastModCheckbox.selectedProperty();

		RadioButton useServerResponseRadioButton = new RadioButton(SiteMapConfig$LastModMode.SERVER_RESPONSE.getLocalizedName());
		RadioButton useCustomDateRadioButton = new RadioButton(SiteMapConfig$LastModMode.CUSTOM_DATE.getLocalizedName());

		RadioItem useServerResponseOption = new RadioItem(useServerResponseRadioButton, new Label(Messages.translate("sitemaps.export.last_modified.mode.use_server_response")));

		// True only when the tag is enabled and the custom option is chosen; both the validator
		// and its re-run trigger depend on it.
		BooleanBinding customDateSelected = lastModEnabled.and(useCustomDateRadioButton.selectedProperty());

		ClearableTextInput customDateTextField = new ClearableTextInput();
		customDateTextField.setText(config.getLastModCustomDate());
		customDateTextField.setInputId("sitemap_export_config_last_modified_custom_date_text_field");
		// The raw text, untrimmed, is stored on every keystroke, even while the custom option is
		// not selected.
		customDateTextField.textProperty().addListener((_, _, newValue) -> config.setLastModCustomDate(newValue));
		customDateTextField.setTooltip(ControlFactory.tooltip(Messages.translate("sitemaps.export.last_modified.custom.tooltip")));

		// Re-evaluated when the text or customDateSelected changes; the date is trimmed before
		// SiteMapConfig.isValidW3cDate checks it, so surrounding spaces are not an error.
		bindCallable(customDateTextField, () -> {
			if (customDateSelected.get()) {
				String text = customDateTextField.getText();
				if (!SiteMapConfig.isValidW3cDate(text.trim())) {
					return ValidationResult.invalid(Messages.translate("sitemaps.export.last_modified.custom.invalid"));
				}
			}
			return ValidationResult.valid();
		}, customDateTextField.textProperty(), customDateSelected);

		RadioItem useCustomDateOption = new RadioItem(useCustomDateRadioButton, customDateTextField.updateEnabled());

		RadioButtonGroup lastModModeGroup = new RadioButtonGroup(List.of(
			useServerResponseOption,
			useCustomDateOption
		), Orientation.VERTICAL);

		// The saved mode is restored before the change listener is attached, so this initial
		// selection neither calls setMode nor sends an analytics event.
		SiteMapConfig$LastModMode mode = config.getLastModMode();
		switch (mode) {
			case SERVER_RESPONSE -> lastModModeGroup.select(useServerResponseRadioButton);
			case CUSTOM_DATE -> lastModModeGroup.select(useCustomDateRadioButton);
			// Raised if the config holds a mode with no matching radio button here.
			default -> throw new IllegalStateException("Unexpected value: " + mode);
		}

		// Only this listener calls setMode when the user changes the option.
		lastModModeGroup.getToggleGroup().selectedToggleProperty().addListener((_, _, newValue) -> {
			// A null toggle means no option is selected; the stored mode is left unchanged.
			if (newValue == null) {
				return;
			}

			if (newValue.equals(useServerResponseRadioButton)) {
				setMode(SiteMapConfig$LastModMode.SERVER_RESPONSE);
			} else if (newValue.equals(useCustomDateRadioButton)) {
				setMode(SiteMapConfig$LastModMode.CUSTOM_DATE);
			}
		});

		// Unticking the include checkbox greys out both options and the date field.
		lastModModeGroup.getContent().disableProperty().bind(Bindings.not(includeLastModCheckbox.selectedProperty()));

		content.getChildren().add(lastModModeGroup.getContent());

		return content;
	}

	@Override
	public Node getIcon() {
		return IconFonts.iconOf(Icon.CLOCK);
	}

	@Override
	public Optional<String> getDescription2() {
		return Optional.of(SiteUrls.getXmlSitemapUrl());
	}

	@Override
	public String getLocalizedName() {
		return Messages.translate("sitemaps.export.last_modified.title");
	}

	@Override
	public String getDevName() {
		return "Last Modified";
	}

	/**
	 * Records the change in analytics before storing the mode in the config.
	 */
	private void setMode(SiteMapConfig$LastModMode mode) {
		log.track("Set <lastmod> mode: " + mode.getDevName());
		config.setLastModMode(mode);
	}
}
