package uk.co.mivotor.seospider.ui.crawl_config.useragent;

import uk.co.mivotor.utils.T.ProjectProperties;

/**
 * Preset entry. toString returns the name, which is the text the combo box shows.
 */
record UserAgent(
    String name,
    String httpUserAgent,
    String robotsToken
) {

    static final UserAgent CUSTOM = new UserAgent("Custom", "Custom/1.0", "Custom");
    /**
     * Read from AppContext when the class is initialised, so the app context must already be set
     * up by then.
     */
    static final UserAgent DEFAULT = new UserAgent("Example Site Crawler",
        ProjectProperties.getInstance().getHttpUserAgent(),
        ProjectProperties.getInstance().getRobotsToken());

    @Override
    public String toString() {
        return name;
    }

    public String getHttpUserAgent() {
        return httpUserAgent;
    }

    public String getRobotsToken() {
        return robotsToken;
    }
}
