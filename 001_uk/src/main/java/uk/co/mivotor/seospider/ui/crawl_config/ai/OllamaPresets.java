package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;

import javafx.beans.binding.BooleanBinding;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.results.CrawlSessionResults;

/**
 * Editor for an Ollama model configuration.
 */
public final class OllamaPresets extends AbstractAiEditor {
	/** Ollama model configuration instance. */
	private final OllamaInfo info;


	/**
	 * Initialise Ollama pane.
	 * @param model Filled out Ollama model with preconfigured values.
	 * @param state The persistable state, to save attributes to.
	 * @param results the crawlsession results instance.
	 * @param listener the first editor callback.
	 * @param fileDialog the second editor callback.
	 * @param editorResult the third editor callback.
	 * @param okDisabled The window OK button's disabled property, which this panel will update.
	 * @param context the context passed to the config pane.
	 */
	public OllamaPresets(final OllamaInfo model, final SpiderConfigPersistableState state, final CrawlSessionResults results,
			final Consumer listener, final Consumer fileDialog,
			final Consumer editorResult, final BooleanBinding okDisabled, final OllamaConfigTab context) {
		// Despite the class name, this is a single-model editor and not a preset list.
		info = model;
		OllamaConfigPane configPane = new OllamaConfigPane(info, state, results, context);
		// The pane must be built before createActionButtons receives it.
		configPane.rebuild();
		// Links the OK button's disabled binding and the three callbacks to this pane.
		createActionButtons(okDisabled, listener, fileDialog, editorResult, configPane);

	}

	@Override
	public AbstractAiInfo getInfo() {
		return info;
	}
}
