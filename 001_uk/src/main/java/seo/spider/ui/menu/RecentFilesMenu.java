/*
 * Mirrors a StringHistory as a list of menu items followed by a "clear" item. The items are
 * rebuilt when the menu is built, whenever the store reports a change, and when the menu opens
 * while a filter is set. Selecting an entry sends an analytics event under the title and then
 * passes the stored string, not the label, to onSelect.
 */
package seo.spider.ui.menu;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.store.StringHistory;

public final class RecentFilesMenu {

    /**
     * Mapped labels are shortened with abbreviateMiddle using this limit.
     */
    private static final int maxLabelLength = 100;

    private final String title;
    private final Menu menu;
    private final UnaryOperator<String> keyMapper;
    private final Consumer<String> onSelect;
    private final StringHistory recentStore;

    private Predicate<String> filter;

    RecentFilesMenu(
            String titleKey,
            UnaryOperator<String> keyMapper,
            Consumer<String> onSelect,
            StringHistory recentStore) {

        // The translateRaw form of the key serves only as the analytics event category. The
        // visible label uses translate.
        title = Messages.translateRaw(titleKey);

        (menu = new Menu(Messages.translate(titleKey)))
            .setOnShowing(event -> applyFilter());
        this.keyMapper = keyMapper;
        this.onSelect = onSelect;
        this.recentStore = recentStore;
        // Registering this listener makes changes to the store drive rebuilds without further
        // calls from this class.
        this.recentStore.setChangeListener(this::rebuildItems);

        rebuildItems();
    }

    public final void setFilter(Predicate<String> filter) {
        this.filter = filter;
        applyFilter();
    }

    public final Menu getMenu() {
        return menu;
    }

    public final void setMenuId(String menuId) {
        menu.setId(menuId);
    }

    private void applyFilter() {
        // With no filter set, opening the menu leaves the items untouched.
        if (filter != null) {
            recentStore.filter(filter);
            rebuildItems();
        }
    }

    private void rebuildItems() {
        // The old items are removed first, so repeated rebuilds do not duplicate entries.
        MenuUtils.clearItems(menu);

        final List<String> recentItems;
        recentItems = recentStore.getItems();

        for (final String s : recentItems) {
            final MenuItem recent;
            (recent = new MenuItem(TextUtils2.abbreviateMiddle(keyMapper.apply(s), maxLabelLength))).setId(JavaFxIds.fromUserFacingString(keyMapper.apply(s)));
            // Mnemonic parsing is off, so underscores in paths are shown as written instead of
            // being treated as mnemonic markers.
            recent.setMnemonicParsing(false);
            recent.setOnAction(event -> {
                AnalyticsTracker.trackEvent(
                    title,
                    s
                );

                onSelect.accept(s);
            });

            menu.getItems().add(recent);
        }

        if (!recentItems.isEmpty()) {
            menu.getItems().add(new SeparatorMenuItem());
        }

        final MenuItem clearRecent;
        (clearRecent = new MenuItem(Messages.translate("menu.recent.clear"))).setDisable(recentItems.isEmpty());
        clearRecent.setOnAction(event -> recentStore.clear());
        menu.getItems().add(clearRecent);
    }
}
