/*
 * Specializes the shared prompt editor base id142006137 for Ollama models, which take no API key.
 * It builds the Optional result of id185793919, provides the model-category dropdown, and
 * refreshes an OllamaInfo from the spider config. It also keeps the prompt field's model in step
 * with the content type, so image content uses "llava".
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.config.ai.ollama.OllamaModelCategory;

final class OllamaPromptEditor extends id142006137
{
	OllamaPromptEditor(final OllamaInfo info,
					   final SpiderConfigPersistableState config,
					   final seo.spider.results.id1801461608 aiProvider)
	{
		super(info, config, aiProvider);
	}

	@Override protected final Optional<OllamaInfo> id185793919()
	{
		// The model name is taken from the info's current category at call time.
		return id1042291041.id1986286646(
				uk.co.mivotor.seospider.api.ai.id896187477.id185793919(),
				uk.co.mivotor.utils.V.g.id142006137.id1986286646(id406866189),
				"", // no API key
				(OllamaInfo) id1986286646_2,
				id142006137_2,
				((OllamaInfo) id1986286646_2).id284993349().id1986286646(),
				id185793919_2
		);
	}

	/**
	 * Static so an info can be refreshed without an editor instance. The info is both the input to
	 * the Ollama helper and the target that receives its result.
	 */
	protected static void updateInfo(final OllamaInfo ollamaInfo, final SpiderConfigPersistableState config)
	{
		ollamaInfo.id1986286646(uk.co.mivotor.seospider.api.f.id1434253325.id1986286646(ollamaInfo).id1986286646(config, ollamaInfo));
	}

	/**
	 * Run after a content-type change (see PromptTesterControls). IMAGE forces "llava". Any other
	 * type replaces "llava" with the category's id406866189() value and leaves another model as it
	 * is. For example, going from IMAGE to HTML while the info reports "llava" restores the
	 * category's value, but a model named "mistral" would stay.
	 */
	@Override protected final void id()
	{
		// Image content type => llava model
		if (((OllamaInfo) id1986286646_2).id142006137() == AiContentType.IMAGE)
		{
			id_2.promptField.id1986286646("llava");
		}
		else if (((OllamaInfo) id1986286646_2).id1986286646().equals("llava"))
		{
			// Switch away from llava to the category's model
			id_2.promptField.id1986286646(((OllamaInfo) id1986286646_2).id284993349().id406866189());
		}
	}

	@Override protected final boolean id406866189()
	{
		// True only for CHAT_COMPLETION; every other OllamaModelCategory gives false.
		return ((OllamaInfo) id1986286646_2).id284993349() == OllamaModelCategory.CHAT_COMPLETION;
	}

	@Override protected final uk.co.mivotor.utils.V.a.id1575318163<OllamaModelCategory> id1986286646(final uk.co.mivotor.utils.q.id142006137 updateModelName)
	{
		final uk.co.mivotor.utils.V.a.id1575318163<OllamaModelCategory> modelCategoryCombo = new uk.co.mivotor.utils.V.a.id1575318163<>(
				Stream.of(OllamaModelCategory.values()).toList(), OllamaModelCategory::id185793919);

		modelCategoryCombo.id142006137(
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ollama.model_category.dropdown.tooltip"));
		modelCategoryCombo.id1986286646("configuration_ai_category_type_dropdown");
		modelCategoryCombo.id1986286646(((OllamaInfo) id1986286646_2).id284993349());
		modelCategoryCombo.id1986286646(
				(Consumer<OllamaModelCategory>) modelCategory ->
				{
					// Runs before the new category is stored, so the callback still sees the old
					// category.
					updateModelName.call();
					((OllamaInfo) id1986286646_2).id1986286646(modelCategory); // Update the config's category
					id_2.promptField.id1986286646(modelCategory.id406866189()); // Update the UI
					// Called last, after both the info and the prompt field reflect the new
					// category.
					id1434253325();
				});

		return modelCategoryCombo;
	}

	@Override protected final void id1986286646(final AiInfo aiInfo, final SpiderConfigPersistableState config)
	{
		// The cast throws ClassCastException if the base passes any AiInfo that is not an
		// OllamaInfo.
		updateInfo((OllamaInfo) aiInfo, config);
	}
}
