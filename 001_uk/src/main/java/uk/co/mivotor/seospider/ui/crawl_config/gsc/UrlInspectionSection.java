/*
 * Offers the URL inspection settings: an enable checkbox and two dependent options, each written
 * straight into the SpiderGSCUrlInspectionConfig from the persistable UI state, plus a line of
 * request counts. The checkboxes are built once in the constructor and reused by buildContent,
 * which places them under an informational note and above the counts.
 */
package uk.co.mivotor.seospider.ui.crawl_config.gsc;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.function.Supplier;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import seo.spider.config.SpiderGSCUrlInspectionConfig;

import uk.co.mivotor.seospider.api.request.ApiRequestQueueStats;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleServiceTab;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

public final class UrlInspectionSection extends GoogleServiceTab {

	/**
	 * Read from the persistable UI state; each checkbox writes its setting here through the setter
	 * passed to factory.checkBox.
	 */
	private final SpiderGSCUrlInspectionConfig inspectionConfig;

	private final CheckBox enableCheckBox;
	private final CheckBox ignoreNonIndexableCheckBox;
	private final CheckBox multiplePropertiesCheckBox;

	private final Supplier<ApiRequestQueueStats> accountSupplier;

	private final ReadOnlyBooleanProperty loggedInProperty;

	public UrlInspectionSection(AccountTabContext config, Supplier<ApiRequestQueueStats> accountSupplier, ReadOnlyBooleanProperty loggedInProperty) {
		super(config, "configuration.gsc.url_inspection.title", translate("configuration.gsc.url_inspection.intro"));

		this.inspectionConfig = config.ui().getPersistableState().getGSCUrlInspectionConfig();
		this.accountSupplier = accountSupplier;
		this.loggedInProperty = loggedInProperty;

		this.enableCheckBox = factory.checkBox(
				translate("configuration.gsc.url_inspection.checkbox.label"),
				translate("configuration.gsc.url_inspection.checkbox.tooltip"),
				inspectionConfig.isConfigSelected(), inspectionConfig::setConfigSelected);

		this.ignoreNonIndexableCheckBox = factory.checkBox(
				translate("configuration.gsc.url_inspection.ignore_non_indexable.checkbox.label"),
				translate("configuration.gsc.url_inspection.ignore_non_indexable.checkbox.tooltip"),
				inspectionConfig.isIgnoreNonIndexable(), inspectionConfig::setIgnoreNonIndexable);

		this.multiplePropertiesCheckBox = factory.checkBox(
				translate("configuration.gsc.url_inspection.use_multiple_properties.label"),
				translate("configuration.gsc.url_inspection.use_multiple_properties.tooltip"),
				inspectionConfig.isUseMultipleProperties(), inspectionConfig::setUseMultipleProperties);

		// The two dependent checkboxes are disabled whenever enable is unchecked, and the binding
		// keeps tracking the enable box, so toggling it flips both at once. Their selected values
		// stay as they were while disabled.
		BooleanBinding isEnabledBind = enableCheckBox.selectedProperty().not();

		ignoreNonIndexableCheckBox.disableProperty().bind(isEnabledBind);
		multiplePropertiesCheckBox.disableProperty().bind(isEnabledBind);
	}

	@Override
	protected final Node buildContent() {
		VBox parent = new VBox(10);

		parent.getChildren().add(InfoBox.infoBox(AlertType.INFO,
				TextFlows.newTextFlow(
						translate("configuration.gsc.url_inspection.footer", "https://developers.google.com/search/blog/2022/01/url-inspection-api#usage-limits"))));

		parent.getChildren().add(enableCheckBox);
		parent.getChildren().add(ignoreNonIndexableCheckBox);
		parent.getChildren().add(multiplePropertiesCheckBox);

		// The three counts are read from the supplier once, when the content is built, so the line
		// shows a snapshot that won't change until buildContent runs again. They fill the
		// translated counts message, which is wrapped in a font tag to set its colour.
		TextFlow request = TextFlows.newTextFlow("<font color='#686868'>" + translate("configuration.gsc.url_inspection.counts",
				accountSupplier.get().getSuccessfulRequests(),
				accountSupplier.get().getFailedRequests(),
				accountSupplier.get().getUrlsRequested()) + "</font>");
		// Visible only while the user is logged in and inspection is enabled; both parts are
		// observed, so the line hides or shows as either one changes.
		request.visibleProperty().bind(loggedInProperty.and(enableCheckBox.selectedProperty()));

		parent.getChildren().add(request);

		return parent;
	}
}
