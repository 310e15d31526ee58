/*
 * Rendering modes for the crawler. Each stores a user-facing string looked up from a configuration
 * key when the enum initialises, and id142006137 returns the constant's name().
 */
package seo.spider.config;

import uk.co.mivotor.utils.utils.id558649308;

public enum CrawlerMode implements id558649308 {

    STANDARD(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.mode.standard")),
    AJAX(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.mode.ajax")),
    RENDER(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.rendering.mode.javascript"));

    private final String mUserFacingName;

    private CrawlerMode(final String newUserFacingName) {
        mUserFacingName = newUserFacingName;
    }


    @Override
    public final String id1986286646() {
        return mUserFacingName;
    }


    @Override
    public final String id142006137() {
        // Returns the constant name, e.g. "RENDER", which does not depend on the looked-up display
        // string.
        return name();
    }

}
