/*
 * Assembles the Gemini editor from its shared base class. The constructor creates a
 * GeminiSettingsPanel from the Gemini configuration, clipboard supplier, crawl state and config
 * pane, and builds its controls. It then passes that panel to createActionButtons together with
 * the validation binding and the select, deselect and update callbacks. getInfo returns the
 * GeminiInfo the panel was created with.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.binding.BooleanBinding;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.results.CrawlSessionResults;

/**
 * Gemini UI panel.
 */
public final class GeminiPanel extends AbstractAiEditor {

    private final GeminiInfo geminiInfo;

    public GeminiPanel(GeminiInfo geminiInfo,
                       Supplier<String> clipboardTextGetter,
                       SpiderConfigPersistableState config, CrawlSessionResults results,
                       Consumer optionSelector,
                       Consumer optionDeselector,
                       Consumer configUpdatedCallback,
                       BooleanBinding validationProperty,
                       GeminiConfigPane configPane) {

        super();
        this.geminiInfo = geminiInfo;
        GeminiSettingsPanel geminiSettingsPanel = new GeminiSettingsPanel(geminiInfo, clipboardTextGetter,
                                                                          config, results, configPane);
        // Builds the panel's controls before createActionButtons receives it.
        geminiSettingsPanel.rebuild();

        // The settings panel is handed over only after its rebuild, together with the callbacks
        // that fire on select, deselect and configuration change.
        createActionButtons(validationProperty, optionSelector, optionDeselector, configUpdatedCallback,
         geminiSettingsPanel);
    }

    @Override
    public final AbstractAiInfo getInfo() {
        return geminiInfo;
    }

}
