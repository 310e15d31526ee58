/*
 * Supplies context menu items for tables of language errors, built from the current selection, a
 * system-level settings object and a supplier of the LanguageToolConfig. Spelling items are two
 * ignore-word entries and grammar items are one ignore-rule entry, and a Copy entry is appended
 * last in every case. The supplier is queried each time a menu is built, so the items act on
 * whatever config it returns at that moment.
 */
package uk.co.mivotor.seospider.ui.spelling;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.LanguageToolConfig;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.ErrorType;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;

public final class SpellingMenuBuilder<T extends LanguageError> implements ContextMenuItemsFactory {
    private final SystemLevelConfig settings;
    private final Supplier<LanguageToolConfig> languageToolConfigSupplier;

    public SpellingMenuBuilder(final SystemLevelConfig settings, final Supplier<LanguageToolConfig> languageToolConfigSupplier) {
        this.settings = settings;
        this.languageToolConfigSupplier = languageToolConfigSupplier;
    }

    @Override
    public List<ContextMenuItem> createItems(final List selectedItems, final Copyable copyMenuItemHandler,
                                            final TableSelection cellSelectionHandler, final Supplier tableSortedData,
                                            final VoidCallback initializeData) {
        List<ContextMenuItem> menuItems = new ArrayList<>();

        // Spelling or grammar actions are only offered when every selected error is of the same type
        if (selectedItems.stream().allMatch(i -> ((LanguageError) i).getType() == ErrorType.TYPO)) {
            // The items act on the selection handler's selected items, not on the selectedItems
            // argument.
            addSpellingItems(cellSelectionHandler, menuItems);
        } else if (selectedItems.stream().allMatch(i -> ((LanguageError) i).getType() == ErrorType.GRAMMAR)) {
            addGrammarItems(cellSelectionHandler, menuItems);
        }

        menuItems.add(new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyMenuItemHandler::copy));

        return menuItems;
    }

    @Override
    public List<ContextMenuItem> createItems(final Object selectedItem, final Copyable copyMenuItemHandler,
                                           final TableSelection cellSelectionHandler, final Supplier tableSortedData,
                                           final VoidCallback initializeData) {
        LanguageError error = (LanguageError) selectedItem;

        List<ContextMenuItem> menuItems = new ArrayList<>();

        // A single item of any type other than TYPO gets the grammar item.
        if (error.getType() == ErrorType.TYPO)  {
            addSpellingItems(cellSelectionHandler, menuItems);
        } else {
            addGrammarItems(cellSelectionHandler, menuItems);
        }

        menuItems.add(new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyMenuItemHandler::copy));

        return menuItems;
    }

    private void addSpellingItems(final TableSelection<T> cellSelectionHandler, final List<ContextMenuItem> menuItems) {
        // The supplier is called only when the callback runs, and both ignore-word items below
        // share this callback, so each one saves the LanguageToolConfig, including the item that
        // writes to the system-level ignore words.
        final VoidCallback callback = () -> this.languageToolConfigSupplier.get().save();

        // Adds the selected words to the LanguageToolConfig's ignore list.
        menuItems.add(new IgnoreAllMenuItem(Messages.translate("spelling_and_grammar.contextmenu.ignoreall"), FontAwesome.Glyph.BAN,
                languageToolConfigSupplier.get().getIgnoreWordsConfig(), cellSelectionHandler.getSelectedItems(), callback));

        // Adds the selected words to the system-level settings' ignore list instead.
        menuItems.add(new IgnoreAllMenuItem(Messages.translate("spelling_and_grammar.contextmenu.add_to_dictionary"), FontAwesome.Glyph.PLUS_SQUARE_ALT,
                settings.getIgnoreWordsConfig(), cellSelectionHandler.getSelectedItems(), callback));
    }

    private void addGrammarItems(final TableSelection<T> cellSelectionHandler, final List<ContextMenuItem> menuItems) {
        // One item covers the whole selection; IgnoreRuleMenuItem saves the config itself after
        // recording all the rule ids.
        menuItems.add(new IgnoreRuleMenuItem(languageToolConfigSupplier.get(), cellSelectionHandler.getSelectedItems()));
    }


}
