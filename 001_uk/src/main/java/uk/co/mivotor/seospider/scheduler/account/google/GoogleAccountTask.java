/*
 * Shared base for Google account tasks, in which one session backs the account picker, the connect
 * step and the selectable check. The subclass creates that session during field initialisation.
 * createContent builds an AccountTabBuilder that asks getOrCreateAccount for a view. Each request
 * makes a new view from the session, seeded with the previous view's value or, the first time, the
 * node's saved config. applyOptions connects the session as the saved account's user name, and
 * isSelectable reports whether the session is connected. getValue reads the current view, so a
 * view must exist before it is called.
 */
package uk.co.mivotor.seospider.scheduler.account.google;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.google.common.SessionSettings;

import uk.co.mivotor.seospider.api.AbstractAccountService;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.scheduler.account.ApiNodePanel;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabBuilder;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountView;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.google.auth.UserNameHolder;

abstract class GoogleAccountTask<T extends UserNameHolder, U extends SessionSettings, V extends AccountView<T>> extends ApiNodePanel<T> {
    /**
     * Built in the field initializer, so a subclass's createSession runs before that subclass's
     * constructor body.
     */
    private final U session = createSession();
    /**
     * Holds the latest view handed to the picker; it is null until the first request.
     */
    private V view;

    protected GoogleAccountTask(Window owner, ApiTaskData<T> accountNode, PropertyBinder settingsProvider,
        SpiderConfig baseConfig, ApiManager apiManager) {
        super(owner, accountNode, settingsProvider, baseConfig, apiManager);
    }

    @Override
    protected final Node createContent(final BooleanProperty isPaused) {
        AccountTabBuilder<T> accountPicker =
            new AccountTabBuilder<>(this::getOrCreateAccount, session, getAccountService(), null);
        return createPopoverPane(accountPicker.getRoot(),
            accountPicker.getConnectingProperty(),
            isPaused);
    }


    @Override
    protected final void applyOptions() {
        // Uses the user name from the node's saved account config; the callback does nothing and
        // the supplier always answers false.
        session.connect(node.getAccountConfig().getUserName(), firm -> {}, () -> false);
    }

    @Override
    protected final boolean isSelectable() {
        return session.isConnected();
    }

    private T fetchAccountConfig() {
        // Needs getOrCreateAccount to have run first; while view is null this call throws
        // NullPointerException.
        return view.getValue();
    }

    protected abstract AbstractAccountService getAccountService();

    protected abstract U createSession();

    protected abstract V createView(U session);

    private AccountView<T> getOrCreateAccount() {
        // On the first call view is null, so the node's saved config (if present) seeds the new
        // view. Later calls copy the value out of the old view before replacing it, so a rebuild
        // keeps what the user picked.
        T accountConfig = null;
        if (view != null) {
            accountConfig = fetchAccountConfig();
        }
        else {
            if (node.hasAccountConfig()) {
                accountConfig = node.getAccountConfig();
            }
        }
        view = createView(session);
        if (accountConfig != null) {
            T toSet = accountConfig;
            view.setValue(toSet);
        }
        return view;
    }

    @Override
    protected final T getValue() {
        return fetchAccountConfig();
    }
}
