/*
 * Lets the user move grammar rule IDs between an enabled list and a disabled list for one language
 * at a time, writing every move straight into the LanguageTool config. The language dropdown
 * drives loadRules, which refills both lists from the rule catalog and the config's disabled
 * rules. onRulesChanged turns edits of the disabled (target) list into add or remove calls for the
 * dropdown's selected language. Selecting a rule in either list shows its catalog description
 * below the lists.
 */
package uk.co.mivotor.seospider.ui.crawl_config.spelling_grammar;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.collections.ListChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.LanguageToolConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageToolRulesMap;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.languageerrors.LanguageVariant;
import uk.co.mivotor.utils.bg.controls.ArrowDirection;
import uk.co.mivotor.utils.bg.controls.ListSelectionBuilder;
import uk.co.mivotor.utils.bg.controls.SelectionView;

public final class GrammarRulesTab extends ConfigSection {

    private final LanguageToolConfig languageConfig;
    private final LanguageDropdown languageDropdown;
    private final SelectionView<String> grammarRuleList;
    private final LanguageToolRulesMap ruleCatalog;

    /**
     * Kept as a field so that the same listener instance can be removed and re-added around each
     * reload.
     */
    private final ListChangeListener<? super String> ruleChangeListener;

    public GrammarRulesTab(CrawlConfigContext context) {
        super(context, "configuration.spider.content.spelling_and_grammar.grammar_rules.title",
                "configuration.spider.content.spelling_and_grammar.grammar_rules.intro");
        this.languageConfig = context.getPersistableState().getLanguageToolConfig();
        this.languageDropdown = new LanguageDropdown("spelling_grammar_config_grammar_rules_tab",
                languageConfig, this::onLanguageChanged,
                Messages.translate("configuration.spider.content.spelling_and_grammar.grammar_rules_language.label"),
                Messages.translate("configuration.spider.content.spelling_and_grammar.grammar_rules_language.tooltip"));
        this.ruleCatalog = new LanguageToolRulesMap();
        this.ruleChangeListener = this::onRulesChanged;
        // The catalog is loaded once here, before any rule IDs or descriptions are read from it.
        ruleCatalog.load();
        grammarRuleList = new ListSelectionBuilder<>("spelling_and_grammar_selection_view", List.of(), List.of(), Function.identity())
                .setMode(ArrowDirection.TARGET_SOURCE)
                .setAvailableLabel(Messages.translate("configuration.spider.content.spelling_and_grammar.enabled"))
                .setSelectedLabel(Messages.translate("configuration.spider.content.spelling_and_grammar.disabled"))
                .enableReordering()
                .build();
    }

    @Override
    protected final void onActivate() {
        // Syncs the dropdown to the config's language; the dropdown only reports a change when the
        // selection actually differs, and that change then reloads the rules through
        // onLanguageChanged.
        languageDropdown.selectLanguage(LanguageVariant.parse(languageConfig.getLanguageModeData().getLanguageCode()));
    }

    @Override
    protected final Node buildContent() {
        final HBox dropdownContainer = languageDropdown.getContainer();
        final VBox topAndCommands = new VBox(10, dropdownContainer, grammarRuleList.getRoot());
        VBox.setVgrow(grammarRuleList.getRoot(), Priority.ALWAYS);

        final var mainPane = new BorderPane();
        mainPane.setCenter(topAndCommands);

        final Label descriptionLabel = new Label();
        // Shared by both lists' selection listeners, so the label shows the most recently selected
        // rule from either list, and a cleared (null) selection empties it. Descriptions are
        // looked up for the dropdown's language, not the config's.
        Consumer<String> showDescription = (item) -> {
            if (item != null) {
                final var description = ruleCatalog.getRuleDescription(languageDropdown.getSelectedLanguage().getTag(), item);
                descriptionLabel.setText(description);
            } else {
                descriptionLabel.setText("");
            }
        };

        grammarRuleList.getSourceSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            showDescription.accept(newValue);
        });
        grammarRuleList.getTargetSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            showDescription.accept(newValue);
        });
        descriptionLabel.setPadding(new Insets(5, 0, 0, 0));
        mainPane.setBottom(descriptionLabel);
        // The first fill uses the config's language code, which matches the dropdown's initial
        // selection because that selection was made from the same code.
        loadRules(languageConfig.getLanguageModeData().getLanguageCode());
        return mainPane;
    }

    private void loadRules(String language) {
        // detached while the lists are filled so loading does not write back to the config
        grammarRuleList.getTargetItems().removeListener(ruleChangeListener);
        final var rules = ruleCatalog.getRuleIds(language);
        // Sorts the returned list in place into natural String order, so the list that getRuleIds
        // returns has to be modifiable.
        Collections.sort(rules);
        final List<String> disabled = languageConfig.getDisabledRules(language).stream().toList();
        grammarRuleList.setItems(rules, disabled);
        grammarRuleList.getTargetItems().addListener(ruleChangeListener);
    }

    private void onLanguageChanged(LanguageVariant language) {
        loadRules(language.getTag());
    }

    private void onRulesChanged(ListChangeListener.Change<? extends String> rules) {
        // A change can carry several segments; each one is handled separately, with the inherited
        // reset() called before the config is updated.
        while (rules.next()) {
            reset();
            if (rules.wasAdded()) {
                // Copied because the added sublist is a view that is only valid while this change
                // is being iterated.
                final List<String> added = List.copyOf(rules.getAddedSubList());
                languageConfig.addDisabledRules(languageDropdown.getSelectedLanguage().getTag(), added);
            } else if (rules.wasRemoved()) {
                final List<String> removed = List.copyOf(rules.getRemoved());
                languageConfig.removeDisabledRules(languageDropdown.getSelectedLanguage().getTag(), removed);
            }
        }
    }
}
