package uk.co.mivotor.utils.bootstrap;

import uk.co.mivotor.utils.utils.AppInfo;

/**
 * What {@code Bootstrap.init} hands back to {@link Bootstrap#start}: the loaded licence and the
 * application info built from it.
 */
public final class InitResult {

    private final LicenceHolder licence;
    private final AppInfo appInfo;

    /**
     * Package-private, so only bootstrap code builds one. Outside the package only appInfo() can
     * be read.
     */
    InitResult(final LicenceHolder licence, final AppInfo appInfo) {
        this.licence = licence;
        this.appInfo = appInfo;
    }

    LicenceHolder licence() {
        return licence;
    }

    public AppInfo appInfo() {
        return appInfo;
    }
}
