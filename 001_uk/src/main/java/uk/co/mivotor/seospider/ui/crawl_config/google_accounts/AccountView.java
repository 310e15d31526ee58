package uk.co.mivotor.seospider.ui.crawl_config.google_accounts;

import javafx.scene.Node;

import uk.co.mivotor.utils.google.auth.UserNameHolder;

/**
 * Account view component factory which is responsible for offering
 * methods to maintain state of the account content controls and
 * to provide an instance so the parent context can process provided
 * data (e.g. recreating them into a different place).
 *
 * @param <T> {@link UserNameHolder} type
 */
public interface AccountView<T extends UserNameHolder> {

    /**
     * Create a display Node for this Google service supplier.
     *
     * @return Node
     */
    Node createNode();

    /**
     * Return account value.
     *
     * @return data
     */
    T getValue();

    /**
     * Set a new value.
     *
     * @param value new value
     */
    void setValue(T value);
}
