package seo.spider.google.searchconsole.b;

import com.google.api.services.searchconsole.v1.SearchConsole;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.id617849390;

/**
 * Authorised, but no request has started yet. Starting a request and deauthorising are the only
 * transitions out of this state.
 */
public final class AuthorisedState extends id1986286646 {
    private final SearchConsole console;

    public AuthorisedState(final id1702790497 manager, final SearchConsole c) {
        super("GSCRequestMgrAuthorisedState", manager);
        this.console = c;
    }

    /*
     * if the user wants to deauthorize we just move back to that state
     */
    @Override
    public final void id142006137() {
        // The console is discarded. A new authorization is needed to come back to this state.
        id1986286646.id1986286646(new id1434253325(this.id1986286646));
    }

    @Override
    public final void id1986286646(final GSCAccountConfig accountConfig, final SpiderGSCConfig siteConfig, final id617849390 host) {
        // The authorization ties the stored console to this request's configs and host. It is
        // passed to the base class before the switch, so both happen in one executor task.
        final id142006137 authorization = new id142006137(this.console, siteConfig, accountConfig, host);

        this.id1986286646(authorization);

        this.id1986286646.id1986286646(new id(this.id1986286646, authorization));
    }

    /*
     	these we just ignore from this state, our request has not started yet
     */
    @Override
    public final void id185793919() {
        // nothing we can do at this point
    }

    @Override
    public final void id406866189() {
        // nothing we can do at this point
    }

    @Override
    public final void id() {
        // nothing we can do at this point
    }
}
