/*
 * Adds the Gemini-specific behaviour to the shared AI config pane. findInfo opens the prompt
 * tester for the Gemini provider and returns whatever that dialog yields. Image types are offered
 * only for the GEMINI model category. The action control is a dropdown of model categories.
 * Choosing one updates the info, replaces the model name with that category's default and rebuilds
 * the pane.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.GeminiModelCategory;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.FxThreads;

/**
 * UI component for Gemini AI options
 */
final class GeminiSettingsPanel
        extends AbstractAiConfigPane<GeminiInfo> {

    /**
     * Read on each findInfo call, so the tester receives the clipboard text current at that
     * moment.
     */
    private final Supplier<String> clipboardTextProvider;

    GeminiSettingsPanel(GeminiInfo geminiInfo,
                        Supplier<String> clipboardTextProvider,
                        SpiderConfigPersistableState config,
                        CrawlSessionResults results,
                        PropertyBinder propertyBinder) {
        super(geminiInfo, config, results, propertyBinder);
        this.clipboardTextProvider = clipboardTextProvider;
    }

    @Override
    protected final Optional<GeminiInfo> findInfo() {
        // The tester window is owned by the window holding this pane's row. hasRequiredFields is
        // evaluated here and passed as a flag.
        return AiPromptTester.show(
                AiProviders.gemini(),
                FxThreads.findOwnerWindow(row),
                clipboardTextProvider.get(),
                info, config,
                hasRequiredFields(),
                results);
    }

    @Override
    protected final boolean supportsImageType() {
        // Only the GEMINI category allows image types; every other category returns false.
        return info.getModelCategory() == GeminiModelCategory.GEMINI;
    }

    @Override
    protected final DropDown<GeminiModelCategory> createActionButton(Action action) {

        // Lists every category in enum order, labelled with its localized name.
        DropDown<GeminiModelCategory> geminiCategoriesDropdown = new DropDown<>(
                Stream.of(GeminiModelCategory.values()).toList(),
                GeminiModelCategory::getLocalizedName
        );

        geminiCategoriesDropdown.setTooltip(Messages.translate("configuration.gemini.model_category.dropdown.tooltip"));
        geminiCategoriesDropdown.setId("configuration_ai_category_type_dropdown");
        // Preselects the category already stored in the info, so the dropdown matches the saved
        // state when it opens.
        geminiCategoriesDropdown.setSelectedItem(info.getModelCategory());

        // The action runs first, then the category is stored and the model name field is
        // overwritten with the default. A model name typed earlier is lost when the category
        // changes, and rebuild then redraws the pane for the new category.
        geminiCategoriesDropdown.setOnAction(geminiModelCategory -> {
            action.call();
            info.setModelCategory(geminiModelCategory);
            form.settings.setText(geminiModelCategory.getDefaultModelName());
            rebuild();
        });

        return geminiCategoriesDropdown;
    }
}
