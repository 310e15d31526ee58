/*
 * Builds one row of the Gemini prompt list around a settings section for its info. The constructor
 * builds and initialises the section, then gives buildRow its node along with the delete,
 * duplicate and save callbacks. Applying state resolves the info against persisted state and then
 * refreshes the section so it shows the result.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.binding.BooleanBinding;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.results.CrawlSessionResults;

public final class GeminiPresetEditor extends AbstractAiRow {

    /**
     * The same info object is shared with the settings section and returned by getInfo.
     */
    private final GeminiInfo info;

    private final GeminiSettingsSection accountPanel;

    public GeminiPresetEditor(GeminiInfo info, Supplier<String> apiKeySupplier, SpiderConfigPersistableState persistableState, CrawlSessionResults results, Consumer<GeminiPresetEditor> onDelete, Consumer<GeminiPresetEditor> onDuplicate, Consumer<GeminiPresetEditor> onSave, BooleanBinding binding) {
        this.info = info;
        accountPanel = new GeminiSettingsSection(this.info, apiKeySupplier, persistableState, results);
        accountPanel.initialise();
        buildRow(binding, onDelete, onDuplicate, onSave, accountPanel.getNode());
    }

    @Override
    public final void applyState(SpiderConfigPersistableState state) {
        // The static helper changes the info in place; the section is refreshed afterwards,
        // because that change alone does not redraw it.
        GeminiSettingsSection.applyState(info, state);
        accountPanel.refresh();
    }

    @Override
    public final AbstractAiInfo getInfo() {
        return info;
    }
}
