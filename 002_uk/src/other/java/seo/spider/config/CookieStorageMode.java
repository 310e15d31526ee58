/*
 * Cookie storage choices. Each holds a user-facing string looked up from a configuration key when
 * the enum initialises, and id142006137 returns the constant's name().
 */
package seo.spider.config;

import uk.co.mivotor.utils.utils.id558649308;

public enum CookieStorageMode implements id558649308 {

    PERSISTENT(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.advanced.cookies.persistent")),
    SESSION(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.advanced.cookies.session")),
    NONE(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.advanced.cookies.none"));

    private final String mUserFacingName;

    private CookieStorageMode(final String newUserFacingName) {
        mUserFacingName = newUserFacingName;
    }


    @Override
    public final String id1986286646() {
        return mUserFacingName;
    }


    /**
     * Returns the constant name, e.g. "SESSION", which does not depend on the looked-up display
     * string.
     */
    @Override
    public final String id142006137() {
        return name();
    }
}
