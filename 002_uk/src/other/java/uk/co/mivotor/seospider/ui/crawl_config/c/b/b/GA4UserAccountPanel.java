/*
 * Account tab for GA4 that passes the superclass its intro key, model and controller. It also
 * supplies a factory whose panels write a newly chosen account back into the model.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.b;

import javafx.beans.value.ChangeListener;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;

public final class GA4UserAccountPanel extends uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id1986286646 {

    private final uk.co.mivotor.seospider.api.ga4.f.id142006137 accountProvider;

    public GA4UserAccountPanel(
            uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id1491090013 root,
            uk.co.mivotor.seospider.api.ga4.id model,
            uk.co.mivotor.seospider.api.ga4.id234677204 controller,
            uk.co.mivotor.seospider.api.ga4.f.id142006137 accountProvider
    ) {
        super(root, "configuration.apis.ga4.user_account.intro", model, controller);
        this.accountProvider = accountProvider;
    }

    @Override
    protected final uk.co.mivotor.seospider.ui.crawl_config.c.b.d.id499292051 id1986286646(seo.spider.google.b.id1986286646 source) {
        // The cast throws ClassCastException if the source is not the GA4 model type.
        var model = (uk.co.mivotor.seospider.api.ga4.id) source;
        // Each call of the returned lambda builds a new panel with its own listener.
        return () -> {
            var panel = new id142006137(model, accountProvider);

            panel.id142006137().addListener((ChangeListener<GA4AccountConfig>) (v, o, newAccount) -> {
                model.id247932021().id1986286646(newAccount);
            });

            return panel;
        };
    }
}
