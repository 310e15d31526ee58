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
     * Read from ProjectProperties when the class is initialised, so its resource must already be
     * on the class path by then.
     */
    static final UserAgent DEFAULT = new UserAgent("Example Site Crawler",
        ProjectProperties.getInstance().getNameWithSlash(),
        ProjectProperties.getInstance().getProductName());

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
