/*
 * Wraps one OllamaInfo entry in a section whose content comes from a panel built for that entry.
 * The constructor builds the panel, calls its id1434253325, then hands the panel's node, the
 * binding and the add, remove and update callbacks to inherited setup. On a config load, the entry
 * and state go to a static method of the panel class, and then the panel's id142006137 runs.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.function.Consumer;

import javafx.beans.binding.BooleanBinding;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;

public final class OllamaInfoSection extends id1986286646 {

	private final OllamaInfo ollamaInfo;
	private final id1822181302 panel;

	public OllamaInfoSection(
			final OllamaInfo ollamaInfo,
			final SpiderConfigPersistableState spiderConfig,
			final seo.spider.results.CrawlSessionResults result,
			final Consumer<OllamaInfoSection> onAdd,
			final Consumer<OllamaInfoSection> onRemove,
			final Consumer<OllamaInfoSection> onUpdate,
			final BooleanBinding all) {
		this.ollamaInfo = ollamaInfo;
		panel = new id1822181302(this.ollamaInfo, spiderConfig, result);
		// Called before the panel's node is read on the next line.
		panel.id1434253325();
		id1986286646(all, onAdd, onRemove, onUpdate, panel.id1986286646());
	}

	@Override
	public void id1986286646(final SpiderConfigPersistableState spiderConfig) {
		id1822181302.id1986286646(ollamaInfo, spiderConfig);
		panel.id142006137();
	}

	@Override
	public AbstractAiInfo id142006137() {
		// Returns the same OllamaInfo object the section was built with.
		return ollamaInfo;
	}

}
