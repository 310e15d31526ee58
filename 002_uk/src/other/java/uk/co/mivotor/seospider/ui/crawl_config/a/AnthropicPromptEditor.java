/*
 * Specializes the shared prompt editor base id142006137 for Anthropic models. It builds the
 * Optional result of id185793919 from the current info, provides the model-category dropdown, and
 * refreshes an AnthropicInfo from the spider config. Choosing a category writes it into the info
 * and puts that category's id406866189() value into promptField.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.config.ai.anthropic.AnthropicModelCategory;

final class AnthropicPromptEditor extends id142006137
{
	/**
	 * Queried on every id185793919 call, so a key changed after construction is still used.
	 */
	private final Supplier<String> apiKeySupplier;

	AnthropicPromptEditor(final AnthropicInfo info,
						  final Supplier<String> apiKeySup,
						  final SpiderConfigPersistableState config,
						  final seo.spider.results.id1801461608 aiProvider)
	{
		super(info, config, aiProvider);
		this.apiKeySupplier = apiKeySup;
	}

	@Override protected final Optional<AnthropicInfo> id185793919()
	{
		// The model name comes from the info's current category at call time, so a category change
		// is reflected in the next call.
		return id1042291041.id1986286646(
				uk.co.mivotor.seospider.api.ai.id896187477.id406866189(),
				uk.co.mivotor.utils.V.g.id142006137.id1986286646(id406866189),
				apiKeySupplier.get(),
				(AnthropicInfo) id1986286646_2,
				id142006137_2,
				((AnthropicInfo) id1986286646_2).id284993349().id1986286646(),
				id185793919_2
			   );
	}

	/**
	 * Static so an info can be refreshed without an editor instance. The info is both the input to
	 * the Anthropic helper and the target that receives its result.
	 */
	protected static void updateInfo(final AnthropicInfo anthropicInfo, final SpiderConfigPersistableState config)
	{
		anthropicInfo.id1986286646(uk.co.mivotor.seospider.api.anthropic.id.id1986286646(anthropicInfo).id1986286646(config, anthropicInfo));
	}

	@Override protected final boolean id406866189()
	{
		// True only for CLAUDE; every other AnthropicModelCategory gives false.
		return ((AnthropicInfo) id1986286646_2).id284993349() == AnthropicModelCategory.CLAUDE;
	}

	@Override protected final uk.co.mivotor.utils.V.a.id1575318163<AnthropicModelCategory> id1986286646(final uk.co.mivotor.utils.q.id142006137 updateModelName)
	{
		final uk.co.mivotor.utils.V.a.id1575318163<AnthropicModelCategory> modelCategoryCombo = new uk.co.mivotor.utils.V.a.id1575318163<>(
				Stream.of(AnthropicModelCategory.values()).toList(),
				AnthropicModelCategory::id185793919
		);

		modelCategoryCombo.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.anthropic.model_category.dropdown.tooltip"));
		modelCategoryCombo.id1986286646("configuration_ai_category_type_dropdown");
		modelCategoryCombo.id1986286646(((AnthropicInfo) id1986286646_2).id284993349());
		modelCategoryCombo.id1986286646(
				(Consumer<AnthropicModelCategory>) modelCategory ->
				{
					// Runs before the new category is stored, so the callback still sees the old
					// category.
					updateModelName.call();
					((AnthropicInfo) id1986286646_2).id1986286646(modelCategory); // Update the config's category
					id_2.promptField.id1986286646(modelCategory.id406866189()); // Update the UI
					// Called last, after both the info and the prompt field reflect the new
					// category.
					id1434253325();
				});

		return modelCategoryCombo;
	}

	@Override
	protected final void id1986286646(final AiInfo aiInfo, final SpiderConfigPersistableState config)
	{
		// The cast throws ClassCastException if the base passes any AiInfo that is not an
		// AnthropicInfo.
		updateInfo((AnthropicInfo) aiInfo, config);
	}
}
