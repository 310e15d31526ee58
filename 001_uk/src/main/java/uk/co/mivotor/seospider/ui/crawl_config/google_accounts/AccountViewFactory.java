package uk.co.mivotor.seospider.ui.crawl_config.google_accounts;

import uk.co.mivotor.utils.google.auth.UserNameHolder;

/**
 * Factory that creates views.
 *
 * @param <T> {@link UserNameHolder} type
 */
public interface AccountViewFactory<T extends UserNameHolder> {
    /**
     * Creates a new view every time it is called.
     */
    AccountView<T> createAccountView();
}
