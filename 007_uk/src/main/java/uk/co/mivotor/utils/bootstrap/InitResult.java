package uk.co.mivotor.utils.bootstrap;

import uk.co.mivotor.utils.utils.DebugInfo;

/**
 * What {@code Bootstrap.init} hands back to {@link Bootstrap#start}: the loaded licence and the
 * application info built from it.
 */
final class InitResult {

    private final LicenceHolder licence;
    private final DebugInfo appInfo;

    InitResult(final LicenceHolder licence, final DebugInfo appInfo) {
        this.licence = licence;
        this.appInfo = appInfo;
    }

    LicenceHolder licence() {
        return licence;
    }

    DebugInfo appInfo() {
        return appInfo;
    }
}
