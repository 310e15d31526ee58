/*
 * Builds the licence Menu with two items whose actions run later on the FX thread. Each action
 * first records a string through F.id234677204.id142006137. The buy item then passes
 * licence.id1986286646() to id1088717679.id1986286646. The enter item shows the dialog supplied
 * through setDialog, so setDialog must be called before that item is used or the call fails on a
 * null dialog.
 */
package uk.co.mivotor.utils.V.h;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import seo.spider.ui.f.id617849390;

import uk.co.mivotor.utils.e.b.id945878610;
import uk.co.mivotor.utils.utils.id1088717679;

public final class LicenceMenu {
    /**
     * The menu texts are looked up once by key when the class loads and are shared by every
     * instance.
     */
    private static final String TITLE
        = uk.co.mivotor.utils.w.id142006137.id1986286646("menu.license.title");
    private static final String BUY_TEXT
        = uk.co.mivotor.utils.w.id142006137.id1986286646("menu.license.buyalicense");
    private static final String ENTER_TEXT
        = uk.co.mivotor.utils.w.id142006137.id1986286646("menu.license.enterakey");
    private final id406866189 licence;
    private final Menu menu;
    private id945878610 dialog;

    public LicenceMenu(final id617849390 licence) {
        this.licence = licence;
        this.menu = new Menu(TITLE);
        menu.setId("licence_menu");

        final var buy = new MenuItem(BUY_TEXT);
        // Platform.runLater defers the handler until after the current menu event finishes.
        buy.setOnAction(event -> Platform.runLater(this::openBuyPage));
        menu.getItems().add(buy);

        final var enter = new MenuItem(ENTER_TEXT);
        enter.setOnAction(event -> Platform.runLater(this::enterLicence));
        // The enter item's node id is computed from ENTER_TEXT, so it changes if that text
        // changes.
        enter.setId(uk.co.mivotor.utils.V.id.id1986286646(ENTER_TEXT));
        menu.getItems().add(enter);
    }

    public final Menu getMenu() {
        return menu;
    }

    public final void setDialog(final id945878610 dialog) {
        this.dialog = dialog;
    }

    private void openBuyPage() {
        uk.co.mivotor.utils.F.id234677204.id142006137("Licence->Buy A Licence");
        id1088717679.id1986286646(licence.id1986286646());
    }

    private void enterLicence() {
        uk.co.mivotor.utils.F.id234677204.id142006137("Licence->Enter Licence");
        // dialog is only assigned by setDialog, so this fails if the item is used before that
        // call.
        dialog.show(uk.co.mivotor.utils.V.id.id1986286646(TITLE));
    }
}
