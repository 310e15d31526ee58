/*
 * Wraps one OpenAiInfo for the prompt list. It creates an id1114862765 editor for the info and
 * calls its id1434253325 once. It then hands the editor's node, the duplicate, edit and remove
 * callbacks, and the selectNothing binding to the base id1986286646.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.binding.BooleanBinding;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;

public final class OpenAiPromptEditor extends id1986286646
{
	private final OpenAiInfo info;
	private final id1114862765 editor;

	public OpenAiPromptEditor(final OpenAiInfo info,
							  final Supplier<String> apiKeySup,
							  final SpiderConfigPersistableState config,
							  final seo.spider.results.CrawlSessionResults aiProvider,
							  final Consumer<OpenAiPromptEditor> duplicateAction,
							  final Consumer<OpenAiPromptEditor> editAction,
							  final Consumer<OpenAiPromptEditor> removeAction,
							  final BooleanBinding selectNothing)
	{
		this.info = info;
		this.editor = new id1114862765(this.info, apiKeySup, config, aiProvider);
		// Called before the editor's node is taken and passed to the base below.
		editor.id1434253325();
		id1986286646(selectNothing, duplicateAction, editAction, removeAction, editor.id1986286646());
	}

	@Override public final void id1986286646(final SpiderConfigPersistableState config)
	{
		// The info is refreshed from the config first and the editor's id142006137 runs
		// afterwards, so the editor works on the updated info.
		id1114862765.id1986286646(info, config);
		editor.id142006137();
	}

	@Override public final AbstractAiInfo id142006137()
	{
		// Returns the same instance the editor was built with.
		return info;
	}
}
