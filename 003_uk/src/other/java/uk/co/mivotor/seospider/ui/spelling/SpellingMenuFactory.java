/*
 * Builds the context menus for rows of the spelling and grammar table, whose rows are all
 * SpellingError objects. For a multi-row selection, buildMenus adds typo actions when every row is
 * a typo, a rule-ignore action when every row is a grammar error, and in every case a copy item.
 * buildMenuForIssue does the same for one clicked row and also adds an open-in-browser action. The
 * language-tool config is read from the supplier each time a menu is built, so menus use the
 * current settings.
 */
package uk.co.mivotor.seospider.ui.spelling;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.LanguageToolConfig;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.languagetool.RuleCategory;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.V.table.CellSelectionHandler;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;
import uk.co.mivotor.utils.ui.contextmenu.CopyMenuItem;

public final class SpellingMenuFactory implements ContextMenuFactory {

    private final SystemLevelConfig config;
    /**
     * Read on each use rather than stored, so a replaced LanguageToolConfig is picked up by the
     * next menu.
     */
    private final Supplier<LanguageToolConfig> configSupplier;

    public SpellingMenuFactory(SystemLevelConfig config, Supplier<LanguageToolConfig> configSupplier) {
        this.config = config;
        this.configSupplier = configSupplier;
    }

    @Override
    public final List<ContextMenuItem> buildMenus(List selectedRows, Copyable copyable,
                                                  CellSelectionHandler cellSelectionHandler,
                                                  Supplier numOfMapMakerRows, VoidCallback onDone)
    {
        List<ContextMenuItem> list = new ArrayList<>();
        // allMatch is true on an empty stream, so an empty selection gets the typo items with no
        // errors to act on.
        if (selectedRows.stream().allMatch(i -> ((SpellingError) i).getType() == RuleCategory.TYPO)) {
            addTypoItems(cellSelectionHandler, list);
        } else if (selectedRows.stream().allMatch(i -> ((SpellingError) i).getType() == RuleCategory.GRAMMAR)) {
            addGrammarItems(cellSelectionHandler, list);
        }
        list.add(new CopyMenuItem(copyable));
        return list;
    }

    private void addTypoItems(CellSelectionHandler<SpellingError> cellSelectionHandler,
                              List<ContextMenuItem> list) {
        // The same refresh serves both items and calls clearIgnored on whichever
        // LanguageToolConfig the supplier returns when the item runs.
        VoidCallback callback = () -> configSupplier.get().clearIgnored();
        // "Ignore all" goes into the language-tool ignore list, while "add to dictionary" goes
        // into the system-level list below.
        list.add(new IgnoreAllMenuItem(Messages.get("spelling_and_grammar.contextmenu.ignoreall"), FontAwesome.Glyph.BAN,
                configSupplier.get().getIgnoreWordsConfig(),
                cellSelectionHandler.getSelectedItems(), callback));
        list.add(new IgnoreAllMenuItem(Messages.get("spelling_and_grammar.contextmenu.add_to_dictionary"),
                FontAwesome.Glyph.PLUS_SQUARE_ALT, config.getIgnoreWordsConfig(),
                cellSelectionHandler.getSelectedItems(), callback));
    }

    private void addGrammarItems(CellSelectionHandler<SpellingError> cellSelectionHandler,
                                 List<ContextMenuItem> list)
    {
        // Grammar rows are handled by ignoring their rules rather than their words.
        list.add(new IgnoreRuleMenuItem(configSupplier.get(), cellSelectionHandler.getSelectedItems()));
    }

    @Override
    public final List<ContextMenuItem> buildMenuForIssue(Object rowData, Copyable copyable,
                                                         CellSelectionHandler cellSelectionHandler,
                                                         Supplier numOfMapMakerRows, VoidCallback onDone)
    {
        List<ContextMenuItem> list = new ArrayList<>();
        // Here only TYPO is checked, so any non-typo row, not just GRAMMAR, gets the rule-ignore
        // item.
        if (((SpellingError) rowData).getType() == RuleCategory.TYPO) {
            // The typo items act on the handler's selected items, not only on the row that was
            // clicked.
            addTypoItems(cellSelectionHandler, list);
        } else {
            addGrammarItems(cellSelectionHandler, list);
        }
        list.add(new CopyMenuItem(copyable));
        // Only the single-row menu offers opening the page, since it needs one page and error.
        list.add(new OpenInBrowserAction((SpellingError) rowData));
        return list;
    }
}
