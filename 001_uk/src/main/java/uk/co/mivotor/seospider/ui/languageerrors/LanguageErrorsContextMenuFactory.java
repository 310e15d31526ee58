/*
 * Chooses the language errors table's context menu entries from the categories of the selected
 * rows. With several rows: all typos gives the word-ignoring items, all grammar gives the rule
 * item, and a mix gives the combined ignore-all item, followed by copy. With one row, typo or
 * grammar actions are followed by copy and open in browser. The actions run on the table
 * selection; the passed list only decides the category.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.LanguageToolConfig;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.languagetool.ErrorType;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.progress.Action;

public final class LanguageErrorsContextMenuFactory implements ContextMenuItemsFactory {

    /**
     * One analytics category shared by every menu item this factory builds.
     */
    private static final AnalyticsTracker CONTEXT_MENU_CATEGORY = new AnalyticsTracker(
            "Language Errors Table Context Menu");

    private final SystemLevelConfig config;

    /**
     * The supplier is read each time a menu is built, so the items act on the LanguageToolConfig
     * current at that moment.
     */
    private final Supplier<LanguageToolConfig> configSupplier;

    LanguageErrorsContextMenuFactory(SystemLevelConfig config,
            Supplier<LanguageToolConfig> configSupplier) {
        this.config = config;
        this.configSupplier = configSupplier;
    }

    @Override
    public List createItems(List selectedItems, CopyAction copyAction,
            TableSelection tableSelection, Supplier itemsSupplier,
            Action containingMenuUpdateAction) {
        List menuItems = new ArrayList();
        // allMatch is true for an empty selection, so no selected rows gives the typo items. Each
        // row is cast to LanguageErrorItem, so a row of any other type throws ClassCastException.
        if (selectedItems.stream().allMatch(item -> {
            return ((LanguageErrorItem) item).getCategory() == ErrorType.TYPO;
        })) {
            addTypoItems(tableSelection, menuItems);
        } else {
            if (selectedItems.stream().allMatch(item -> {
                return ((LanguageErrorItem) item).getCategory() == ErrorType.GRAMMAR;
            })) {
                addGrammarItems(tableSelection, menuItems);
            } else {
                // Mixed selections reach this branch, for example one typo row and one grammar
                // row. The combined item then handles each row by its own category.
                menuItems.add(new IgnoreAllMenuItem(CONTEXT_MENU_CATEGORY,
                        configSupplier.get(), tableSelection.getSelectedItems2()));
            }
        }
        menuItems.add(new CopyMenuItem(CONTEXT_MENU_CATEGORY, copyAction));
        return menuItems;
    }

    /**
     * Adds two word-ignoring items over the same selection. The first writes to the
     * LanguageToolConfig ignore list and the second to the system-level ignore words config. Both
     * share onChanged, which marks the LanguageToolConfig as changed.
     */
    private void addTypoItems(TableSelection<LanguageErrorItem> selectedItems, List<ContextMenuItem> menuItems) {
        Action onChanged = () -> {
            configSupplier.get().markChanged();
        };
        menuItems.add(new IgnoreWordsAction(CONTEXT_MENU_CATEGORY,
                "spelling_and_grammar.contextmenu.ignoreall", FontAwesome.Glyph.BAN,
                configSupplier.get().getIgnoreWords(),
                selectedItems.getSelectedItems2(), onChanged));
        menuItems.add(new IgnoreWordsAction(CONTEXT_MENU_CATEGORY,
                "spelling_and_grammar.contextmenu.add_to_dictionary", FontAwesome.Glyph.PLUS_SQUARE_ALT,
                config.getIgnoreWordsConfig(), selectedItems.getSelectedItems2(), onChanged));
    }

    private void addGrammarItems(TableSelection<LanguageErrorItem> selectedItems, List<ContextMenuItem> menuItems) {
        menuItems.add(new IgnoreGrammarRuleAction(CONTEXT_MENU_CATEGORY,
                configSupplier.get(), selectedItems.getSelectedItems2()));
    }

    @Override
    public List createItems(Object url, CopyAction copyAction, TableSelection tableSelection,
            Supplier itemsSupplier, Action containingMenuUpdateAction) {
        LanguageErrorItem selectedErrorItem = (LanguageErrorItem) url;
        List menuItems = new ArrayList();
        // Here any category other than TYPO gets the grammar item. The multi-row overload, by
        // contrast, checks for GRAMMAR explicitly.
        if (selectedErrorItem.getCategory() == ErrorType.TYPO) {
            addTypoItems(tableSelection, menuItems);
        } else {
            addGrammarItems(tableSelection, menuItems);
        }
        menuItems.add(new CopyMenuItem(CONTEXT_MENU_CATEGORY, copyAction));
        menuItems.add(new OpenInBrowserMenuItem(CONTEXT_MENU_CATEGORY, selectedErrorItem));
        return menuItems;
    }
}
