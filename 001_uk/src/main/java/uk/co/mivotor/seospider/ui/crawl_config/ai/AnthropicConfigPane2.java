/*
 * Builds the Anthropic editor. It creates an AnthropicModelPane from the info, the selection
 * supplier, config, results and panel, rebuilds it, and then hands it to the inherited
 * createActionButtons with the enabled binding and the preset, preview and media-player consumers.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.binding.BooleanBinding;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.results.CrawlSessionResults;

public final class AnthropicConfigPane2 extends AbstractAiEditor {
  /**
   * This is kept typed so that getInfo returns the same AnthropicInfo the model pane was built
   * from.
   */
  private final AnthropicInfo info;

  public AnthropicConfigPane2(final AnthropicInfo info,
                              final Supplier selectedInfo,
                              final SpiderConfigPersistableState config,
                              final CrawlSessionResults results,
                              final Consumer presetFactory,
                              final Consumer previewSetter,
                              final Consumer mediaPlayerSetter,
                              final BooleanBinding isEnabled,
                              final AnthropicConfigPane panel) {
    this.info = info;

    AnthropicModelPane modelPane = new AnthropicModelPane(info, selectedInfo, config, results, panel);
    // The model pane is rebuilt before createActionButtons so its controls exist when the editor
    // wires them together.
    modelPane.rebuild();

    createActionButtons(isEnabled, presetFactory, previewSetter, mediaPlayerSetter, modelPane);
  }

  @Override
  public final AbstractAiInfo getInfo() {
    return info;
  }
}
