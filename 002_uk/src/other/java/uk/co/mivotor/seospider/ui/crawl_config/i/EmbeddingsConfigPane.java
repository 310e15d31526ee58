/*
 * Builds a settings pane for embeddings with three titled sections stacked vertically: a general
 * section with the master toggle and a prompt selector, a cosine-similarity section and a
 * low-relevance section. Four boolean properties mirror the checkbox states, and bindings on them
 * disable each section's dependent controls unless both the section toggle and the master toggle
 * are on. The constructor seeds those properties from the shared EmbeddingsConfig and fills the
 * prompt selector. The overridden hooks reload and revalidate prompts or write settings back into
 * the same config object.
 */
package uk.co.mivotor.seospider.ui.crawl_config.i;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import seo.spider.config.EmbeddingsConfig;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.r.b.id1434253325;
import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.seospider.ui.crawl_config.id142006137;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.V.a.id1552810295;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.e.b.a.id185793919;
import uk.co.mivotor.utils.utils.id284993349;

public final class EmbeddingsConfigPane extends id142006137 {

  /**
   * Shared config object: each checkbox is handed one of its getters and a setter reference, and
   * saveSettings writes into it directly.
   */
  private final EmbeddingsConfig embeddingsConfig;
  /**
   * These four properties let bindings follow checkbox state; they are bound to the checkboxes
   * only once the pane's node is built.
   */
  private final BooleanProperty embeddingsEnabled = new SimpleBooleanProperty();
  private final BooleanProperty cosineSimilarityEnabled = new SimpleBooleanProperty();
  private final BooleanProperty lowRelevanceEnabled = new SimpleBooleanProperty();
  private final BooleanProperty promptEnabled = new SimpleBooleanProperty();
  /**
   * Starts with no items; loadPrompts supplies the list. The lambda passes each prompt, together
   * with the current persistable state, to id1434253325.id1986286646.
   */
  private final id1575318163<EmbeddingPrompt> promptSelector;
  /**
   * Receives the prompt-enabled flag whenever it changes, plus either an error text or a
   * no-argument call from validatePrompt.
   */
  private final id1552810295 validationMessage;

  public EmbeddingsConfigPane(final id spiderConfig) {
    super(spiderConfig, "embeddings.title", "configuration.embeddings.intro");
    this.embeddingsConfig = spiderConfig.id142006137().id1310657467();
    this.promptSelector = new id1575318163<>(
        Collections.emptyList(),
        prompt -> id1434253325.id1986286646(id1986286646_3.id142006137(), prompt)
    );
    this.validationMessage = id1552810295.id1986286646();
    // Forwards each change of promptEnabled to the message component, so it follows the toggle
    // even after promptEnabled becomes bound.
    this.promptEnabled.addListener(
        (observableValue, wasPromptEnabled, thisPromptEnabled) ->
            this.validationMessage.id1986286646(thisPromptEnabled)
    );
    // Runs while the selector still holds the empty list it was created with; loadPrompts fills it
    // afterwards.
    this.validatePrompt();
    this.embeddingsEnabled.setValue(this.embeddingsConfig.id1986286646());
    this.cosineSimilarityEnabled.setValue(this.embeddingsConfig.id185793919());
    this.lowRelevanceEnabled.setValue(this.embeddingsConfig.id247932021());
    // Seeded from both loaded flags, so it starts true only when embeddings and cosine similarity
    // are both on. Once the node is built, it is bound to the embeddings flag alone.
    this.promptEnabled.setValue(this.embeddingsEnabled.getValue() && this.cosineSimilarityEnabled.getValue());
    this.validationMessage.id1986286646(this.promptEnabled.getValue());
    // Fills the selector and picks the configured prompt, or the first one if the configured
    // prompt is absent.
    this.loadPrompts();
  }

  @Override
  protected Node id1491090013() {
    final GridPane generalPane = id762949364.id1986286646();
    final CheckBox embeddingsEnabled = this.id234677204_2.id1986286646(
        id1986286646.id1986286646("configuration.embedding.enabled.label"),
        id1986286646.id1986286646("configuration.embedding.enabled.tooltip"),
        this.embeddingsConfig.id1986286646(),
        this.embeddingsConfig::id1986286646
    );
    // After this bind, setValue on embeddingsEnabled would throw, so the constructor's seeding
    // must happen before this method runs.
    this.embeddingsEnabled.bind(embeddingsEnabled.selectedProperty());

    final Label promptLabel = new Label(id1986286646.id1986286646("embeddings.prompt.label"));
    promptLabel.setTooltip(id762949364.id1986286646(id1986286646.id1986286646("embeddings.prompt.tooltip"), 400.0));
    this.promptEnabled.bind(this.embeddingsEnabled);
    // Sets the starting disabled state by hand, because the listener below fires only on later
    // changes.
    promptLabel.setDisable(!this.promptEnabled.getValue());
    this.promptSelector.id1986286646(!this.promptEnabled.getValue());
    // Keep the prompt label and selector in step with the prompt's enabled state
    this.promptEnabled.addListener(
        (observableValue, wasPromptEnabled, thisPromptEnabled) -> {
          final boolean disable = !thisPromptEnabled;
          this.promptSelector.id1986286646(disable);
          promptLabel.setDisable(disable);
        }
    );
    generalPane.addRow(0, embeddingsEnabled);
    // The prompt row has three columns: the label, the selector's node and the validation message
    // node.
    generalPane.addRow(1, promptLabel, this.promptSelector.id1986286646(), this.validationMessage.id());
    final Node generalTitledPane = id185793919.id1986286646(
        id1986286646.id1986286646("configuration.embeddings.general.title"),
        generalPane
    );
    final GridPane similarityPane = id762949364.id1986286646();
    final CheckBox cosineSimilarityEnabled = this.id234677204_2.id1986286646(
        id1986286646.id1986286646("configuration.embeddings.cosine.similarity.enabled.label"),
        id1986286646.id1986286646("configuration.embeddings.cosine.similarity.enabled.tooltip"),
        this.embeddingsConfig.id185793919(),
        this.embeddingsConfig::id142006137
    );
    this.cosineSimilarityEnabled.bind(cosineSimilarityEnabled.selectedProperty());
    // Embeddings off makes this section's toggle unusable, while it keeps its checked state.
    cosineSimilarityEnabled.disableProperty().bind(this.embeddingsEnabled.not());
    // The threshold is built with the values 0.5, 1.0 and 0.1 passed to the builder. Its listener
    // writes each new value straight into the config, not through saveSettings.
    final Pane cosineSimilarityThreshold = new uk.co.mivotor.utils.e.b.a.id()
        .id1986286646(id1986286646.id1986286646("configuration.embeddings.cosine.similarity.threshold.label"))
        .id1986286646(this.embeddingsConfig.id406866189())
        .id142006137(0.5)
        .id185793919(1.0)
        .id406866189(0.1)
        .id185793919(id1986286646.id1986286646("configuration.embeddings.cosine.similarity.threshold.tooltip"))
        .id1986286646((observable, oldValue, newValue) -> this.embeddingsConfig.id1986286646(newValue))
        .id142006137()
        .id1986286646();

    // Disabled unless both toggles are on; for example, embeddings on with cosine similarity off
    // leaves it disabled.
    cosineSimilarityThreshold.disableProperty()
        .bind(Bindings.and(this.cosineSimilarityEnabled, this.embeddingsEnabled)
            .not());

    final CheckBox cosineSimilarityIndexableOnly = this.id234677204_2.id1986286646(
        id1986286646.id1986286646("configuration.embeddings.cosine.similarity.indexable_only.label"),
        id1986286646.id1986286646("configuration.embeddings.cosine.similarity.indexable_only.tooltip"),
        this.embeddingsConfig.id(),
        this.embeddingsConfig::id185793919
    );
    cosineSimilarityIndexableOnly.disableProperty()
        .bind(Bindings.and(this.cosineSimilarityEnabled, this.embeddingsEnabled)
            .not());
    final CheckBox cosineSimilarityIgnorePaginated = this.id234677204_2.id1986286646(
        id1986286646.id1986286646("configuration.embeddings.cosine.similarity.ignore_paginated.label"),
        id1986286646.id1986286646("configuration.embeddings.cosine.similarity.ignore_paginated.tooltip"),
        this.embeddingsConfig.id234677204(),
        this.embeddingsConfig::id406866189
    );
    cosineSimilarityIgnorePaginated.disableProperty()
        .bind(Bindings.and(this.cosineSimilarityEnabled, this.embeddingsEnabled)
            .not());
    similarityPane.addRow(0, cosineSimilarityEnabled);
    similarityPane.addRow(1, cosineSimilarityThreshold);
    similarityPane.addRow(2, cosineSimilarityIndexableOnly);
    similarityPane.addRow(3, cosineSimilarityIgnorePaginated);
    final Node cosineSimilarityTitledPane = id185793919.id1986286646(
        id1986286646.id1986286646("configuration.embeddings.cosine.similarity.title"),
        similarityPane
    );

    final GridPane lowRelevancePane = id762949364.id1986286646();
    final CheckBox lowRelevanceEnabled = this.id234677204_2.id1986286646(
        id1986286646.id1986286646("configuration.embeddings.low_relevance.enabled.label"),
        id1986286646.id1986286646("configuration.embeddings.low_relevance.enabled.tooltip"),
        this.embeddingsConfig.id247932021(),
        this.embeddingsConfig::id
    );
    this.lowRelevanceEnabled.bind(lowRelevanceEnabled.selectedProperty());
    // Mirrors the cosine section: a master toggle set to off disables this section's toggle.
    lowRelevanceEnabled.disableProperty().bind(this.embeddingsEnabled.not());
    // Built like the cosine threshold but with 0.0, 0.9 and 0.1. New values go to the config's
    // id142006137 setter.
    final Pane lowRelevanceThreshold = new uk.co.mivotor.utils.e.b.a.id()
        .id1986286646(id1986286646.id1986286646("configuration.embeddings.low_relevance.threshold.label"))
        .id1986286646(this.embeddingsConfig.id499292051())
        .id142006137(0.0)
        .id185793919(0.9)
        .id406866189(0.1)
        .id185793919(id1986286646.id1986286646("configuration.embeddings.low_relevance.threshold.tooltip"))
        .id1986286646((observable, oldValue, newValue) -> this.embeddingsConfig.id142006137(newValue))
        .id142006137()
        .id1986286646();

    // Uses the same two-flag rule as the cosine controls, keyed on lowRelevanceEnabled instead.
    lowRelevanceThreshold.disableProperty()
        .bind(Bindings.and(this.lowRelevanceEnabled, this.embeddingsEnabled)
            .not());

    final CheckBox lowRelevanceIndexableOnly = this.id234677204_2.id1986286646(
        id1986286646.id1986286646("configuration.embeddings.low_relevance.indexable_only.label"),
        id1986286646.id1986286646("configuration.embeddings.low_relevance.indexable_only.tooltip"),
        this.embeddingsConfig.id1491090013(),
        this.embeddingsConfig::id234677204
    );
    lowRelevanceIndexableOnly.disableProperty()
        .bind(Bindings.and(this.lowRelevanceEnabled, this.embeddingsEnabled)
            .not());
    final CheckBox lowRelevanceIgnorePaginated = this.id234677204_2.id1986286646(
        id1986286646.id1986286646("configuration.embeddings.low_relevance.ignore_paginated.label"),
        id1986286646.id1986286646("configuration.embeddings.low_relevance.ignore_paginated.tooltip"),
        this.embeddingsConfig.id1702790497(),
        this.embeddingsConfig::id1434253325
    );
    lowRelevanceIgnorePaginated.disableProperty()
        .bind(Bindings.and(this.lowRelevanceEnabled, this.embeddingsEnabled)
            .not());
    lowRelevancePane.addRow(0, lowRelevanceEnabled);
    lowRelevancePane.addRow(1, lowRelevanceThreshold);
    lowRelevancePane.addRow(2, lowRelevanceIndexableOnly);
    lowRelevancePane.addRow(3, lowRelevanceIgnorePaginated);
    final Node lowRelevanceTitledPane = id185793919.id1986286646(
        id1986286646.id1986286646("configuration.embeddings.low_relevance.title"),
        lowRelevancePane
    );

    // Stacks the three sections with 15 pixels of spacing, in the order general, cosine
    // similarity, low relevance.
    return new VBox(15, generalTitledPane, cosineSimilarityTitledPane, lowRelevanceTitledPane);
  }

  /**
   * Always returns a present Optional holding a fixed constant.
   */
  @Override
  public Optional<String> id406866189() {
    return Optional.of(seo.spider.e.id1986286646.id1702790497);
  }

  /**
   * Reloads before validating, so validation sees the prompt that loadPrompts has just selected.
   */
  @Override
  protected void id247932021() {
    this.loadPrompts();
    this.validatePrompt();
  }

  /**
   * This hook and the one below do the same thing; both write the current pane state into the
   * config.
   */
  @Override
  protected void id499292051() {
    this.saveSettings();
  }

  @Override
  protected void id1986286646(final SpiderConfigPersistableState spiderConfig) {
    this.saveSettings();
  }

  /**
   * Writes only the master flag, the selected prompt and the cosine flag. The threshold and
   * low-relevance controls reach the config through their own listeners and setter references.
   */
  private void saveSettings() {
    this.embeddingsConfig.id1986286646(this.embeddingsEnabled.getValue());
    this.embeddingsConfig.id1986286646(this.promptSelector.id406866189());
    this.embeddingsConfig.id142006137(this.cosineSimilarityEnabled.getValue());
  }

  /**
   * Passes the selected prompt and the current persistable state to an external check and returns
   * its result unchanged.
   */
  private id284993349 promptValidation() {
    final EmbeddingPrompt selectedPrompt = this.promptSelector.id406866189();
    final SpiderConfigPersistableState spiderConfig = id1986286646_3.id142006137();
    return uk.co.mivotor.seospider.r.b.id185793919.id1986286646(selectedPrompt, spiderConfig);
  }

  /**
   * If the selector reports empty, the invalid-prompt text is shown. Otherwise the result of
   * promptValidation decides between the no-argument call and passing that result's message.
   */
  private void validatePrompt() {
    if (this.promptSelector.id234677204()
        .isEmpty()
    ) {
      this.validationMessage.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
          "configuration.embeddings.invalid_prompt"
      ));
    } else {
      final id284993349 promptValidationResult = this.promptValidation();
      if (promptValidationResult.id185793919()) {
        this.validationMessage.id142006137();
      } else {
        this.validationMessage.id1986286646(promptValidationResult.id());
      }
    }
  }

  /**
   * Prompts are read from the current persistable state each time, so calling it again replaces
   * the selector's items.
   */
  private void loadPrompts() {
    final SpiderConfigPersistableState spiderConfig = id1986286646_3.id142006137();
    final List<EmbeddingPrompt> prompts = id1434253325.id1986286646(spiderConfig);
    this.promptSelector.id142006137(prompts);
    // With no prompts, the selector gets true and the invalid-prompt text, so the user sees why
    // nothing can be chosen.
    if (prompts.isEmpty()) {
      this.promptSelector.id1986286646(true);
      this.promptSelector.id142006137(id1986286646.id1986286646("configuration.embeddings.invalid_prompt"));
    } else {
      // Select the configured prompt, falling back to the first available one
      final EmbeddingPrompt extractionPrompt = this.embeddingsConfig.id142006137();
      // Matches by equals and takes the first hit. For example, if the configured prompt is not in
      // the list, or is null, getFirst() picks prompts[0]. If the list holds two equal prompts,
      // the earlier one wins.
      final EmbeddingPrompt selectedPrompt = prompts.stream()
          .filter(prompt -> prompt.equals(extractionPrompt))
          .findFirst()
          .orElse(prompts.getFirst());
      this.promptSelector.id1986286646(selectedPrompt);
      this.promptSelector.id142006137(id1986286646.id1986286646("embeddings.prompt.tooltip"));
    }
  }

}
