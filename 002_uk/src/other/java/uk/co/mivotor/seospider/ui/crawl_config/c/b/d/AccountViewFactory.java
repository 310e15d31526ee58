/*
 * Single-method factory that AbstractGoogleAccountView subclasses return to create the AccountView
 * for account type T.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.d;

import uk.co.mivotor.utils.r.a.id995128248;

/**
 * Creates an {@link AccountView}.
 */
public interface AccountViewFactory<T extends id995128248> {
    AccountView<T> createAccountView();
}
