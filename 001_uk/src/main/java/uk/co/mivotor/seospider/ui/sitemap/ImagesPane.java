/*
 * Builds the image settings page of the sitemap export dialog and writes each edit straight into
 * the SiteMapConfig it was given, so there is no separate save step. createContent2 stacks an
 * optional include-images checkbox above an inner container that holds the noindex checkbox, the
 * row built by RelevantImages and the pattern box built by CDNRegexInput. The isEnabled expression
 * chosen in createContent2 is shared: it disables the inner container and decides whether
 * CDNRegexInput validates its patterns at all.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import java.util.LinkedList;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import seo.spider.links.SiteUrls;
import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.FieldValidator;
import uk.co.mivotor.utils.bg.controls.TextAreaField;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.settings.CompositeConfigItem;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.text.RegexValidator;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class ImagesPane extends CompositeConfigItem {
	/**
	 * Written by every control listener on this page; SitemapDialogs passes a working copy here,
	 * not the caller's config.
	 */
	private final SiteMapConfig config;
	/**
	 * Only PAGES adds the include-images checkbox; any other type keeps the inner controls
	 * enabled.
	 */
	private final SitemapType type;

	ImagesPane(SiteMapConfig config, SitemapType type) {
		super(Messages.translate("sitemaps.export.images.intro"));

		this.config = config;
		this.type = type;
	}

	@Override
	protected Region createContent2() {
		// The outer box holds the optional checkbox and the inner container, so disabling the
		// container never disables the checkbox that controls it.
		VBox content = new VBox(10);

		VBox innerContainer = new VBox(10);

		BooleanExpression isEnabled;
		if (type == SitemapType.PAGES) {
			CheckBox includeImagesCheckbox = SitemapDialogs.createCheckBox(Messages.translate("sitemaps.export.images.include.label"), "Include Images", config.isIncludeImages(), Messages.translate("sitemaps.export.images.include.tooltip"), config::setIncludeImages);
			content.getChildren().add(includeImagesCheckbox);

			// For PAGES the checkbox's selected property drives both the container's disabled
			// state and the regex validation, so unticking it greys out everything below and also
			// clears any regex error.
			isEnabled = includeImagesCheckbox.selectedProperty();
			innerContainer.disableProperty().bind(isEnabled.not());
		} else {
			// With no checkbox the settings always apply, so a constant true keeps the regex
			// validation always on.
			isEnabled = new SimpleBooleanProperty(true);
		}

		CheckBox includeNoindexImagesCheckbox = SitemapDialogs.createCheckBox(Messages.translate("sitemaps.export.images.include_noindex.label"), "Include Noindex Images", config.isIncludeNoindexImages(), Messages.translate("sitemaps.export.images.include_noindex.tooltip"), config::setIncludeNoindexImages);

		innerContainer.getChildren().add(includeNoindexImagesCheckbox);

		innerContainer.getChildren().addAll(
			RelevantImages(),

			CDNRegexInput(isEnabled)
		);

		content.getChildren().add(innerContainer);

		return content;
	}

	private HBox RelevantImages() {
		String tooltip = Messages.translate("sitemaps.export.images.include_relevant.tooltip");
		CheckBox includeOnlyRelevantImagesCheckbox = SitemapDialogs.createCheckBox(
			Messages.translate("sitemaps.export.images.include_relevant.label"),
			"Include only relevant images", config.isIncludeOnlyRelevantImages(),
			tooltip, config::setIncludeOnlyRelevantImages
		);

		// Editing the spinner writes the new inlink count into the config at once; the value is
		// limited to 0 through 1000000 in steps of 1.
		Spinner<Integer> spinner = new IntegerSpinnerBuilder()
			.setElementId("sitemap_export_config_images_only_relevant_spinner")
			.setDescription(tooltip)
			.setMin(0)
			.setMax(1000000)
			.setInitial(config.getRelevantImagesInlinks())
			.setStep(1)
			.setListener((_, _, newValue) -> config.setRelevantImagesInlinks(newValue))
			.build().getSpinner();
		// The spinner stays editable only while its own checkbox is ticked, on top of the
		// container-wide disabling used for PAGES.
		spinner.disableProperty().bind(includeOnlyRelevantImagesCheckbox.selectedProperty().not());

		Label includeOnlyRelevantImagesSuffixLabel = new Label(Messages.translate("sitemaps.export.images.include_relevant_suffix.label"));
		// The suffix label reuses the checkbox tooltip so the whole row explains the same setting.
		includeOnlyRelevantImagesSuffixLabel.setTooltip(ControlFactory.tooltip(tooltip));
		HBox onlyRelevantImagesBox = new HBox(10, includeOnlyRelevantImagesCheckbox, spinner, includeOnlyRelevantImagesSuffixLabel);
		onlyRelevantImagesBox.setAlignment(Pos.CENTER_LEFT);

		return onlyRelevantImagesBox;
	}

	private VBox CDNRegexInput(BooleanExpression isEnabled) {
		// Text input
		Label cdnRegexesLabel = new Label(Messages.translate("sitemaps.export.images.regex_list.label"));
		Tooltip cdnRegexesTooltip = ControlFactory.tooltip(Messages.translate("sitemaps.export.images.regex_list.tooltip"));
		cdnRegexesLabel.setTooltip(cdnRegexesTooltip);

		TextAreaField cdnRegexesInput = new TextAreaField("", FieldValidator.BOTTOM);
		cdnRegexesInput.setInputId("sitemap_export_config_images_cdn_regexes_text_area");
		// Shows the stored patterns one per line; String.lines splits on any line ending, so
		// joining with the platform separator reads back as the same list.
		cdnRegexesInput.setText(String.join(System.lineSeparator(), config.getImageCDNRegexes()));
		// On each edit the whole text is re-parsed into the config: lines are trimmed and blank
		// ones dropped, so " a\n\n b " is stored as the list [a, b].
		cdnRegexesInput.textProperty().addListener(_ -> {
			config.setImageCDNRegexes(cdnRegexesInput.getText()
				.lines()
				.map(String::trim)
				.filter(s -> !s.isEmpty())
				.collect(Collectors.toCollection(LinkedList::new))
			);
		});
		cdnRegexesInput.setTooltip(cdnRegexesTooltip);
		// The validator is re-run whenever the text or isEnabled changes, so toggling the
		// include-images checkbox updates the error state at once.
		bindCallable(cdnRegexesInput, () -> {
			// While the section is disabled its patterns are reported valid, so a bad pattern
			// cannot flag a page the user has switched off.
			if (!isEnabled.get()) {
				return ValidationResult.valid();
			}

			return RegexValidator.validateRegexes(cdnRegexesInput.getText()
				.lines()
				.map(String::trim)
				.toList()
			);
		}, cdnRegexesInput.textProperty(), isEnabled);

		// The node returned here, not the raw field, is what the layout holds and stretches
		// vertically.
		Node cdnRegexesInputNode = cdnRegexesInput.updateEnabled();

		VBox inputBox = new VBox(10);
		inputBox.getChildren().addAll(cdnRegexesLabel, cdnRegexesInputNode);
		inputBox.setFillWidth(true);
		VBox.setVgrow(cdnRegexesInputNode, Priority.ALWAYS);

		return inputBox;
	}

	@Override
	public Node getIcon() {
		return IconFonts.iconOf(Icon.IMAGES);
	}

	@Override
	public Optional<String> getDescription2() {
		return Optional.of(SiteUrls.getXmlSitemapUrl());
	}

	@Override
	public String getLocalizedName() {
		return Messages.translate("sitemaps.export.images.title");
	}

	@Override
	public String getDevName() {
		return "Images";
	}
}
