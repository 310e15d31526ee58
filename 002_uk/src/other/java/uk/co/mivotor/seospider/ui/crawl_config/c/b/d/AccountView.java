package uk.co.mivotor.seospider.ui.crawl_config.c.b.d;

import javafx.scene.Node;

import uk.co.mivotor.utils.r.a.id995128248;

/**
 * A view shown in the Account tab of a service.
 */
public interface AccountView<T extends id995128248> {
    /**
     * @return The AccountView's node
     */
    Node getNode();

    T getAccount();

    void setAccount(T account);
}
