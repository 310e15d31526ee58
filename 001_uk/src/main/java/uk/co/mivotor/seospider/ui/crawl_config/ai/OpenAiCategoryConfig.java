/*
 * Configures one prompt for the provider and adds a model-category dropdown to the shared prompt
 * pane. Changing the category resets earlier results, stores the category, fills the model field
 * with that category's default model and rebuilds the form. Image inputs are offered only for the
 * chat category. The prompt tester gets the key from a supplier when it opens.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.OpenAiModelCategory;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.FxThreads;

final class OpenAiCategoryConfig extends AbstractAiConfigPane<OpenAiInfo> {

    /**
     * Read only when the tester opens, so it uses the key as it is at that moment, not as it was
     * at construction.
     */
    private final Supplier<String> apiKeySupplier;

    OpenAiCategoryConfig(
            OpenAiInfo aiInfo,
            Supplier<String> apiKeySupplier,
            SpiderConfigPersistableState config,
            CrawlSessionResults results,
            PropertyBinder propertyBinder) {
        super(aiInfo, config, results, propertyBinder);
        this.apiKeySupplier = apiKeySupplier;
    }

    @Override
    protected final Optional<OpenAiInfo> findInfo() {
        // Opens the tester dialog over the window that holds this row and returns what the dialog
        // yields. It also passes whether the required fields are filled.
        return AiPromptTester.show(
                AiProviders.openAi(),
                FxThreads.findOwnerWindow(row),
                apiKeySupplier.get(),
                info,
                config,
                hasRequiredFields(),
                results);
    }

    @Override
    protected final boolean supportsImageType() {
        return info.getModelCategory() == OpenAiModelCategory.CHAT_GPT;
    }

    @Override
    protected final DropDown<OpenAiModelCategory> createActionButton(Action resetResultsAction) {
        DropDown<OpenAiModelCategory> categoryList =
                new DropDown<>(
                        Stream.of(OpenAiModelCategory.values()).toList(),
                        OpenAiModelCategory::getLocalizedName);
        categoryList.setTooltip(translate("configuration.openai.model_category.dropdown.tooltip"));
        categoryList.setId("configuration_ai_category_type_dropdown");
        categoryList.setSelectedItem(info.getModelCategory());
        // Results are reset before the category changes. rebuild runs last, after the info and the
        // model field already hold the new values.
        categoryList.setOnAction(modelCategory -> {
            resetResultsAction.call();
            info.setModelCategory(modelCategory);
            form.settings.setText(modelCategory.getDefaultModelName());
            rebuild();
        });

        return categoryList;
    }
}
