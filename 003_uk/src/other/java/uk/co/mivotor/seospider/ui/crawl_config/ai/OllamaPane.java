/*
 * Edits an Ollama prompt, adding model-category handling to the shared AiPromptEditor. The
 * category dropdown sets the category on the info, resets the model to that category's default and
 * reselects it. Image content always uses the "llava" model. Saving state goes through
 * OllamaFormats, which derives the model from the persisted state.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Optional;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.config.ai.ollama.OllamaModelCategory;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.api.ai.ApiConnects;
import uk.co.mivotor.seospider.api.ollama.OllamaFormats;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.helpers.WindowUtils;

final class OllamaPane extends AiPromptEditor
{
	OllamaPane(OllamaInfo info, SpiderConfigPersistableState persistableState, ResultsManager results)
	{
		super(info, persistableState, results);
	}

	@Override
	protected final Optional<OllamaInfo> getDuringCrawlSegments()
	{
		// Opens the model chooser over the window of aiInfo, with the local AI connection, an
		// empty pre-segment and the current category name, and returns its result.
		var infoBuilder = ApiConnects.getLocalAi();
		var parent = WindowUtils.getWindow(aiInfo);
		String preSegment = "";
		return OllamaModelChooser.show(infoBuilder, parent, preSegment, (OllamaInfo) context,
				persistableState, ((OllamaInfo) context).getModelCategory().getName(), config);
	}

	protected static void applyState(OllamaInfo info, SpiderConfigPersistableState persistableState)
	{
		// The format matched to the info computes the model from the state, and that model is
		// stored on the info.
		var model = OllamaFormats.findFormat(info).applyState(persistableState, info);
		info.setModel(model);
	}

	@Override
	protected final void updateModelSelection()
	{
		// Image content forces "llava"; for other content, a model id of "llava" is swapped for
		// the category default, and any other model is kept.
		if (((OllamaInfo) context).getContentType() == AiContentType.IMAGE)
		{
			settings.modelSelector.setModelName("llava");
		}
		else if (((OllamaInfo) context).getModelId().equals("llava"))
		{
			settings.modelSelector.setModelName(((OllamaInfo) context).getModelCategory().getDefaultModel());
		}
	}

	@Override
	protected final boolean isChatCompletion()
	{
		// True only for the CHAT_COMPLETION category.
		return ((OllamaInfo) context).getModelCategory() == OllamaModelCategory.CHAT_COMPLETION;
	}

	@Override
	protected final DropdownSelector<OllamaModelCategory> createCategoryDropdown(VoidCallback setupPane)
	{
		// Every category value is offered, labelled by its label key.
		var dropdown = new DropdownSelector<>(Stream.of(OllamaModelCategory.values()).toList(), OllamaModelCategory::getLabelKey);
		dropdown.setTooltipText(Messages.get("configuration.ollama.model_category.dropdown.tooltip"));
		dropdown.setControlId("configuration_ai_category_type_dropdown");
		dropdown.setSelectedValue(((OllamaInfo) context).getModelCategory());
		dropdown.setOnSelectionChanged(category ->
		{
			// The pane is set up first, then the category, the default model and the model
			// selection are updated, in that order.
			setupPane.call();
			((OllamaInfo) context).setModelCategory(category);
			settings.modelSelector.setModelName(category.getDefaultModel());

			selectModel();
		});
		return dropdown;
	}

	@Override
	protected final void saveState(AiInfo info, SpiderConfigPersistableState newState)
	{
		// Delegates to the static applyState.
		applyState((OllamaInfo) info, newState);
	}
}
