/*
 * Produces AccountView instances for one account config type T.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google;

import uk.co.mivotor.utils.googledrive.AccountConfig;

public interface AccountViewFactory<T extends AccountConfig> {

    AccountView<T> createAccountView();
}
