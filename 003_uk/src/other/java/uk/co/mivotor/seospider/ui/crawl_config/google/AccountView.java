/*
 * Pairs a JavaFX node with the account config of type T that it shows, and lets callers read or
 * replace that account.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google;

import javafx.scene.Node;

import uk.co.mivotor.utils.googledrive.AccountConfig;

public interface AccountView<T extends AccountConfig> {

    Node getView();

    T getAccount();

    void setAccount(T account);
}
