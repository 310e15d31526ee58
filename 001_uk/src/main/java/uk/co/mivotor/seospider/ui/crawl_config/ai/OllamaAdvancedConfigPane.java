/*
 * Builds the Ollama advanced settings section. Each control is bound to a getter/setter pair or
 * sub-config of the OllamaAiAdvancedConfig taken from the exclude config, so edits write straight
 * into that object. Five controls are built once in the constructor and reused, while the system
 * prompt editor and timeout spinner are created again on each buildContent call.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.VBox;

import seo.spider.config.OllamaAiAdvancedConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;

public final class OllamaAdvancedConfigPane extends ConfigSection
{
	/**
	 * One analytics label is shared by every control in this section.
	 */
	private static final AnalyticsTracker TITLE = new AnalyticsTracker("Ollama Config UI");

	private final Node serverUrlField;
	private final Node completionsPathField;
	private final Node embeddingsPathField;
	private final Node contentTypeDropdown;
	private final Node missingContentReplacementField;

	public OllamaAdvancedConfigPane(CrawlConfigContext context)
	{
		super(context, "configuration.ollama.advanced.title", "configuration.ollama.advanced.intro");
		// parentPane is inherited from ConfigSection and is only read after the super call has
		// run.
		OllamaAiAdvancedConfig advancedConfig = parentPane.getConfig().getExcludeConfig().getOllamaAiAdvancedConfig();

		// Each ResettableTextField gets the config's getter and setter plus a literal as its last
		// argument; only the built node is kept.
		serverUrlField = new ResettableTextField(TITLE, "configuration.ai.config.account.server_url", "configuration_ai_url_origin_field",
			advancedConfig::getServerUrl,
			advancedConfig::setServerUrl,
			"http://localhost:11434").getNode();
		completionsPathField = new ResettableTextField(TITLE, "configuration.ollama.advanced.completions_path", "configuration_ai_completions_path_field",
			advancedConfig::getCompletionsModelPath,
			advancedConfig::setCompletionsModelPath,
			"/api/generate").getNode();
		embeddingsPathField = new ResettableTextField(TITLE, "configuration.ollama.advanced.embeddings_path", "configuration_ai_embeddings_path_field",
			advancedConfig::getEmbeddingsModelPath,
			advancedConfig::setEmbeddingsModelPath,
			"/api/embeddings").getNode();
		contentTypeDropdown = new AiContentLimitPane(TITLE, advancedConfig.getPageContentLimits()).getContent();
		missingContentReplacementField = new MissingContentReplacementField(TITLE, advancedConfig.getMissingContentConfig(), "configuration_ai_missing_content_replacement_field").getNode();
	}

	@Override
	protected Node buildContent()
	{
		VBox vbox = new VBox(30);

		// The config is fetched again here rather than stored, so the new editor and spinner bind
		// to whatever advanced config the context holds at build time.
		OllamaAiAdvancedConfig advancedConfig = parentPane.getConfig().getExcludeConfig().getOllamaAiAdvancedConfig();
		// Children stack top to bottom in this order with 30px spacing; the timeout spinner is
		// given 120 as its last argument.
		vbox.getChildren().addAll(
			serverUrlField,
			new SystemPromptEditor(TITLE, Messages.translate("configuration.ai.advanced.system_prompt"), "configuration_ai_system_prompt_field",
				advancedConfig::getSystemPrompt,
				advancedConfig::setSystemPrompt,
				"").getView(),
			new RequestTimeoutSpinner(TITLE, Messages.translate("configuration.ai.advanced.connection_timeout"),
				Messages.translate("configuration.ai.advanced.connection_timeout_tooltip"),
				advancedConfig::getConnectionTimeoutSecs,
				advancedConfig::setConnectionTimeoutSecs,
				120).getView(),
			completionsPathField,
			embeddingsPathField,
			contentTypeDropdown,
			missingContentReplacementField
		);

		return vbox;
	}
}
