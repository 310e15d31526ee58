/*
 * Builds the context menu entries for the language errors table from the categories of the
 * selected rows. Typo selections get an ignore-words entry tied to the current language config and
 * an add-to-dictionary entry tied to the system level word list. Grammar selections get an
 * ignore-rule entry, and mixed selections get a single ignore-all entry. Both builders end the
 * menu with a copy entry, and every entry reports through one analytics tracker.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.config.LanguageToolConfig;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.languagetool.ErrorType;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;

public final class ContextMenuFactory<T extends LanguageErrorItem> implements ContextMenuItemsFactory<T> {

    private final static AnalyticsTracker CONTEXT_MENU_ID = new AnalyticsTracker("Language Errors Overview Table Context Menu");

    /**
     * Provides the dictionary word list. The supplier is called each time a menu or an action
     * needs the language config, so a newer config is picked up.
     */
    private final SystemLevelConfig dictionaryConfig;
    private final Supplier<LanguageToolConfig> configSupplier;

    public ContextMenuFactory(SystemLevelConfig dictionaryConfig, Supplier<LanguageToolConfig> configSupplier) {
        this.dictionaryConfig = dictionaryConfig;
        this.configSupplier = configSupplier;
    }

    @Override
    public final List<ContextMenuItem> createItems(List<T> selectedItems, CopyAction copy, TableSelection<T> tableSelection, Supplier<String> displayedItems, Action export) {
        List<ContextMenuItem> menuItems = new ArrayList<>();
        // An empty selection passes allMatch, so it gets the typo entries. The ignore actions act
        // on the table's getSelectedItems2 list, not on the selectedItems argument.
        boolean allAreTypos = selectedItems.stream().allMatch(item -> item.getCategory() == ErrorType.TYPO);
        if(allAreTypos) {
            addTypoItems(tableSelection, menuItems);
        } else if(selectedItems.stream().allMatch(item -> item.getCategory() == ErrorType.GRAMMAR)) {
            addGrammarItems(tableSelection, menuItems);
        } else {
            // Mixed selection of typos and grammar errors
            menuItems.add(new IgnoreAllMenuItem(CONTEXT_MENU_ID, this.configSupplier.get(), tableSelection.getSelectedItems2()));
        }
        // Copy is appended last, after the category entries.
        menuItems.add(new CopyMenuItem(CONTEXT_MENU_ID, copy));
        return menuItems;
    }

    private void addTypoItems(TableSelection<T> target, List<ContextMenuItem> menuItems) {
        // Both typo actions share this callback, so adding to the dictionary also marks the
        // current config as changed.
        Action ignoreAction = () -> configSupplier.get().markChanged();
        menuItems.add(new IgnoreWordsAction(CONTEXT_MENU_ID,
                "spelling_and_grammar.contextmenu.ignoreall",
                Glyph.BAN,
                this.configSupplier.get().getIgnoreWords(),
                target.getSelectedItems2(),
                ignoreAction)
        );
        menuItems.add(new IgnoreWordsAction(CONTEXT_MENU_ID,
                "spelling_and_grammar.contextmenu.add_to_dictionary",
                Glyph.PLUS_SQUARE_ALT,
                this.dictionaryConfig.getIgnoreWordsConfig(),
                target.getSelectedItems2(),
                ignoreAction)
        );
    }

    private void addGrammarItems(TableSelection<T> tableSelection, List<ContextMenuItem> list) {
        list.add(new IgnoreGrammarRuleAction(CONTEXT_MENU_ID, configSupplier.get(), tableSelection.getSelectedItems2()));
    }

    /**
     * Single-row variant: any category other than TYPO is handled as grammar, so there is no mixed
     * branch.
     */
    @Override
    public final List<ContextMenuItem> createItems(T selectedItem, CopyAction copy, TableSelection<T> tableSelection, Supplier<String> displayedItems, Action export) {
        List<ContextMenuItem> menuItems = new ArrayList<>();
        if (selectedItem.getCategory() == ErrorType.TYPO) {
            addTypoItems(tableSelection, menuItems);
        } else {
            addGrammarItems(tableSelection, menuItems);
        }
        menuItems.add(new CopyMenuItem(CONTEXT_MENU_ID, copy));
        return menuItems;
    }
}
