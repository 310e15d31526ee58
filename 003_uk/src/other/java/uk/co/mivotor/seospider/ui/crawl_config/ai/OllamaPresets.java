/*
 * One row for a single Ollama configuration. The constructor builds an OllamaPane for the info and
 * places its node in the row, wiring the delete, duplicate and expand callbacks and the shared
 * disabled binding. applyState passes the info and the state to OllamaPane.applyState, then
 * refreshes the pane so it shows the result.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;

import javafx.beans.binding.BooleanBinding;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.results.ResultsManager;

public final class OllamaPresets extends AbstractAiRow
{
    /**
     * The same object the pane edits and getInfo returns.
     */
    private final OllamaInfo info;
    private final OllamaPane pane;

    //=========================================================================
    public OllamaPresets(
        OllamaInfo info,
        SpiderConfigPersistableState state, 
        ResultsManager resultsManager,
        Consumer<OllamaPresets> deleteCallback,
        Consumer<OllamaPresets> duplicateCallback,
        Consumer<OllamaPresets> expandCallback,
        BooleanBinding aiSettingsDisabled
    )
    {
        this.info = info;
        this.pane = new OllamaPane(info, state, resultsManager);
        // build runs before the pane's node is taken for the row.
        pane.build();

        buildRow(
            aiSettingsDisabled,
            deleteCallback,
            duplicateCallback,
            expandCallback,
            pane.getNode()
        );
    }

    @Override
    public final void applyState(SpiderConfigPersistableState state)
    {
        OllamaPane.applyState(info, state);
        pane.refresh();
    }

    @Override
    public final AbstractAiInfo getInfo()
    {
        return info;
    }
}
