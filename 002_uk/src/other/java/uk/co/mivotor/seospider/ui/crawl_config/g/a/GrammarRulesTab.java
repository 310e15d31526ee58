/*
 * Builds a crawl-config tab that shows the grammar rules of one language at a time in a two-list
 * control labelled with enabled and disabled texts, and writes the user's moves back to the
 * LanguageToolConfig. The constructor prepares the rule lookup, a LanguageSelector and the
 * two-list control. id1491090013 lays them out above a description label and loads the rules for
 * the language stored in the config. Choosing another language calls refreshRules, which reloads
 * both lists while rulesListener is detached. onRulesChanged turns later edits to the observed
 * list into additions or removals in the config, always for the language currently selected.
 */
package uk.co.mivotor.seospider.ui.crawl_config.g.a;

import java.util.Collections;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.LanguageToolConfig;

import uk.co.mivotor.seospider.languagetool.id896187477;
import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.seospider.ui.crawl_config.id142006137;
import uk.co.mivotor.seospider.ui.l.id1434253325;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.V.a.id1193039905;
import uk.co.mivotor.utils.V.a.id1432038781;
import uk.co.mivotor.utils.V.a.id575491747;

public final class GrammarRulesTab
        extends id142006137
{
    /**
     * Taken from the crawl config in the constructor; the selector, refreshRules and
     * onRulesChanged all read or write this same object.
     */
    private final LanguageToolConfig config;
    private final LanguageSelector languageSelector;
    private final id575491747<String> rulesControl;
    private final id896187477 ruleLookup;
    /**
     * Kept in a field so refreshRules can remove and re-add the same instance; evaluating
     * this::onRulesChanged again would create a different object that removeListener would not
     * match.
     */
    private final ListChangeListener<? super String> rulesListener;
    
    public GrammarRulesTab(id crawlConfig)
    {
        super(crawlConfig, "configuration.spider.content.spelling_and_grammar.grammar_rules.title",
                "configuration.spider.content.spelling_and_grammar.grammar_rules.intro");
        
        this.ruleLookup = new id896187477();
        this.rulesListener = this::onRulesChanged;
        this.config = crawlConfig.id142006137().id575491747();

        this.languageSelector
            = new LanguageSelector("spelling_grammar_config_grammar_rules_tab", config,
                this::onLanguageChanged,
                id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.grammar_rules_language.label"),
                id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.grammar_rules_language.tooltip"));

        this.ruleLookup.id1986286646();
        
        // Both lists start empty; refreshRules fills them once the content is built and again on
        // every language change.
        this.rulesControl = new id1432038781<String>(List.of(), List.of(), item -> item)
                .id1986286646(id1193039905.TARGET_SOURCE)
                .id1986286646(id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.enabled"))
                .id142006137(id1986286646.id1986286646("configuration.spider.content.spelling_and_grammar.disabled"))
                .id142006137()
                .id1986286646();
    }
    
    @Override
    protected void id247932021()
    {
        // Converts the config's stored language value through id1434253325.id1986286646 and
        // selects the result in the drop-down.
        this.languageSelector.select(id1434253325.id1986286646(config.id234677204().id142006137()));
    }

    @Override
    protected Node id1491090013()
    {
        var content = new BorderPane();
        
        // The selector sits above the rule control, and the control's node gets Priority.ALWAYS so
        // it takes the remaining height.
        var centerPanes = new VBox(10,
                languageSelector.getBox(),
                rulesControl.id1986286646());
        
        VBox.setVgrow(rulesControl.id1986286646(), Priority.ALWAYS);
        
        content.setCenter(centerPanes);

        var description = new Label();
        
        // One listener serves both lists: a selected rule name plus the selector's current
        // language is used to look up the description text, and a cleared selection (null) empties
        // the label.
        ChangeListener<String> listener = (obs, ov, nv) ->
        {
            if(nv != null)
            {
                description.setText(ruleLookup.id1986286646(
                        languageSelector.getSelected().id185793919(), nv));
            }
            else
            {
                description.setText("");
            }
        };

        // Because both lists share the listener, the label shows the rule from whichever list
        // changed its selection last.
        rulesControl.id185793919().selectedItemProperty().addListener(listener);
        rulesControl.id406866189().selectedItemProperty().addListener(listener);

        description.setPadding(new Insets(5, 0, 0, 0));
        
        content.setBottom(description);
        
        // The first fill uses the language stored in the config rather than the selector's current
        // value.
        refreshRules(config.id234677204().id142006137());

        return content;
    }
    
    /**
     * Detaches rulesListener first so that swapping in a new language's lists is not recorded as
     * user edits; otherwise every reloaded rule would be added to or removed from the config. The
     * rule list is sorted in place in natural order, so the lookup must return a modifiable list
     * or Collections.sort throws.
     */
    private void refreshRules(String language)
    {
        this.rulesControl.id142006137().removeListener(rulesListener);
        
        var rules = this.ruleLookup.id1986286646(language);
        Collections.sort(rules);
        
        // Stream.toList gives an unmodifiable copy, so later changes to the config's list do not
        // alter what the control was given.
        var disabled = this.config.id1986286646(language).stream()
                .toList();
        
        this.rulesControl.id1986286646(rules, disabled);

        this.rulesControl.id142006137().addListener(rulesListener);
    }
    
    /**
     * Reloads the rule lists for the newly selected language.
     */
    private void onLanguageChanged(id1434253325 selected)
    {
        refreshRules(selected.id185793919());
    }

    /**
     * Adds or removes the changed rules in the config for the language
     * currently selected in 'languageSelector'.
     */
    private void onRulesChanged(ListChangeListener.Change<? extends String> change)
    {
        // One Change can bundle several sub-changes and next() steps through them. For each,
        // id1310657467 is called, then additions are written if any exist, otherwise removals; a
        // replacement that has both only writes its added items.
        while(change.next())
        {
            id1310657467();

            if(change.wasAdded())
            {
                List added = change.getAddedSubList();
                config.id1986286646(languageSelector.getSelected().id185793919(), added);
            }
            else if(change.wasRemoved())
            {
                List removed = change.getRemoved();
                config.id142006137(languageSelector.getSelected().id185793919(), removed);
            }
        }
    }
}
