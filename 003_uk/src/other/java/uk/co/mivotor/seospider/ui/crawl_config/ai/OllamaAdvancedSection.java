/*
 * Builds the advanced Ollama panel from the AI config's Ollama settings. It has three text fields,
 * for the server URL, the completions path and the embeddings path, each reading and writing the
 * config through its getter and setter and each with a Reset value. A model field is bound to the
 * page content limits config. All nodes are created once in the constructor, and buildContent only
 * stacks them vertically.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.Node;
import javafx.scene.layout.VBox;

import seo.spider.config.OllamaAiAdvancedConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;

/** Advanced Ollama settings: server URL and API paths, each with a Reset button. */
public final class OllamaAdvancedSection extends ConfigPanel {
	/**
	 * Built in the constructor so that buildContent only has to lay out existing nodes.
	 */
	private final Node serverUrlNode;
	private final Node completionsPathNode;
	private final Node embeddingsPathNode;
	private final Node modelNode;

	public OllamaAdvancedSection(final ConfigContext ctx) {
		super(ctx, "configuration.ollama.advanced.title", "configuration.ollama.advanced.intro");

		final OllamaAiAdvancedConfig config = configContext.getSpiderConfig()
				.getAiConfig()
				.getOllamaConfig();

		serverUrlNode = new ServerUrlField(
				Messages.get("configuration.ai.config.account.server_url"),
				"configuration_ai_url_origin_field",
				config::getServerUrl,
				config::setServerUrl,
				"http://localhost:11434")
				.getNode();

		// Each path field writes straight to the config on every text change, so no separate save
		// step is needed.
		completionsPathNode = new ServerUrlField(
				Messages.get("configuration.ollama.advanced.completions_path"),
				"configuration_ai_completions_path_field",
				config::getCompletionsModelPath,
				config::setCompletionsModelPath,
				"/api/generate")
				.getNode();

		embeddingsPathNode = new ServerUrlField(
				Messages.get("configuration.ollama.advanced.embeddings_path"),
				"configuration_ai_embeddings_path_field",
				config::getEmbeddingsModelPath,
				config::setEmbeddingsModelPath,
				"/api/embeddings")
				.getNode();

		modelNode = new AiModelField(config.getPageContentLimitsConfig()).getNode();
	}

	@Override
	protected final Node buildContent() {
		// The 30-pixel spacing separates the four titled panels.
		final VBox root = new VBox(30.0);
		root.getChildren().addAll(serverUrlNode, completionsPathNode, embeddingsPathNode, modelNode);
		return root;
	}
}
