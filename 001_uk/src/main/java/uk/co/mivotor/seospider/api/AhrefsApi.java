/*
 * Defines the Ahrefs link metrics provider as a subtype of API that can be created only within its
 * package and that hands itself to a result visitor.
 */
package uk.co.mivotor.seospider.api;

import seo.spider.links.ConfigLinks;

/**
 * The Ahrefs link metrics API.
 */
public final class AhrefsApi extends API {
    private static final long serialVersionUID = 1L;

    AhrefsApi() {
        super("Ahrefs", "ahrefs", "ahrefsConfig", CliApiOptions.AHREFS, true, ConfigLinks.ahrefs);
    }

    @Override
    public void setRunState(ApiResultVisitor runState) {
        runState.visit(this);
    }
}
