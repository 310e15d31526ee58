/*
 * Builds the licence menu with two items whose actions are queued with Platform.runLater, so they
 * run on the FX thread after the current event finishes. Buying opens the browser with the owner's
 * name. Entering shows the dialog given through setDialog, which must be set before that item is
 * chosen.
 */
package uk.co.mivotor.utils.V.licence;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import seo.spider.ui.menu.PathMetadata;

import uk.co.mivotor.utils.config.section.MessageSink;
import uk.co.mivotor.utils.fx.CssIds;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class LicenceMenu {

    /**
     * The three texts are looked up once, when the class loads, so they stay in the language that
     * was active at that time.
     */
    private static final String titleKey = Messages.getMessage("menu.license.title");
    private static final String buyKey = Messages.getMessage("menu.license.buyalicense");
    private static final String enterKey = Messages.getMessage("menu.license.enterakey");

    private final LicenceMenuOwner owner;
    private final Menu menu;

    private MessageSink dialog;

    public LicenceMenu(final PathMetadata imOwner) {
        this.owner = imOwner;

        this.menu = new Menu(titleKey);
        this.menu.setId("licence_menu");

        final MenuItem buyALicence = new MenuItem(buyKey);
        buyALicence.setOnAction(event -> Platform.runLater(this::buyLicence));
        this.menu.getItems().add(buyALicence);

        final MenuItem enterALicence = new MenuItem(enterKey);
        enterALicence.setOnAction(event -> Platform.runLater(this::enterLicence));
        // The item's id is derived from its shown text, so it changes with the translation.
        enterALicence.setId(CssIds.cssId(enterKey));
        this.menu.getItems().add(enterALicence);
    }

    public Menu getMenu() {
        return this.menu;
    }

    public void setDialog(final MessageSink imMessageDialog) {
        this.dialog = imMessageDialog;
    }

    private void buyLicence() {
        Logger2.info("Licence->Buy A Licence");
        BrowserLauncher.launch(this.owner.getName());
    }

    private void enterLicence() {
        Logger2.info("Licence->Enter Licence");
        dialog.show(CssIds.cssId(titleKey));
    }
}
