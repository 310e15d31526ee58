/*
 * Edits one OpenAI info in a preset dialog or row, adding a category dropdown and model fetching
 * to the shared preset editor. Choosing a category stores it in the info, resets the model field
 * to that category's default model name and refreshes the summary. Fetching models gives the
 * prompt tester the current key, the info, the persisted state and the category's output type.
 * Restoring state lets the provider chosen for the info resolve a category from persisted state,
 * then writes that category back.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.OpenAiModelCategory;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.openai.OpenAiProviders;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.windows.WindowUtils;

final class OpenAiInfoEditor extends AiPresetEditor {

    /**
     * Called at each fetch, so the key current at that moment is used rather than the one present
     * at construction.
     */
    private final Supplier<String> apiKeySupplier;

    OpenAiInfoEditor(OpenAiInfo info,
                     Supplier<String> apiKeySupplier,
                     SpiderConfigPersistableState persistableState,
                     CrawlSessionResults results) {
        super(info, persistableState, results);
        this.apiKeySupplier = apiKeySupplier;
    }

    @Override
    protected final Optional<OpenAiInfo> fetchModels() {
        // Passes the category's output type, where the Anthropic editor passes whether its
        // category needs a prompt.
        return AiPromptTester.fetchModels(
                AiProviders.openAi(), WindowUtils.windowOf(owner), apiKeySupplier.get(), (OpenAiInfo) info,
                persistableState, ((OpenAiInfo) info).getModelCategory().getOutputType(), results);
    }

    /**
     * Static so a category can be applied to an info without an editor; restoreState delegates
     * here.
     */
    protected static void applyState(OpenAiInfo info, SpiderConfigPersistableState state) {
        // The provider is picked by the info, and it decides which category the persisted state
        // implies.
        final var category = OpenAiProviders.getProvider(info).resolve(state, info);
        info.setModelCategory(category);
    }

    @Override
    protected final boolean isChatCategory() {
        // Only the CHAT_GPT category counts as chat; every other category returns false.
        return ((OpenAiInfo) info).getModelCategory() == OpenAiModelCategory.CHAT_GPT;
    }

    @Override
    protected final DropDown<OpenAiModelCategory> createCategoryDropdown(VoidCallback handleNewCategory) {
        final DropDown<OpenAiModelCategory> dropdown = new DropDown<>(
                Stream.of(OpenAiModelCategory.values()).toList(),
                OpenAiModelCategory::getLocalizedName
        );
        dropdown.setTooltip(Messages.translate("configuration.openai.model_category.dropdown.tooltip"));
        dropdown.setId("configuration_ai_category_type_dropdown");
        dropdown.enableItem(((OpenAiInfo) info).getModelCategory());

        // switching category also resets the model name to that category's default
        dropdown.setOnAction((OpenAiModelCategory category) -> {
            // Runs before the info is changed, so the callback still sees the previous category in
            // the info.
            handleNewCategory.call();
            ((OpenAiInfo) info).setModelCategory(category);
            // Replaces whatever model name the user had typed with the new category's default.
            modelField.textField.setText(category.getDefaultModelName());
            refreshSummary();
        });
        return dropdown;
    }

    @Override
    protected final void restoreState(AiInfo info, SpiderConfigPersistableState state) {
        applyState((OpenAiInfo) info, state);
    }
}
