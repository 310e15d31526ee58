/*
 * Edits the embeddings section of the crawl configuration, backed by the shared EmbeddingsConfig
 * from the persistable state. The constructor builds the master enable box, the prompt picker and
 * the two feature boxes, and loads the prompt list; buildContent lays them out with the threshold
 * spinners and sub-options. Most controls push each change straight into the config through their
 * setters, and writeSettings copies three of them back on deactivate and apply. The prompt list is
 * rebuilt on activation and whenever any AI provider's config revision changes, and validatePrompt
 * blocks an enabled setup that has no prompt selected.
 */
package uk.co.mivotor.seospider.ui.crawl_config.embeddings;

import java.util.Collections;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.EmbeddingsConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSectionListener;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.ItemPicker;
import uk.co.mivotor.utils.settings.controls.DoubleSpinnerBuilder;
import uk.co.mivotor.utils.bg.fx.controls.BorderWrapper;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class EmbeddingsConfigPane extends ConfigSection {

  /**
   * Same config object the whole pane reads initial values from and writes into, so edits land in
   * the persistable state without a separate save step.
   */
  private final EmbeddingsConfig config;
  private final ItemPicker<EmbeddingPrompt> promptSelector;
  private final CheckBox enabledBox;
  private final CheckBox cosineBox;
  private final CheckBox lowRelevanceBox;

  public EmbeddingsConfigPane(CrawlConfigContext context) {
    super(
        context,
        "embeddings.title",
        "configuration.embeddings.intro");
    config = context.getPersistableState().getEmbeddingsConfig();

    // Master switch: the prompt picker, both feature boxes and every sub-control below them bind
    // their disabled state to this box's selected property.
    enabledBox =
        factory.checkBox(
            Messages.translate("configuration.embedding.enabled.label"),
            Messages.translate("configuration.embedding.enabled.tooltip"),
            config.getEnabled(),
            config::setEnabled
        );

    // Starts empty and is filled by loadPrompts at the end of the constructor; labels are computed
    // from the parent pane's current state each time an option is rendered.
    promptSelector = new ItemPicker<EmbeddingPrompt>(
        Collections.emptyList(),
        option -> EmbeddingSearch.promptLabel(parentPane.getPersistableState(), option)
    );
    promptSelector.setSearchText("embeddings_prompt_dropdown");
    promptSelector.disableProperty2().bind(enabledBox.selectedProperty().not());
    // One revision listener per provider, so a change in any provider's AI config rebuilds the
    // prompt list.
    AiProviders.getProviders().forEach(this::bindSetting);


    cosineBox =
        factory.checkBox(
            Messages.translate("configuration.embeddings.cosine.similarity.enabled.label"),
            Messages.translate("configuration.embeddings.cosine.similarity.enabled.tooltip"),
            config.getCosineSimilarityEnabled(),
            config::setCosineSimilarityEnabled
        );

    lowRelevanceBox =
        factory.checkBox(
            Messages.translate("configuration.embeddings.low_relevance.enabled.label"),
            Messages.translate("configuration.embeddings.low_relevance.enabled.tooltip"),
            config.getLowRelevanceEnabled(),
            config::setLowRelevanceEnabled
        );


    // validatePrompt depends on both the enable box and the picker's selection, which is why both
    // properties are passed alongside it.
    bindCallable(promptSelector, this::validatePrompt, enabledBox.selectedProperty(), promptSelector.selectedProperty());

    // Must run after config and promptSelector are assigned, because it reads the stored prompt
    // and selects into the picker.
    loadPrompts();
  }

  @Override
  protected Node buildContent() {
    var embeddingSettings = ControlFactory.gridPane();
    var promptLabel = new Label(Messages.translate("embeddings.prompt.label"));
    promptLabel.setTooltip(ControlFactory.tooltip(Messages.translate("embeddings.prompt.tooltip")));
    embeddingSettings.addRow(0, enabledBox);
    embeddingSettings.addRow(1, promptLabel, promptSelector.getView());

    var cosineSettings = ControlFactory.gridPane();
    var cosineContent = new VBox(20);
    cosineBox.disableProperty().bind(enabledBox.selectedProperty().not());
    // With min 0.5, max 1.0 and step 0.1 the spinner moves through 0.5, 0.6 … 1.0; each change is
    // written to the config at once by the listener.
    var cosineThreshold = new DoubleSpinnerBuilder()
        .setKey(Messages.translate("configuration.embeddings.cosine.similarity.threshold.label"))
        .setInitial(config.getCosineSimilarityThreshold())
        .setMin(0.5)
        .setMax(1.0)
        .setStep(0.1)
        .setDescription(Messages.translate("configuration.embeddings.cosine.similarity.threshold.tooltip"))
        .setListener((o, o1, o2) -> config.setCosineSimilarityThreshold(o2))
        .build()
        .toPane();
    // Disabled unless both boxes are checked: enabled true and cosine false gives and=false, so
    // not=true and the spinner is disabled.
    cosineThreshold.disableProperty().bind(Bindings.and(cosineBox.selectedProperty(), enabledBox.selectedProperty()).not());
    var indexableOnly =
        factory.checkBox(
            Messages.translate("configuration.embeddings.cosine.similarity.indexable_only.label"),
            Messages.translate("configuration.embeddings.cosine.similarity.indexable_only.tooltip"),
            config.getCosineSimilarityIndexableOnly(),
            config::setCosineSimilarityIndexableOnly
        );
    indexableOnly.disableProperty().bind(Bindings.and(cosineBox.selectedProperty(), enabledBox.selectedProperty()).not());
    var ignorePaginated =
        factory.checkBox(
            Messages.translate("configuration.embeddings.cosine.similarity.ignore_paginated.label"),
            Messages.translate("configuration.embeddings.cosine.similarity.ignore_paginated.tooltip"),
            config.getCosineSimilarityIgnorePaginated(),
            config::setCosineSimilarityIgnorePaginated
        );
    ignorePaginated.disableProperty().bind(Bindings.and(cosineBox.selectedProperty(), enabledBox.selectedProperty()).not());
    // The filter list receives the same disabled condition as the other cosine sub-controls, plus
    // the section's visibility property.
    var filterSection =
        new CosineFilterSection(
            parentPane,
            config.getEmbeddingFilterInfoList(),
            Messages.translate("configuration.embeddings.cosine.similarity.filter.title"),
            visibleProperty,
            Bindings.and(cosineBox.selectedProperty(), enabledBox.selectedProperty()).not(), this);
    cosineSettings.addRow(0, cosineBox);
    cosineSettings.addRow(1, cosineThreshold);
    cosineSettings.addRow(2, indexableOnly);
    cosineSettings.addRow(3, ignorePaginated);
    cosineContent.getChildren().add(cosineSettings);
    var filterSectionPane = new ConfigSectionListener(this, filterSection).getNode();
    // Lets the filter list take whatever vertical space is left in the cosine box.
    VBox.setVgrow(filterSectionPane, Priority.ALWAYS);
    cosineContent.getChildren().add(filterSectionPane);

    var lowRelevanceSettings = ControlFactory.gridPane();
    lowRelevanceBox.disableProperty().bind(enabledBox.selectedProperty().not());
    // Range 0.0 to 0.9 in steps of 0.1, so a threshold of 1.0 cannot be picked here.
    var lowRelevanceThreshold = new DoubleSpinnerBuilder()
        .setKey(Messages.translate("configuration.embeddings.low_relevance.threshold.label"))
        .setInitial(config.getLowRelevanceThreshold())
        .setMin(0.0)
        .setMax(0.9)
        .setStep(0.1)
        .setDescription(Messages.translate("configuration.embeddings.low_relevance.threshold.tooltip"))
        .setListener((o, o1, o2) -> config.setLowRelevanceThreshold(o2))
        .build()
        .toPane();
    // Same and-not rule as the cosine controls, but gated by the low-relevance box instead.
    lowRelevanceThreshold.disableProperty().bind(Bindings.and(lowRelevanceBox.selectedProperty(), enabledBox.selectedProperty()).not());
    var lowRelevanceIndexableOnly =
        factory.checkBox(
            Messages.translate("configuration.embeddings.low_relevance.indexable_only.label"),
            Messages.translate("configuration.embeddings.low_relevance.indexable_only.tooltip"),
            config.getLowRelevanceIndexableOnly(),
            config::setLowRelevanceIndexableOnly
        );
    lowRelevanceIndexableOnly.disableProperty().bind(Bindings.and(lowRelevanceBox.selectedProperty(), enabledBox.selectedProperty()).not());
    var lowRelevanceIgnorePaginated =
        factory.checkBox(
            Messages.translate("configuration.embeddings.low_relevance.ignore_paginated.label"),
            Messages.translate("configuration.embeddings.low_relevance.ignore_paginated.tooltip"),
            config.getLowRelevanceIgnorePaginated(),
            config::setLowRelevanceIgnorePaginated
        );
    lowRelevanceIgnorePaginated.disableProperty().bind(Bindings.and(lowRelevanceBox.selectedProperty(), enabledBox.selectedProperty()).not());

    lowRelevanceSettings.addRow(0, lowRelevanceBox);
    lowRelevanceSettings.addRow(1, lowRelevanceThreshold);
    lowRelevanceSettings.addRow(2, lowRelevanceIndexableOnly);
    lowRelevanceSettings.addRow(3, lowRelevanceIgnorePaginated);

    // Three titled groups stacked with 15 pixels of spacing: general, cosine similarity and low
    // relevance.
    return new VBox(
        15,
        BorderWrapper.wrapWithTitle(Messages.translate("configuration.embeddings.general.title"), embeddingSettings),
        BorderWrapper.wrapWithTitle(Messages.translate("configuration.embeddings.cosine.similarity.title"), cosineContent),
        BorderWrapper.wrapWithTitle(Messages.translate("configuration.embeddings.low_relevance.title"), lowRelevanceSettings)
    );
  }

  @Override
  public Optional<String> getDescription2() {
    return Optional.of(ConfigLinks.embeddings);
  }

  @Override
  protected void onActivate() {
    // Rebuilds the list each time the section is shown, so it reflects the provider state at that
    // moment.
    loadPrompts();
  }

  @Override
  protected void onDeactivate() {
    writeSettings();
  }

  @Override
  protected void applyState(SpiderConfigPersistableState state) {
    writeSettings();
  }

  /**
   * Copies only the enable flag, the prompt and the cosine flag; the other settings are already
   * written by their own listeners as they change.
   */
  private void writeSettings() {
    config.setEnabled(enabledBox.isSelected());
    var prompt = promptSelector.getSelected();
    // No selection stores null as the prompt.
    config.setEmbeddingPrompt(prompt.orElse(null));
    config.setCosineSimilarityEnabled(cosineBox.isSelected());
  }

  // reload the prompt list whenever a provider's setting changes
  private void bindSetting(AiProvider<?> provider) {
    // Looks up each provider's config in the current state and listens to its revision counter
    // rather than to individual fields.
    provider.getAiConfig(parentPane.getPersistableState())
        .revisionProperty()
        .addListener((o, o1, o2) -> loadPrompts());
  }

  private void loadPrompts() {
    var state = parentPane.getPersistableState();
    var prompts = EmbeddingSearch.listEmbeddingPrompts(state);
    promptSelector.setItems(prompts);
    // With no prompts the picker shows an error hint, and the stored prompt in config is left
    // untouched in this branch.
    if (prompts.isEmpty()) {
      promptSelector.setFilterText(Messages.translate("configuration.embeddings.invalid_prompt"));
    } else {
      EmbeddingPrompt o = config.getEmbeddingPrompt();
      // Picks the first listed prompt equal to the stored one.
      var match = prompts.stream()
          .filter(p -> p.equals(o))
          .findFirst();
      if (match.isPresent()) {
        promptSelector.select(match.get());
      } else {
        // A stored prompt that is no longer offered, for example one from a provider whose config
        // changed, is cleared both in the picker and in config.
        promptSelector.select(null);
        config.setEmbeddingPrompt(null);
      }
      promptSelector.setFilterText(Messages.translate("embeddings.prompt.tooltip"));
    }
  }

  /**
   * Always valid while embeddings are disabled; otherwise a missing selection fails with one of
   * two messages depending on whether any prompts exist.
   */
  private ValidationResult validatePrompt() {
    var result = ValidationResult.valid();
    if (enabledBox.isSelected()) {
      if (promptSelector.getSelected().isEmpty()) {
        var error = promptSelector.getItems().isEmpty()
            ? Messages.translate("configuration.embeddings.invalid_prompt")
            : Messages.translate("configuration.embeddings.prompt_required");
        result = ValidationResult.invalid(error);
      }
    }
    return result;
  }
}
