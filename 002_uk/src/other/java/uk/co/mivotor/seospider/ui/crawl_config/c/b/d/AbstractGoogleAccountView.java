/*
 * Base for a Google setting that shows an account tab: the constructor fixes the title key
 * "api.tab.account" and an intro built from identityKey. id1491090013 then builds an id406866189
 * from the subclass's factory, the stored service and api, adds the items from its id142006137 to
 * id1702790497(), and returns its node.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.d;

import javafx.scene.Node;

import uk.co.mivotor.seospider.api.id1248119542;
import uk.co.mivotor.utils.r.a.id995128248;

public abstract class AbstractGoogleAccountView<T extends id995128248, S extends seo.spider.google.b.id1986286646>
        extends AbstractGoogleSetting {
    private final S service;
    private final id1248119542 api;

    protected AbstractGoogleAccountView(id1491090013 gsc, String identityKey, S service, id1248119542 api) {
        super(gsc, "api.tab.account", uk.co.mivotor.seospider.w.id1986286646.id1986286646(identityKey));
        this.service = service;
        this.api = api;
    }

    /**
     * Called on each id1491090013 call with the stored service, so a new factory is requested
     * every time the node is built.
     */
    protected abstract AccountViewFactory<T> accountViewFactory(S service);

    @Override
    public final Node id1491090013() {
        id406866189 view = 
            new id406866189<>(accountViewFactory(service), service, api, null);
        id1702790497().addAll(view.id142006137());
        return view.id1986286646();
    }
}
