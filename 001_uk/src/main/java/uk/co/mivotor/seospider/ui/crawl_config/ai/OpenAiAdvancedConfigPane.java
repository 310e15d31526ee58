/*
 * Builds the scrollable section of advanced OpenAI settings. Each control reads and writes the
 * OpenAiAdvancedConfig from the parent pane's config through getter and setter method references.
 * The content limit and missing content nodes are built once in the constructor and reused. The
 * other controls are created again on each buildContent call. Every control shares one static
 * analytics tracker.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.layout.VBox;

import seo.spider.config.OpenAiAdvancedConfig;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.SpinnerOption;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.controls.BorderWrapper;

/**
 * Holds the configuration for the advanced openai api settings
 * Allows users to edit url, system message, request rate, timeout, etc.
 */
public final class OpenAiAdvancedConfigPane extends ConfigSection {

	/**
	 * A single tracker shared by all instances and passed to every control this section creates.
	 */
	private static final AnalyticsTracker logger = new AnalyticsTracker("OpenAI Config UI");

	/**
	 * Built once from the page content limits config and added again by each buildContent call.
	 */
	private final Node apiKeyNode;
	private final Node missingContentNode;

	public OpenAiAdvancedConfigPane(CrawlConfigContext context) {
		super(context, "configuration.openai.advanced.title", "configuration.openai.advanced.intro");
		// parentPane is read right after the superclass constructor, which must have set it
		// already.
		final OpenAiAdvancedConfig openAiConfig = parentPane.getConfig().getExcludeConfig().getOpenAiAdvancedConfig();
		apiKeyNode = new AiContentLimitPane(logger, openAiConfig.getPageContentLimitsConfig()).getContent();
		missingContentNode = new MissingContentReplacementField(
				logger,
				openAiConfig.getMissingContentConfig(),
				"configuration_ai_missing_content_replacement_field").getNode();
	}

	@Override
	protected final Node buildContent() {
		final VBox container = new VBox(20);
		container.setPadding(new Insets(10));
		container.setFillWidth(true);
		final OpenAiAdvancedConfig openAiConfig = parentPane.getConfig().getExcludeConfig().getOpenAiAdvancedConfig();
		// The server URL field reads and writes the config through the getter and setter
		// references.
		container.getChildren().add(new ResettableTextField(
				logger,
				"configuration.ai.config.account.server_url",
				"configuration_ai_url_origin_field",
				openAiConfig::getServerUrl,
				openAiConfig::setServerUrl,
				"https://api.openai.com").getNode());
		// The requests-per-minute spinner and the auto RPM checkbox sit in one titled border.
		final VBox requestsBox = new VBox(10);
		final Node requestsSpinner = new SpinnerOption(logger,
				"configuration.openai.advanced.requests_per_minute",
				Messages.translate("configuration.openai.advanced.requests_per_minute.tooltip"),
				openAiConfig::getMaxRequestsPerMinute,
				openAiConfig::setMaxRequestsPerMinute,
				60).getContent();
		// The checkbox starts from isUseAutoRpm and writes each toggle straight to the config
		// through setUseAutoRpm.
		final CheckBox autoRpmCheckBox = ControlFactory.checkBox(
				Messages.translate("configuration.openai.advanced.use_auto_rpm"),
				openAiConfig.isUseAutoRpm(),
				openAiConfig::setUseAutoRpm);
		autoRpmCheckBox.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.openai.advanced.use_auto_rpm.tooltip")));
		requestsBox.getChildren().addAll(requestsSpinner, autoRpmCheckBox);
		container.getChildren().add(BorderWrapper.wrapWithTitle(Messages.translate("configuration.openai.advanced.requests_per_minute"), requestsBox));
		container.getChildren().add(new SystemPromptEditor(
				logger,
				Messages.translate("configuration.ai.advanced.system_prompt"),
				"configuration_ai_system_prompt_field",
				openAiConfig::getSystemPrompt,
				openAiConfig::setSystemPrompt,
				"").getView());
		container.getChildren().add(new RequestTimeoutSpinner(
				logger,
				Messages.translate("configuration.ai.advanced.connection_timeout"),
				Messages.translate("configuration.ai.advanced.connection_timeout_tooltip"),
				openAiConfig::getConnectionTimeoutSecs,
				openAiConfig::setConnectionTimeoutSecs,
				120).getView());
		container.getChildren().add(apiKeyNode);
		container.getChildren().add(missingContentNode);

		// The model URL paths pane and the HTTP headers pane receive the whole exclude config
		// rather than only the OpenAI part. The headers pane also receives this section.
		container.getChildren().add(BorderWrapper.wrapWithTitle(Messages.translate("configuration.openai.advanced.model_url_paths"), new OpenAiAdvancedPane(logger, parentPane.getConfig().getExcludeConfig()).getNode()));
		container.getChildren().add(BorderWrapper.wrapWithTitle(Messages.translate("configuration.openai.advanced.http_headers"), new HttpHeadersConfigPane(parentPane.getConfig().getExcludeConfig(), this).createContent()));

		// With fitToWidth set and no horizontal bar, the container stretches to the pane's width
		// and scrolls only vertically.
		final ScrollPane scrollPane = new ScrollPane(container);
		scrollPane.setFitToWidth(true);
		scrollPane.setHbarPolicy(ScrollBarPolicy.NEVER);
		scrollPane.getStyleClass().add("thin-border");

		return scrollPane;
	}
}
