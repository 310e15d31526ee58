/*
 * Supplies a licence menu with its buy, invalid-licence and cannot-save links, the licence product
 * configuration and an app restarter.
 */
package uk.co.mivotor.utils.ui.menu;

import uk.co.mivotor.utils.licencing.LicenceProductConfig;
import uk.co.mivotor.utils.utils.AppRestarter;

public interface LicenceMenuStrategy {
    String getBuyLink();
    String getLicenceInvalidLink();
    String getCannotSaveLink();
    LicenceProductConfig getLicenceConfig();
    AppRestarter getAppRestarter();
}
