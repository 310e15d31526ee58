package uk.co.mivotor.utils.updatechecker;

import uk.co.mivotor.utils.app.AppContext;

/**
 * Wraps the version string held by the application context as a SoftwareVersion.
 */
public final class CurrentVersion {

    public static SoftwareVersion current() {
        return new SoftwareVersion(AppContext.getInstance().getVersion());
    }
}
