/*
 * Builds the Licence menu with two items. Buy opens the strategy's buy link in a browser, and
 * Enter opens the configuration window at the section whose id is derived from the menu title.
 * Both actions are queued with Platform.runLater and log the click first. registerConfigOpener
 * must be called before the Enter item is used, because enterLicence calls the opener directly.
 */
package uk.co.mivotor.utils.ui.menu;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import uk.co.mivotor.utils.config.ui.ConfigOpener;
import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.utils.BrowserOpener;

public class LicenceMenu {
    /**
     * Strings are resolved once, when the class loads, so the menu text follows the locale in
     * effect at that point.
     */
    private static final String TITLE = UtilsKeys.getString("menu.license.title");
    private static final String BUY_LICENCE = UtilsKeys.getString("menu.license.buyalicense");
    private static final String ENTER_KEY = UtilsKeys.getString("menu.license.enterakey");

    private final LicenceMenuStrategy strategy;
    private final Menu menu;
    private ConfigOpener configOpener;

    public LicenceMenu(LicenceMenuStrategy strategy) {
        this.strategy = strategy;

        menu = new Menu(TITLE);
        // The same derived id is reused in enterLicence as the section for the config opener to
        // show.
        menu.setId(JavaFxIds.fromUserFacingString(TITLE));

        MenuItem buyALicenceItem = new MenuItem(BUY_LICENCE);
        buyALicenceItem.setOnAction(e -> Platform.runLater(this::buyLicence));
        menu.getItems().add(buyALicenceItem);

        MenuItem enterAKeyItem = new MenuItem(ENTER_KEY);
        enterAKeyItem.setOnAction(e -> Platform.runLater(this::enterLicence));
        enterAKeyItem.setId(JavaFxIds.fromUserFacingString(ENTER_KEY));

        menu.getItems().add(enterAKeyItem);
    }

    public Menu getMenu() {
        return menu;
    }

    public void registerConfigOpener(ConfigOpener configOpener) {
        this.configOpener = configOpener;
    }

    private void buyLicence() {
        UserEventLogger.logUserClick("Licence->Buy A Licence");
        BrowserOpener.open(strategy.getBuyLink());
    }

    private void enterLicence() {
        UserEventLogger.logUserClick("Licence->Enter Licence");

        configOpener.show(JavaFxIds.fromUserFacingString(TITLE));
    }
}
