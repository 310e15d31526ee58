/*
 * Builds the Licence menu with two items. One opens the purchase page from the licence info; the
 * other shows the message sink given through setDialog. Both handlers run later through
 * Platform.runLater, and the finished menu is passed to the menu logger.
 */
package uk.co.mivotor.utils.W.g;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import uk.co.mivotor.ui.javafx.LicenceLinks;
import uk.co.mivotor.utils.utils.UrlOpener;
import uk.co.mivotor.utils.x.Messages;

public final class LicenceMenu {

    /**
     * Labels are looked up once, when the class loads, and are shared by every instance.
     */
    private static final String title = Messages.getString("menu.license.title");
    private static final String buyLicenceText = Messages.getString("menu.license.buyalicense");
    private static final String enterKeyText = Messages.getString("menu.license.enterakey");

    private final Menu menu;
    private final LicenceInfo licenceInfo;
    /**
     * Set after construction through setDialog. It must be set before the enter-key item is
     * chosen, because showEnterKeyDialog calls it without a null check.
     */
    private uk.co.mivotor.utils.f.b.MessageSink dialog;

    public LicenceMenu(LicenceLinks licenceInfo) {
        this.licenceInfo = licenceInfo;
        menu = new Menu(title);
        menu.setId("licence_menu");

        MenuItem buyLicence = new MenuItem(buyLicenceText);
        buyLicence.setOnAction(event -> Platform.runLater(this::openBuyPage));
        menu.getItems().add(buyLicence);

        MenuItem enterKey = new MenuItem(enterKeyText);
        enterKey.setOnAction(event -> Platform.runLater(this::showEnterKeyDialog));
        enterKey.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(enterKeyText));
        menu.getItems().add(enterKey);

        uk.co.mivotor.utils.H.MenuLogger.attach(menu);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setDialog(uk.co.mivotor.utils.f.b.MessageSink dialog) {
        this.dialog = dialog;
    }

    private void openBuyPage() {
        UrlOpener.openUrl(licenceInfo.getBuyLicenceUrl());
    }

    private void showEnterKeyDialog() {
        // Passes an identifier derived from the menu title, not from the item's own label.
        dialog.show(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(title));
    }

}
