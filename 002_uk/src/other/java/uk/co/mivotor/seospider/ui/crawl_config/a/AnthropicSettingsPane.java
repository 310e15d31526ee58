/*
 * Builds the settings pane for one Anthropic AI entry from an AnthropicInfo. The constructor wraps
 * the info in an id1879221382 together with the name validator, config state and errors. It calls
 * that object's id1434253325, then passes its id1986286646() result to the inherited id1986286646
 * along with the three button callbacks and the valid binding. Applying a new config state hands
 * the same info to id1879221382's static id1986286646 before calling settings.id142006137().
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.binding.BooleanBinding;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.anthropic.AnthropicInfo;

public final class AnthropicSettingsPane extends id1986286646 {

    private final AnthropicInfo info;
    private final id1879221382 settings;

    public AnthropicSettingsPane(AnthropicInfo info, Supplier<String> nameValidator,
                                 SpiderConfigPersistableState currentState, seo.spider.results.CrawlSessionResults errors,
                                 Consumer<AnthropicSettingsPane> onOkPress,
                                 Consumer<AnthropicSettingsPane> onCancelPress,
                                 Consumer<AnthropicSettingsPane> onDeletePress, BooleanBinding valid) {
        this.info = info;
        this.settings = new id1879221382(this.info, nameValidator, currentState, errors);
        settings.id1434253325();
        this.id1986286646(valid, onOkPress, onCancelPress, onDeletePress, settings.id1986286646());
    }

    @Override
    public final void id1986286646(SpiderConfigPersistableState currentState) {
        id1879221382.id1986286646(info, currentState);
        settings.id142006137();
    }

    @Override
    public final AbstractAiInfo id142006137() {
        return info;
    }
}
