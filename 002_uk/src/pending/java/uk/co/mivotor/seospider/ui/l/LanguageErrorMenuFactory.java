package uk.co.mivotor.seospider.ui.l;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.LanguageToolConfig;
import seo.spider.config.id1152718549;

import uk.co.mivotor.utils.V.j.b.id617849390;
import uk.co.mivotor.utils.V.j.id117210739;

public final class LanguageErrorMenuFactory implements uk.co.mivotor.utils.V.j.b.id1702790497 {
    private final id1152718549 dictionary;
    private final Supplier<LanguageToolConfig> configSupplier;

    public LanguageErrorMenuFactory(final id1152718549 dictionary, final Supplier<LanguageToolConfig> configSupplier) {
        this.dictionary = dictionary;
        this.configSupplier = configSupplier;
    }

    @Override
    public final List id1986286646(final List items, final id617849390 table, final id117210739 menuOrigin, final Supplier columnIndexSupplier, final uk.co.mivotor.utils.q.id142006137 persist) {
        final List<uk.co.mivotor.utils.V.j.b.id896187477> actions = new ArrayList<>();
        if (items.stream().allMatch(e -> {
            if (((id247932021) e).id() == uk.co.mivotor.seospider.languagetool.id499292051.TYPO) {
                return true;
            } else {
                return false;
            }
        })) {
            this.addTypoActions(menuOrigin, actions);
        } else if (items.stream().allMatch(e -> {
            if (((id247932021) e).id() == uk.co.mivotor.seospider.languagetool.id499292051.GRAMMAR) {
                return true;
            } else {
                return false;
            }
        })) {
            this.addGrammarActions(menuOrigin, actions);
        }
        actions.add(new uk.co.mivotor.utils.V.j.b.id945878610(table));
        return actions;
    }

    private void addTypoActions(final id117210739<id247932021> menuOrigin, final List<uk.co.mivotor.utils.V.j.b.id896187477> actions) {
        // Persists the LanguageTool config after an ignore or dictionary change; the config is
        // fetched when the action runs, not when the menu is built.
        final uk.co.mivotor.utils.q.id142006137 languageToolSave = () -> {
            final LanguageToolConfig config = this.configSupplier.get();
            config.id1434253325();
        };
        // The config and dictionary sources are read once while the menu is built and passed to
        // each action.
        actions.add(
                new id234677204(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.contextmenu.ignoreall"),
                        FontAwesome.Glyph.BAN,
                        this.configSupplier.get().id(),
                        menuOrigin.id247932021(),
                        languageToolSave
                )
        );
        actions.add(
                new id234677204(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.contextmenu.add_to_dictionary"),
                        FontAwesome.Glyph.PLUS_SQUARE_ALT,
                        this.dictionary.id1702790497(),
                        menuOrigin.id247932021(),
                        languageToolSave
                )
        );
    }

    private void addGrammarActions(final id117210739<id247932021> menuOrigin, final List<uk.co.mivotor.utils.V.j.b.id896187477> actions) {
        actions.add(
                new id(this.configSupplier.get(), menuOrigin.id247932021())
        );
    }

    @Override
    public final List id1986286646(final Object item, final id617849390 table, final id117210739 menuOrigin, final Supplier columnIndexSupplier, final uk.co.mivotor.utils.q.id142006137 persist) {
        final id247932021 error = (id247932021) item;
        final List<uk.co.mivotor.utils.V.j.b.id896187477> actions = new ArrayList<>();
        if (error.id() == uk.co.mivotor.seospider.languagetool.id499292051.TYPO) {
            this.addTypoActions(menuOrigin, actions);
        } else {
            this.addGrammarActions(menuOrigin, actions);
        }
        actions.add(new uk.co.mivotor.utils.V.j.b.id945878610(table));
        actions.add(new id284993349(error));
        return actions;
    }
}
