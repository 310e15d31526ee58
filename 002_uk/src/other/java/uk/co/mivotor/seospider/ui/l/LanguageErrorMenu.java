package uk.co.mivotor.seospider.ui.l;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.LanguageToolConfig;
import seo.spider.config.id1152718549;

import uk.co.mivotor.utils.V.j.b.id617849390;
import uk.co.mivotor.utils.V.j.id117210739;

/**
 * Creates a list of {@link uk.co.mivotor.utils.V.j.b.id896187477}s to show in a {@link uk.co.mivotor.utils.V.j.b.id617849390} 
 * for a user selected {@link id1042291041}.
 * 
 * Creates a different menu item list given {@link id1042291041#id()} is {@link uk.co.mivotor.seospider.languagetool.id499292051#TYPO}
 * or {@link uk.co.mivotor.seospider.languagetool.id499292051#GRAMMAR}
 *
 * @param <T>    extends id1042291041
 */
public final class LanguageErrorMenu<T extends id1042291041> implements uk.co.mivotor.utils.V.j.b.id1702790497 {
    private final id1152718549 config;
    /**
     * Read each time a menu is built, so the items use the LanguageToolConfig current at that
     * moment.
     */
    private final Supplier<LanguageToolConfig> configSupplier;

    /**
     * Construct a new LanguageErrorMenu which adds items onto an existing {@link uk.co.mivotor.utils.V.j.b.id617849390}
     *
     * @param config          configuration object to access various settings
     * @param configSupplier  supplies the current {@link LanguageToolConfig}
     */
    public LanguageErrorMenu(id1152718549 config, Supplier<LanguageToolConfig> configSupplier) {
        this.config = config;
        this.configSupplier = configSupplier;
    }

    @Override
    public final List id1986286646(List selectedItems, id617849390 baseMenu, id117210739 callback, Supplier visibleItemsSupplier, uk.co.mivotor.utils.q.id142006137 onChange) {
        List<uk.co.mivotor.utils.V.j.b.id896187477> items = new ArrayList<>();
        if (selectedItems.stream().allMatch(item -> ((id1042291041) item).id() == uk.co.mivotor.seospider.languagetool.id499292051.TYPO)) {
            addTypoItems(callback, items);
        } else if (selectedItems.stream().allMatch(item -> ((id1042291041) item).id() == uk.co.mivotor.seospider.languagetool.id499292051.GRAMMAR)) {
            addGrammarItems(callback, items);
        }
        // The base-menu entry always comes last, whatever was added above.
        items.add(new uk.co.mivotor.utils.V.j.b.id945878610(baseMenu));
        return items;
    }

    /**
     * Construct typo menu item list
     *
     * @param callback  callback to invoke post menu item selection
     * @param items     items to add typo menu items to
     */
    private void addTypoItems(id117210739<T> callback, List<uk.co.mivotor.utils.V.j.b.id896187477> items) {
        // ignore all
        uk.co.mivotor.utils.q.id142006137 onSelect = () -> configSupplier.get().id1434253325();
        items.add(new id234677204(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.contextmenu.ignoreall"),
                FontAwesome.Glyph.BAN, configSupplier.get().id(),
                callback.id247932021(), onSelect));

        // add to dictionary
        items.add(new id234677204(uk.co.mivotor.seospider.w.id1986286646.id1986286646("spelling_and_grammar.contextmenu.add_to_dictionary"),
                FontAwesome.Glyph.PLUS_SQUARE_ALT, config.id1702790497(),
                callback.id247932021(), onSelect));
    }

    /**
     * Construct grammar menu item list
     *
     * @param callback   callback to invoke post menu item selection
     * @param items      items to add grammar menu items to
     */
    private void addGrammarItems(id117210739<T> callback, List<uk.co.mivotor.utils.V.j.b.id896187477> items) {
        // Grammar errors get a single item built from the current config.
        items.add(new id(configSupplier.get(), callback.id247932021()));
    }

    @Override
    public final List id1986286646(Object clicked, id617849390 baseMenu, id117210739 callback, Supplier visibleItemsSupplier, uk.co.mivotor.utils.q.id142006137 onChange) {

        List<uk.co.mivotor.utils.V.j.b.id896187477> menuItems = new ArrayList<>();
        // The clicked row must be an id1042291041, otherwise the cast throws ClassCastException.
        id1042291041 languageErrorBean = (id1042291041) clicked;

        // Unlike the multi-select path, any type other than TYPO receives the grammar items here.
        if (languageErrorBean.id() == uk.co.mivotor.seospider.languagetool.id499292051.TYPO) {
            addTypoItems(callback, menuItems);
        } else {
            addGrammarItems(callback, menuItems);
        }
        menuItems.add(new uk.co.mivotor.utils.V.j.b.id945878610(baseMenu));

        return menuItems;
    }
}
