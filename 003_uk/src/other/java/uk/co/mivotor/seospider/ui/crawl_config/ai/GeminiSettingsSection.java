/*
 * Configures a Gemini AI row. Its connection test passes the current model name and the API name
 * of the selected model category. Changing the category through the dropdown calls onChange,
 * stores the new category, pushes that category's default model into the state's refresh property
 * and rebuilds the row. Applying state replaces the info's model with the one ModelDefaults
 * resolves for that info and configuration.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.GeminiModelCategory;
import seo.spider.results.ResultsStore;

import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.models.ModelDefaults;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.util.WindowUtils;

final class GeminiSettingsSection extends AbstractAiRow {
	/**
	 * Read each time a test runs, so the test uses the model name selected at that moment.
	 */
	private final Supplier<String> modelNameSupplier;

	GeminiSettingsSection(final GeminiInfo aiInfo,
						  final Supplier<String> modelNameSupplier,
						  final SpiderConfigPersistableState persistableState,
						  final ResultsStore resultsStore) {
		super(aiInfo, persistableState, resultsStore);
		this.modelNameSupplier = modelNameSupplier;
	}

	@Override
	protected final Optional<GeminiInfo> testConnection() {
		return AiConnectionTest.run(
				AiProviders.getProviders(),
				WindowUtils.getWindow(config),
				modelNameSupplier.get(),
				(GeminiInfo) aiInfo,
				connectionConfig,
				((GeminiInfo) aiInfo).getModelCategory().getApiName(),
				results
		);
	}

	/**
	 * The model is replaced by whatever the defaults resolve for this info and configuration.
	 */
	protected static void applyModel(final GeminiInfo info, final SpiderConfigPersistableState config) {
		info.setModel(ModelDefaults.forInfo(info).resolve(config, info));
	}

	@Override
	protected final boolean isGeminiCategory() {
		return ((GeminiInfo) aiInfo).getModelCategory() == GeminiModelCategory.GEMINI;
	}

	@Override
	protected final DropDown<GeminiModelCategory> createCategoryDropdown(final VoidCallback onChange) {
		final DropDown<GeminiModelCategory> dropdown =
				new DropDown<>(Stream.of(GeminiModelCategory.values()).toList(), GeminiModelCategory::getLabel);
		dropdown.setTooltip(Messages.translate("configuration.gemini.model_category.dropdown.tooltip"));
		dropdown.setId("configuration_ai_category_type_dropdown");
		dropdown.setSelectedValue(((GeminiInfo) aiInfo).getModelCategory());
		// The steps run in order: notify the change, store the category, publish the category's
		// default model, then rebuild the row to show it.
		dropdown.setOnAction((final GeminiModelCategory category) -> {
			onChange.call();
			((GeminiInfo) aiInfo).setModelCategory(category);
			persistableState.refreshProperty.set(category.getDefaultModel());
			rebuildBox();
		});
		return dropdown;
	}

	@Override
	protected final void applyState(final AiInfo aiInfo, final SpiderConfigPersistableState persistableState) {
		applyModel((GeminiInfo) aiInfo, persistableState);
	}
}
