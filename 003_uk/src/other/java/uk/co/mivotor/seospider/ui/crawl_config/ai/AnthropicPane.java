/*
 * Builds one Anthropic row: an AnthropicInfoEditor for the given info is created, its model is
 * selected, and buildRow wraps it with duplicate, revert and save-preset callbacks plus the
 * browser-running binding. applyState writes the persisted state into the info through the
 * editor's static method, then refreshes the editor to show it.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.binding.BooleanBinding;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.results.CrawlSessionResults;

public final class AnthropicPane extends PaneItemBase
{
	private final AnthropicInfo info;
	private final AnthropicInfoEditor panel;

	public AnthropicPane(AnthropicInfo info, Supplier<String> secretKey, SpiderConfigPersistableState persistableState,
	                     CrawlSessionResults results, Consumer<AnthropicPane> onDuplicate,
	                     Consumer<AnthropicPane> onRevert, Consumer<AnthropicPane> onSavePreset,
	                     BooleanBinding browserRunning)
	{
		this.info = info;
		this.panel = new AnthropicInfoEditor(this.info, secretKey, persistableState, results);
		// The model is selected before the row is built.
		panel.selectModel();

		buildRow(browserRunning, onDuplicate, onRevert, onSavePreset, panel.getNode());
	}

	@Override
	public final void applyState(SpiderConfigPersistableState state)
	{
		AnthropicInfoEditor.applyState(info, state);
		// The editor is refreshed only after the info has been updated.
		panel.refresh();
	}

	@Override
	public final AbstractAiInfo getInfo()
	{
		return info;
	}
}
