/*
 * Builds the general spelling and grammar panel: two check boxes that switch spell checking and
 * grammar checking on and off, and a bordered group that chooses automatic or manual language mode
 * and sets the language code. Every control writes straight into the persistable
 * LanguageToolConfig. The check boxes also listen to the config, so they follow changes made
 * elsewhere.
 */
package uk.co.mivotor.seospider.ui.crawl_config.spelling_grammar;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import seo.spider.config.LanguageModeData.LanguageMode;
import seo.spider.config.LanguageToolConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.settings.controls.ControlFactory;

public final class SettingsTab extends ConfigSection {

    private static final AnalyticsTracker analyticsTracker = new AnalyticsTracker("Spelling & Grammar Config UI");
    private final LanguageToolConfig languageConfig;

    public SettingsTab(CrawlConfigContext context) {
        super(context, "configuration.spider.content.spelling_and_grammar.settings.title",
                "configuration.spider.content.spelling_and_grammar.settings.intro");
        this.languageConfig = context.getPersistableState().getLanguageToolConfig();
    }

    @Override
    protected final Node buildContent() {
        // Controls are stacked top to bottom with 10 pixels between them, in the order spell
        // check, grammar check, language group.
        final VBox topAndCommands = new VBox(10);
        topAndCommands.getChildren().addAll(
                spellCheckEnabled(),
                grammarCheckEnabled(),
                spellOrGrammarLanguages());
        return topAndCommands;
    }

    private CheckBox spellCheckEnabled() {
        final CheckBox checkBox = factory.checkBox(Messages.translate("configuration.spider.content.spelling_and_grammar.enabled_spell_check.label"),
                Messages.translate("configuration.spider.content.spelling_and_grammar.enabled_spell_check.tooltip"),
                languageConfig.isSpellCheckEnabled(),
                languageConfig::setSpellCheckEnabled);
        // Two-way link: the factory callback writes the box's state to the config, and this
        // listener sets the box from the config when the property is changed by any other source.
        languageConfig.spellCheckEnabledProperty().addListener((_, _, checked) -> {
            checkBox.setSelected(checked);
        });
        return checkBox;
    }

    private CheckBox grammarCheckEnabled() {
        final CheckBox checkBox = factory.checkBox(Messages.translate("configuration.spider.content.spelling_and_grammar.enabled_grammar_check.label"),
                Messages.translate("configuration.spider.content.spelling_and_grammar.enabled_grammar_check.tooltip"),
                languageConfig.isGrammarCheckEnabled(),
                languageConfig::setGrammarCheckEnabled);
        // Same two-way link as the spell check box, here for the grammar flag.
        languageConfig.grammarCheckEnabledProperty().addListener((_, _, checked) -> checkBox.setSelected(checked));
        return checkBox;
    }

    private Node spellOrGrammarLanguages() {
        // This dropdown gets an empty label, and its callback writes the chosen tag into the
        // config's language code in either language mode.
        final var languageDropdown = new LanguageDropdown("spelling_grammar_config_spelling_and_grammar_tab",
                languageConfig, language -> languageConfig.getLanguageModeData().setLanguageCode(language.getTag()), "",
                Messages.translate("configuration.spider.content.spelling_and_grammar.drop_down.tooltip"));

        // Putting both buttons in one toggle group allows at most one mode to be selected, and the
        // branch below selects one of them.
        final ToggleGroup radioChoice = new ToggleGroup();
        final RadioButton autoButton = factory.radioButton(Messages.translate("configuration.spider.content.spelling_and_grammar.auto.label"),
                Messages.translate("configuration.spider.content.spelling_and_grammar.auto.tooltip"), _ -> {
                    analyticsTracker.track("Auto");
                    languageConfig.getLanguageModeData().setLanguageMode(LanguageMode.AUTO);
                });

        autoButton.setToggleGroup(radioChoice);
        final RadioButton manualButton = factory.radioButton(Messages.translate("configuration.spider.content.spelling_and_grammar.manual.label"),
                Messages.translate("configuration.spider.content.spelling_and_grammar.manual.tooltip"), _ -> {
                    analyticsTracker.track("Manual");
                    languageConfig.getLanguageModeData().setLanguageMode(LanguageMode.MANUAL);
                });
        manualButton.setToggleGroup(radioChoice);

        // Only AUTO selects the auto button; any other mode, including none set, shows manual.
        if (languageConfig.getLanguageModeData().getLanguageMode() == LanguageMode.AUTO) {
            autoButton.setSelected(true);
        } else {
            manualButton.setSelected(true);
        }

        final var group = new HBox(10, autoButton, manualButton);

        final var languagesGroup = new VBox(10);
        languagesGroup.getChildren().addAll(
                group,
                languageDropdown.getContainer());
        languagesGroup.setPadding(new Insets(5, 0, 0, 0));

        // The mode buttons sit in a row above the dropdown, and the whole group is wrapped in a
        // titled border.
        return ControlFactory.titledBorder(Messages.translate("configuration.spider.content.spelling_and_grammar.settings.language"), languagesGroup);
    }
}
