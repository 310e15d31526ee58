/*
 * Shows the embeddings part of the crawl configuration: a master enable box with a prompt
 * dropdown, a cosine similarity group and a low relevance group. The BooleanProperty fields mirror
 * the checkboxes once createContent binds them, and the disable state of each dependent control is
 * bound to them, so a group's controls are usable only while both its own box and the master box
 * are ticked. Most settings are written to EmbeddingsConfig directly by their controls' setters.
 * writeConfig copies the enabled flag, the selected prompt and the cosine flag when the panel is
 * deactivated or a state is loaded. onActivate reloads the prompt list and revalidates it, so the
 * dropdown reflects prompts available at that moment.
 */
package uk.co.mivotor.seospider.ui.crawl_config.embeddings;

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
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.EmbeddingsConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.semantic.EmbeddingPromptResolver;
import uk.co.mivotor.seospider.semantic.EmbeddingSearch;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanelWrapper;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.config.section.controls.DoubleSpinnerBuilder;
import uk.co.mivotor.utils.config.section.controls.SectionBorders;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;
import uk.co.mivotor.utils.utils.Verdict;

public final class EmbeddingsSection extends ConfigPanel {

    private final EmbeddingsConfig config;
    /**
     * Holds the prompts offered for embeddings, shown by the names EmbeddingSearch gives them for
     * the current persistable state.
     */
    private final DropdownSelector<EmbeddingPrompt> promptList;
    /**
     * Shows whether the selected prompt resolves; it is visible only while promptActive is true.
     */
    private final ValidationIndicator status;

    private final BooleanProperty embeddingsEnabled = new SimpleBooleanProperty();
    private final BooleanProperty cosineEnabled = new SimpleBooleanProperty();
    private final BooleanProperty lowRelevanceEnabled = new SimpleBooleanProperty();
    /**
     * Controls whether the prompt label, dropdown and status are usable; after createContent binds
     * it, it simply follows embeddingsEnabled.
     */
    private final BooleanProperty promptActive = new SimpleBooleanProperty();

    public EmbeddingsSection(ConfigContext context) {
        super(context, "embeddings.title", "configuration.embeddings.intro");

        this.config = context.getPersistableState().getEmbeddingsConfig();
        this.promptList = new DropdownSelector<>(Collections.emptyList(), p -> EmbeddingSearch.getPromptName(this.context.getPersistableState(), p));
        status = ValidationIndicator.createValid();
        promptActive.addListener((obs, oldVal, newVal) -> status.setVisible(newVal));
        // Runs while the dropdown is still empty, so the status starts with the invalid-prompt
        // error; onActivate revalidates after prompts are loaded.
        updateStatus();

        embeddingsEnabled.setValue(config.isEnabled());
        cosineEnabled.setValue(config.isCosineEnabled());
        lowRelevanceEnabled.setValue(config.isLowRelevanceEnabled());
        // Initial value before any binding; createContent later binds this property to
        // embeddingsEnabled, which replaces this combined value.
        promptActive.setValue(embeddingsEnabled.getValue() && cosineEnabled.getValue());
        // Set directly because the visibility listener only fires on a change, and the value may
        // not have changed from false.
        status.setVisible(promptActive.getValue());

        // Fills the dropdown and picks the selected prompt; see loadPrompts for the fallback rule.
        loadPrompts();
    }

    @Override
    protected final Node createContent() {
        GridPane enableGrid = Controls.gridPane();
        CheckBox embeddingBox = controlFactory.createCheckBox(
                Messages.get("configuration.embedding.enabled.label"),
                Messages.get("configuration.embedding.enabled.tooltip"),
                config.isEnabled(),
                config::setEnabled
        );
        // From here embeddingsEnabled tracks the checkbox, and every disable binding below derives
        // from it.
        embeddingsEnabled.bind(embeddingBox.selectedProperty());

        Label promptLabel = new Label(Messages.get("embeddings.prompt.label"));
        promptLabel.setTooltip(Controls.createTooltip(Messages.get("embeddings.prompt.tooltip"), 400.0));

        promptActive.bind(embeddingsEnabled);
        // Sets the starting disabled state; the listener below only covers later changes.
        promptLabel.setDisable(!promptActive.getValue());
        promptList.setDisabled(!promptActive.getValue());
        promptActive.addListener((obs, oldVal, newVal) -> {
            promptList.setDisabled(!newVal);
            promptLabel.setDisable(!newVal);
        });

        enableGrid.addRow(0, embeddingBox);
        enableGrid.addRow(1, promptLabel, promptList.getNode(), status.getNode());

        Node enablePane = SectionBorders.titledBorder(Messages.get("configuration.embeddings.general.title"), enableGrid);

        GridPane cosineGrid = Controls.gridPane();

        VBox cosineSettings = new VBox(20);
        CheckBox cosineBox = controlFactory.createCheckBox(
                Messages.get("configuration.embeddings.cosine.similarity.enabled.label"),
                Messages.get("configuration.embeddings.cosine.similarity.enabled.tooltip"),
                config.isCosineEnabled(),
                config::setCosineEnabled
        );
        cosineEnabled.bind(cosineBox.selectedProperty());
        // The cosine box itself depends only on the master switch, while the controls under it
        // also need the cosine box ticked.
        cosineBox.disableProperty().bind(embeddingsEnabled.not());

        // The threshold spans 0.5 to 1.0 in steps of 0.1, and each change is stored in the config
        // at once.
        Pane cosineThresholdSpinner = new DoubleSpinnerBuilder()
                .setId(Messages.get("configuration.embeddings.cosine.similarity.threshold.label"))
                .setValue(config.getCosineThreshold())
                .setMin(0.5)
                .setMax(1.0)
                .setStep(0.1)
                .setTooltip(Messages.get("configuration.embeddings.cosine.similarity.threshold.tooltip"))
                .setChangeListener((obs, oldVal, newVal) -> config.setCosineThreshold(newVal))
                .build()
                .getNode();
        // Disabled unless both boxes are ticked: cosine on with embeddings off, for example,
        // leaves the spinner disabled.
        cosineThresholdSpinner.disableProperty().bind(Bindings.and(cosineEnabled, embeddingsEnabled).not());

        CheckBox indexableCheckBox = controlFactory.createCheckBox(
                Messages.get("configuration.embeddings.cosine.similarity.indexable_only.label"),
                Messages.get("configuration.embeddings.cosine.similarity.indexable_only.tooltip"),
                config.isCosineIndexableOnly(),
                config::setCosineIndexableOnly
        );
        indexableCheckBox.disableProperty().bind(Bindings.and(cosineEnabled, embeddingsEnabled).not());

        CheckBox paginatedCheckBox = controlFactory.createCheckBox(
                Messages.get("configuration.embeddings.cosine.similarity.ignore_paginated.label"),
                Messages.get("configuration.embeddings.cosine.similarity.ignore_paginated.tooltip"),
                config.isCosineIgnorePaginated(),
                config::setCosineIgnorePaginated
        );
        paginatedCheckBox.disableProperty().bind(Bindings.and(cosineEnabled, embeddingsEnabled).not());

        // The filter pane gets the same disabled condition as the other cosine controls and shares
        // the panel's expanded state.
        Node cosineFilter = new ConfigPanelWrapper(this, new EmbeddingFilterPane(context,
                config.getCosineFilters(),
                Messages.get("configuration.embeddings.cosine.similarity.filter.title"),
                expandedProperty,
                Bindings.and(cosineEnabled, embeddingsEnabled).not())).getContent();

        // Lets the filter pane take the spare vertical space in the cosine group.
        VBox.setVgrow(cosineFilter, Priority.ALWAYS);

        cosineGrid.addRow(0, cosineBox);
        cosineGrid.addRow(1, cosineThresholdSpinner);
        cosineGrid.addRow(2, indexableCheckBox);
        cosineGrid.addRow(3, paginatedCheckBox);

        cosineSettings.getChildren().add(cosineGrid);
        cosineSettings.getChildren().add(cosineFilter);

        Node cosineSimilarityPane = SectionBorders.titledBorder(
                Messages.get("configuration.embeddings.cosine.similarity.title"),
                cosineSettings);

        GridPane lowRelevanceGrid = Controls.gridPane();

        CheckBox lowRelevanceBox = controlFactory.createCheckBox(
                Messages.get("configuration.embeddings.low_relevance.enabled.label"),
                Messages.get("configuration.embeddings.low_relevance.enabled.tooltip"),
                config.isLowRelevanceEnabled(),
                config::setLowRelevanceEnabled
        );
        lowRelevanceEnabled.bind(lowRelevanceBox.selectedProperty());
        lowRelevanceBox.disableProperty().bind(embeddingsEnabled.not());

        // The low relevance threshold spans 0.0 to 0.9 in steps of 0.1, and changes are stored
        // immediately.
        Pane lowRelevanceThresholdSpinner = new DoubleSpinnerBuilder()
                .setId(Messages.get("configuration.embeddings.low_relevance.threshold.label"))
                .setValue(config.getLowRelevanceThreshold())
                .setMin(0.0)
                .setMax(0.9)
                .setStep(0.1)
                .setTooltip(Messages.get("configuration.embeddings.low_relevance.threshold.tooltip"))
                .setChangeListener((obs, oldVal, newVal) -> config.setLowRelevanceThreshold(newVal))
                .build()
                .getNode();
        // Same rule as the cosine group: usable only while both the low relevance box and the
        // master box are ticked.
        lowRelevanceThresholdSpinner.disableProperty().bind(Bindings.and(lowRelevanceEnabled, embeddingsEnabled).not());

        CheckBox lowRelevanceIndexable = controlFactory.createCheckBox(
                Messages.get("configuration.embeddings.low_relevance.indexable_only.label"),
                Messages.get("configuration.embeddings.low_relevance.indexable_only.tooltip"),
                config.isLowRelevanceIndexableOnly(),
                config::setLowRelevanceIndexableOnly
        );
        lowRelevanceIndexable.disableProperty().bind(Bindings.and(lowRelevanceEnabled, embeddingsEnabled).not());

        CheckBox lowRelevanceParginated = controlFactory.createCheckBox(
                Messages.get("configuration.embeddings.low_relevance.ignore_paginated.label"),
                Messages.get("configuration.embeddings.low_relevance.ignore_paginated.tooltip"),
                config.isLowRelevanceIgnorePaginated(),
                config::setLowRelevanceIgnorePaginated
        );
        lowRelevanceParginated.disableProperty().bind(Bindings.and(lowRelevanceEnabled, embeddingsEnabled).not());

        lowRelevanceGrid.addRow(0, lowRelevanceBox);
        lowRelevanceGrid.addRow(1, lowRelevanceThresholdSpinner);
        lowRelevanceGrid.addRow(2, lowRelevanceIndexable);
        lowRelevanceGrid.addRow(3, lowRelevanceParginated);

        Node pinnedEmbeddingsPane = SectionBorders.titledBorder(Messages.get("configuration.embeddings.low_relevance.title"), lowRelevanceGrid);

        return new VBox(15, enablePane, cosineSimilarityPane, pinnedEmbeddingsPane);
    }

    @Override
    public final Optional<String> getHelpUrl() {
        return Optional.of(ConfigHelpUrls.EMBEDDINGS);
    }

    @Override
    protected final void onActivate() {
        loadPrompts();
        updateStatus();
    }

    @Override
    protected final void onDeactivate() {
        writeConfig();
    }

    @Override
    protected final void onStateLoaded(SpiderConfigPersistableState newState) {
        writeConfig();
    }

    /**
     * Copies only the three values held in this panel's own state; the thresholds and other boxes
     * were already written by their controls.
     */
    private void writeConfig() {
        config.setEnabled(embeddingsEnabled.getValue());
        config.setPrompt(promptList.getSelectedValue());
        config.setCosineEnabled(cosineEnabled.getValue());
    }

    private Verdict validatePrompt() {
        EmbeddingPrompt prompt = promptList.getSelectedValue();
        return EmbeddingPromptResolver.resolve(prompt, context.getPersistableState());
    }

    /**
     * An empty prompt list is reported without calling the resolver; otherwise the resolver's
     * verdict decides between the valid mark and its error detail.
     */
    private void updateStatus() {
        List<EmbeddingPrompt> items = promptList.getItemsList();
        if (items.isEmpty()) {
            status.showError(Messages.get("configuration.embeddings.invalid_prompt"));
            return;
        }
        Verdict validationResult = validatePrompt();
        if (validationResult.getPassed()) {
            status.showValid();
            return;
        }
        status.showError(validationResult.getDetail());
    }


    /**
     * Rebuilds the dropdown from the prompts available in the current persistable state.
     */
    private void loadPrompts() {
        SpiderConfigPersistableState persistableState = context.getPersistableState();
        List<EmbeddingPrompt> prompts = EmbeddingSearch.listEmbeddingPrompts(persistableState);
        promptList.resetItems(prompts);
        // With no prompts the dropdown stays disabled whatever promptActive says, and the tooltip
        // explains why.
        if (prompts.isEmpty()) {
            promptList.setDisabled(true);
            promptList.setTooltipText(Messages.get("configuration.embeddings.invalid_prompt"));
            return;
        }

        // keep the configured prompt if it is still available, else fall back to the first one
        EmbeddingPrompt configPrompt = config.getPrompt();
        // For example, with prompts [A, B] and B configured, B is selected; if the configured
        // prompt is C or null, A is selected instead.
        EmbeddingPrompt found = prompts.stream().filter(p -> p.equals(configPrompt)).findFirst().orElse(prompts.getFirst());
        promptList.enableItem(found);
        // Follows promptActive here because the disabled state forced by an empty list may still
        // be set from an earlier load.
        promptList.setDisabled(!promptActive.getValue());
        promptList.setTooltipText(Messages.get("embeddings.prompt.tooltip"));
    }
}
