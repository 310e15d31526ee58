/*
 * Edits one Anthropic info in a preset dialog or row, adding a category dropdown and model
 * fetching to the shared preset editor. Choosing a category stores it in the info, resets the
 * model field to that category's default model name and refreshes the summary. Fetching models
 * gives the prompt tester the current API key, the info, the persisted state and whether the
 * category needs a prompt. Restoring state asks the handler registered for the info to resolve a
 * category from persisted state, then writes that category back.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.config.ai.anthropic.AnthropicModelCategory;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.anthropic.AnthropicHandlerRegistry;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.windows.WindowUtils;

final class AnthropicInfoEditor extends AiPresetEditor {

    /**
     * Called at each fetch rather than once, so a key entered after the editor was built is still
     * used.
     */
    private final Supplier<String> apiKeySupplier;

    AnthropicInfoEditor(AnthropicInfo info,
                        Supplier<String> apiKeySupplier,
                        SpiderConfigPersistableState persistableState,
                        ResultsManager results) {
        super(info, persistableState, results);
        this.apiKeySupplier = apiKeySupplier;
    }

    @Override
    protected final Optional<AnthropicInfo> fetchModels() {
        return AiPromptTesterPane.fetchModels(
                AiProviders.getAnthropic(), WindowUtils.windowOf(owner), apiKeySupplier.get(), (AnthropicInfo) info,
                persistableState, ((AnthropicInfo) info).getModelCategory().requiresPrompt(), results);
    }

    /**
     * Static so a category can be resolved for an info without an editor; restoreState delegates
     * here.
     */
    protected static void applyState(AnthropicInfo info, SpiderConfigPersistableState state) {
        // The registry picks a handler by the info, and that handler decides which category the
        // persisted state implies.
        final var category = AnthropicHandlerRegistry.getHandler(info).resolve(state, info);
        info.setModelCategory(category);
    }

    @Override
    protected final boolean isChatCategory() {
        // Only the CLAUDE category counts as chat; every other category returns false.
        return ((AnthropicInfo) info).getModelCategory() == AnthropicModelCategory.CLAUDE;
    }

    @Override
    protected final DropdownSelector<AnthropicModelCategory> createCategoryDropdown(VoidCallback handleNewCategory) {
        final DropdownSelector<AnthropicModelCategory> dropdown = new DropdownSelector<>(
                Stream.of(AnthropicModelCategory.values()).toList(),
                AnthropicModelCategory::getLocalizedName
        );
        dropdown.setTooltipText(Messages.get("configuration.anthropic.model_category.dropdown.tooltip"));
        dropdown.setId("configuration_ai_category_type_dropdown");
        dropdown.enableItem(((AnthropicInfo) info).getModelCategory());

        // switching category also resets the model name to that category's default
        dropdown.setOnSelectionChanged((AnthropicModelCategory category) -> {
            // Runs before the info is changed, so the callback still sees the previous category in
            // the info.
            handleNewCategory.call();
            ((AnthropicInfo) info).setModelCategory(category);
            // Replaces whatever model name the user had typed with the new category's default.
            modelField.textField.setText(category.getDefaultModelName());
            refreshSummary();
        });
        return dropdown;
    }

    @Override
    protected final void restoreState(AiInfo info, SpiderConfigPersistableState state) {
        applyState((AnthropicInfo) info, state);
    }
}
