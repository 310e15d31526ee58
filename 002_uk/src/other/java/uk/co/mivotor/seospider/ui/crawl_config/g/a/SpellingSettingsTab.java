/*
 * Builds the spelling-and-grammar settings tab: two controls for turning spell check and grammar
 * check on and off, followed by a language section with Auto and Manual radio buttons and a
 * LanguageSelector. Every control writes straight into the shared LanguageToolConfig. The two
 * check controls call config setters, the radio buttons set the language mode, and the selector
 * stores the chosen language in the same language-mode data.
 */
package uk.co.mivotor.seospider.ui.crawl_config.g.a;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import seo.spider.config.LanguageModeData;
import seo.spider.config.LanguageToolConfig;

import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.seospider.ui.crawl_config.id142006137;
import uk.co.mivotor.seospider.w.id1986286646;

public final class SpellingSettingsTab
        extends id142006137
{
    /**
     * Taken from the crawl config in the constructor; every control in the tab reads its starting
     * value from here and writes changes back here.
     */
    private final LanguageToolConfig config;

    public SpellingSettingsTab(id crawlConfig)
{
        super(crawlConfig, "configuration.spider.content.spelling_and_grammar.settings.title",
                "configuration.spider.content.spelling_and_grammar.settings.intro");
        config = crawlConfig.id142006137().id575491747();
    }

    @Override
    protected Node id1491090013()
    {
        VBox ret = new VBox(10);

        // Each of the first two entries receives its label, its tooltip, the current config value
        // and a method reference to the matching config setter.
        ret.getChildren().addAll(
                id234677204_2.id1986286646(
                        id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.enabled_spell_check.label"),
                        id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.enabled_spell_check.tooltip"),
                        config.id1986286646(),
                        config::id1986286646),
                id234677204_2.id1986286646(
                        id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.enabled_grammar_check.label"),
                        id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.enabled_grammar_check.tooltip"),
                        config.id142006137(),
                        config::id142006137),
                createLanguageRadioButtons());

        return ret;
    }

    private Node createLanguageRadioButtons()
    {
        // The empty label string leaves only the glyph before the drop-down. The listener stores
        // the chosen language's id185793919 value in the config's language-mode data.
        LanguageSelector languageSelector = new LanguageSelector(
            "spelling_grammar_config_spelling_and_grammar_tab",
            config,
            l -> { config.id234677204().id1986286646(l.id185793919()); },
            "",
            id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.drop_down.tooltip")
        );

        // Sharing one ToggleGroup keeps Auto and Manual mutually exclusive.
        ToggleGroup tg = new ToggleGroup();

        RadioButton auto = id234677204_2.id1986286646(
                id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.auto.label"),
                id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.auto.tooltip"),
                e -> {
                    // Each handler first passes the mode's name to
                    // uk.co.mivotor.utils.F.id234677204.id142006137 and then stores the mode in
                    // the config.
                    uk.co.mivotor.utils.F.id234677204.id142006137(LanguageModeData.LanguageMode.AUTO.toString());
                    config.id234677204().id1986286646(LanguageModeData.LanguageMode.AUTO);
                });
        auto.setToggleGroup(tg);

        RadioButton manual = id234677204_2.id1986286646(
                id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.manual.label"),
                id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.manual.tooltip"),
                e -> {
                    uk.co.mivotor.utils.F.id234677204.id142006137(LanguageModeData.LanguageMode.MANUAL.toString());
                    config.id234677204().id1986286646(LanguageModeData.LanguageMode.MANUAL);
                });
        manual.setToggleGroup(tg);

        // Only a stored AUTO preselects Auto; any other mode, including null, selects Manual.
        if (config.id234677204().id1986286646() == LanguageModeData.LanguageMode.AUTO)
            auto.setSelected(true);
        else
            manual.setSelected(true);

        HBox toggleRadioBox = new HBox(10, auto, manual);

        VBox radioVBox = new VBox(10);
        radioVBox.getChildren().addAll(toggleRadioBox, languageSelector.getBox());
        radioVBox.setPadding(new Insets(5, 0, 0, 0));

        // Places the radio row and the selector under the localized language heading by way of a
        // static helper.
        Node re = uk.co.mivotor.utils.e.b.a.id185793919.id1986286646(
                id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.settings.language"),
                radioVBox);

        return re;
    }
}
