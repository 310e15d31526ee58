/*
 * Builds context-menu entries for rows of a spelling and grammar error table, with one overload
 * for a list of rows and one for a single row. Both pick entries by error category: typo rows get
 * ignore-all and add-to-dictionary entries, and grammar rows get a single grammar entry. The typo
 * and grammar entries act on the selection from menuOrigin, not on the passed items. A table-based
 * entry is always appended after them.
 */
package uk.co.mivotor.seospider.ui.l;

import uk.co.mivotor.seospider.ui.languageerrors.IgnoreWordsAction;
import uk.co.mivotor.seospider.ui.languageerrors.LanguageErrorItem;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.LanguageToolConfig;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.utils.V.j.b.id617849390;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public final class LanguageErrorMenuFactory implements uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory {
    /**
     * Supplies the ignore-words config that the add-to-dictionary entry writes into.
     */
    private final SystemLevelConfig dictionary;
    /**
     * Called at each menu build and again when the save action runs, so each call sees the config
     * current at that moment.
     */
    private final Supplier<LanguageToolConfig> configSupplier;

    public LanguageErrorMenuFactory(final SystemLevelConfig dictionary, final Supplier<LanguageToolConfig> configSupplier) {
        this.dictionary = dictionary;
        this.configSupplier = configSupplier;
    }

    @Override
    public final List id1986286646(final List items, final id617849390 table, final TableSelection menuOrigin, final Supplier columnIndexSupplier, final uk.co.mivotor.utils.progress.Action persist) {
        final List<uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem> actions = new ArrayList<>();
        // Each item must be a LanguageErrorItem or the cast throws ClassCastException. allMatch on
        // an empty list is true, so no items yields typo entries. With two TYPO items and one
        // GRAMMAR item both checks fail, and the menu holds only the table entry.
        if (items.stream().allMatch(e -> {
            if (((LanguageErrorItem) e).getCategory() == uk.co.mivotor.seospider.languagetool.ErrorType.TYPO) {
                return true;
            } else {
                return false;
            }
        })) {
            this.addTypoActions(menuOrigin, actions);
        } else if (items.stream().allMatch(e -> {
            if (((LanguageErrorItem) e).getCategory() == uk.co.mivotor.seospider.languagetool.ErrorType.GRAMMAR) {
                return true;
            } else {
                return false;
            }
        })) {
            this.addGrammarActions(menuOrigin, actions);
        }
        // Appended in every case, so a mixed selection still gets a one-entry menu.
        actions.add(new uk.co.mivotor.utils.V.j.b.id945878610(table));
        return actions;
    }

    private void addTypoActions(final TableSelection<LanguageErrorItem> menuOrigin, final List<uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem> actions) {
        // Persists the LanguageTool config after an ignore or dictionary change; the config is
        // fetched when the action runs, not when the menu is built.
        final uk.co.mivotor.utils.progress.Action languageToolSave = () -> {
            final LanguageToolConfig config = this.configSupplier.get();
            config.id1434253325();
        };
        // The config and dictionary sources are read once while the menu is built and passed to
        // each action.
        actions.add(
                new IgnoreWordsAction(uk.co.mivotor.seospider.i18n.Messages.translate("spelling_and_grammar.contextmenu.ignoreall"),
                        FontAwesome.Glyph.BAN,
                        this.configSupplier.get().id(),
                        menuOrigin.getSelectedItems(),
                        languageToolSave
                )
        );
        // Writes to the dictionary's ignore-words config but runs the same LanguageTool save as
        // the ignore-all entry.
        actions.add(
                new IgnoreWordsAction(uk.co.mivotor.seospider.i18n.Messages.translate("spelling_and_grammar.contextmenu.add_to_dictionary"),
                        FontAwesome.Glyph.PLUS_SQUARE_ALT,
                        this.dictionary.getIgnoreWordsConfig(),
                        menuOrigin.getSelectedItems(),
                        languageToolSave
                )
        );
    }

    private void addGrammarActions(final TableSelection<LanguageErrorItem> menuOrigin, final List<uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem> actions) {
        // The config is fetched once here, while the menu is built.
        actions.add(
                new id(this.configSupplier.get(), menuOrigin.getSelectedItems())
        );
    }

    @Override
    public final List id1986286646(final Object item, final id617849390 table, final TableSelection menuOrigin, final Supplier columnIndexSupplier, final uk.co.mivotor.utils.progress.Action persist) {
        final LanguageErrorItem error = (LanguageErrorItem) item;
        final List<uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem> actions = new ArrayList<>();
        // Unlike the list overload, every category other than TYPO, including null, falls to the
        // grammar entries, so a single row always gets category entries.
        if (error.getCategory() == uk.co.mivotor.seospider.languagetool.ErrorType.TYPO) {
            this.addTypoActions(menuOrigin, actions);
        } else {
            this.addGrammarActions(menuOrigin, actions);
        }
        actions.add(new uk.co.mivotor.utils.V.j.b.id945878610(table));
        // Only the single-row menu gets this entry built from the clicked error, and it always
        // comes last.
        actions.add(new id284993349(error));
        return actions;
    }
}
