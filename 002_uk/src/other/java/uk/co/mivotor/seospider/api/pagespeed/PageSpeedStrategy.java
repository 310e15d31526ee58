/*
 * Pairs each device strategy with the lowercase value sent to the PageSpeed API and a display
 * label resolved once from a resource key when the enum loads.
 */
package uk.co.mivotor.seospider.api.pagespeed;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * Maps 'mobile' and 'desktop' to a more readable form.
 */
public enum PageSpeedStrategy implements id558649308 {
    MOBILE("mobile", "configuration.psi.device.mobile"),
    DESKTOP("desktop", "configuration.psi.device.desktop");

    private final String mApiName;
    private final String mUserFacingName;

    PageSpeedStrategy(final String api, final String name) {
        mApiName = api;
        mUserFacingName = uk.co.mivotor.seospider.w.id1986286646.id1986286646(name);
    }

    /**
     * Returns the API value, for example "mobile" for MOBILE, rather than the display label or the
     * constant name.
     */
    public final String id185793919() {
        return mApiName;
    }

    @Override
    public final String id1986286646() {
        return mUserFacingName;
    }

    @Override
    public final String id142006137() {
        return name();
    }

}
