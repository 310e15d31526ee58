/*
 * Builds the Licence menu with two items. The buy item opens a URL from the given FileItemInfo,
 * and the enter-key item shows the Notifier dialog. Both actions run later through
 * Platform.runLater.
 */
package uk.co.mivotor.utils.ui.menu;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import seo.spider.ui.menu.FileItemInfo;

import static uk.co.mivotor.utils.H.MenuLogger.attach;
import static uk.co.mivotor.utils.ui.JavaFxIds.fromUserFacingString;
import static uk.co.mivotor.utils.messages.UiStrings.translate;
import uk.co.mivotor.utils.settings.Notifier;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class LicenceMenu {
    /**
     * Translated once when the class loads, so these labels keep the strings translate returned at
     * that point.
     */
    private final static String TITLE = translate("menu.license.title");
    private final static String BUY_LABEL = translate("menu.license.buyalicense");
    private final static String ENTER_KEY_LABEL = translate("menu.license.enterakey");

    private final HelpLinks licence;
    private final Menu menu;
    private Notifier dialog;

    public LicenceMenu(FileItemInfo fileItemInfo) {
        this.licence = fileItemInfo;

        menu = new Menu(TITLE);
        menu.setId("licence_menu");
        final var item = new MenuItem(BUY_LABEL);
        item.setOnAction(event -> Platform.runLater(this::openBuyLicence));
        menu.getItems().add(item);

        final var enterKeyItem = new MenuItem(ENTER_KEY_LABEL);
        enterKeyItem.setOnAction(event -> Platform.runLater(this::showEnterKeyDialog));
        // The item's id is derived from its label, so it follows the translated text.
        enterKeyItem.setId(fromUserFacingString(ENTER_KEY_LABEL));
        menu.getItems().add(enterKeyItem);
        attach(menu);
    }

    public final Menu getMenu() {
        return menu;
    }

    /**
     * Must be set before the enter-key item is used, because the handler calls the dialog
     * directly.
     */
    public final void setDialog(Notifier dialog) {
        this.dialog = dialog;
    }

    /**
     * Opens the licence page, which FileItemInfo gives as its user guide URL.
     */
    private void openBuyLicence() {
        BrowserLauncher.openUrl(licence.getUserGuideUrl());
    }

    private void showEnterKeyDialog() {
        // The dialog receives an identifier derived from the translated title.
        dialog.show(fromUserFacingString(TITLE));
    }
}
