/*
 * Declares the Majestic provider, a final API subtype built only inside its package, whose
 * setRunState passes itself to the given visitor.
 */
package uk.co.mivotor.seospider.api;

import seo.spider.links.ConfigLinks;

/**
 * The Majestic link metrics API.
 */
public final class MajesticApi extends API {
    private static final long serialVersionUID = 1L;

    MajesticApi() {
        super("Majestic", "majestic", "majesticConfig", CliApiOptions.MAJESTIC, true, ConfigLinks.majestic);
    }

    @Override
    public void setRunState(ApiResultVisitor runState) {
        runState.visit(this);
    }
}
