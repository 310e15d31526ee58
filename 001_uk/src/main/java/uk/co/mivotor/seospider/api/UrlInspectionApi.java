package uk.co.mivotor.seospider.api;

import org.apache.commons.cli.Option;
import seo.spider.links.ConfigLinks;

/**
 * The URL Inspection API. It runs through the Google Search Console connection, so it has no
 * settings of its own and no command-line option: its option has no key, and the command line
 * leaves it out.
 */
public final class UrlInspectionApi extends API {
    private static final long serialVersionUID = 1L;

    UrlInspectionApi() {
        // It has a config category but enabled is false, so it shows no settings of its own.
        super("URL Inspection", "url_inspection", "gSCUrlInspectionConfig", new Option(null, null, false, null), false, ConfigLinks.googleSearchConsoleIntegration);
    }

    @Override
    public void setRunState(ApiResultVisitor runState) {
        // Unlike the other APIs, this calls the visitor's overload that takes no argument.
        runState.visit();
    }
}
