/*
 * One removable row for an OpenAI preset: wraps an OpenAiInfoEditor in the shared row layout and
 * returns the info it edits. Reapplying saved state updates the info, then refreshes the editor.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.binding.BooleanBinding;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.results.CrawlSessionResults;

public final class OpenAiAccountPane extends AbstractAiRow {

	private final OpenAiInfo info;
	private final OpenAiInfoEditor panel;

	public OpenAiAccountPane(
			OpenAiInfo info,
			Supplier<String> apiKeySupplier,
			SpiderConfigPersistableState state,
			CrawlSessionResults results,
			Consumer<OpenAiAccountPane> onRemoveMe,
			Consumer<OpenAiAccountPane> onChangeModelMixture,
			Consumer<OpenAiAccountPane> onChangeActiveModels,
			BooleanBinding availability
	){
		this.info = info;
		panel = new OpenAiInfoEditor(info, apiKeySupplier, state, results);
		// Must be initialised before buildRow, which takes the editor's node.
		panel.initialise();
		buildRow(availability, onRemoveMe, onChangeModelMixture, onChangeActiveModels, panel.getNode());
	}

	@Override
	public final void applyState(SpiderConfigPersistableState state) {
		// The info is updated first so the refresh shows the new values.
		OpenAiInfoEditor.applyState(info, state);
		panel.refresh();
	}

	@Override
	public final AbstractAiInfo getInfo() {
		return info;
	}
}
