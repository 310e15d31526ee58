/*
 * Edits one OpenAI preset. The constructor builds an OpenAiCategoryConfig from the preset, the
 * prompt supplier, the config state, the crawl results and the parent panel, then rebuilds it. It
 * passes that config, together with the test, history and focus callbacks and the value binding,
 * to the base class's createActionButtons.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.binding.BooleanBinding;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.results.CrawlSessionResults;

/**
 * Editor for an OpenAI preset.
 */
public final class OpenAiConfigSection extends AbstractAiEditor {

    private final OpenAiInfo openAiInfo;

    public OpenAiConfigSection(
            final OpenAiInfo openAiInfo,
            final Supplier promptSupplier,
            final SpiderConfigPersistableState persistableState,
            final CrawlSessionResults results,
            final Consumer onTest,
            final Consumer historyChangeConsumer,
            final Consumer focusLossListener,
            final BooleanBinding valueBinding,
            final OpenAiConfigPanel parentPane) {
        // The category content is built before createActionButtons, so the controls it creates exist when
        // they are wired to the callbacks.
        this.openAiInfo = openAiInfo;
        final var categoryConfig = new OpenAiCategoryConfig(
                openAiInfo, promptSupplier, persistableState, results, parentPane);
        categoryConfig.rebuild();
        createActionButtons(valueBinding, onTest, historyChangeConsumer, focusLossListener, categoryConfig);
    }

    @Override
    public final AbstractAiInfo getInfo() {
        // Returns the instance passed to the constructor, which is the same object the category
        // config was built from.
        return this.openAiInfo;
    }
}
