package uk.co.mivotor.seospider.ui.crawl_config.google_accounts;

import javafx.scene.Node;

import uk.co.mivotor.seospider.api.AbstractAccountService;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.google.auth.UserNameHolder;
import seo.spider.google.common.SessionSettings;

/**
 * Base class for Google Account tabs which display list of Google Service accounts.
 *
 * @param <T> {@link UserNameHolder}
 * @param <S> {@link SessionSettings}
 */
public abstract class GoogleAccountTab<T extends UserNameHolder, S extends SessionSettings> extends GoogleServiceTab {

    private final S mService;

    private final AbstractAccountService mContext;

    /**
     * Create a new Google accounts tab.
     *
     * @param context context
     * @param key     key
     * @param service service
     * @param ctx     context
     */
    protected GoogleAccountTab(AccountTabContext context, String key, S service, AbstractAccountService ctx) {
        super(context, "api.tab.account", Messages.translate(key));
        mService = service;
        mContext = ctx;
    }

    /**
     * Subclasses build the view factory for their service; it is called once each time
     * createContent runs, with the service given to the constructor.
     */
    protected abstract AccountViewFactory<T> createView(S service);

    @Override
    public final Node buildContent() {
        // The builder gets the view, the service and the account service together, and a null
        // final argument; its extra nodes go into this section and its root is returned as the
        // content.
        var builder = new AccountTabBuilder<>(createView(mService), mService, mContext, null);
        getNodes().addAll(builder.getNodes());
        return builder.getRoot();
    }
}
