/*
 * Builds a SoftwareVersion from the version string that ProjectProperties reports for the running
 * program.
 */
package uk.co.mivotor.utils.updatechecker;

import uk.co.mivotor.utils.T.ProjectProperties;

public final class CurrentVersion {

    public static SoftwareVersion current() {
        return new SoftwareVersion(ProjectProperties.getInstance().getVersion());
    }
}
