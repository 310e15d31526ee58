/*
 * Reports a task file from another software version, recording the found version and the current
 * one as the expected version.
 */
package uk.co.mivotor.seospider.scheduler;

import java.io.IOException;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

final class WrongVersionException extends IOException {
    private final SoftwareVersion expectedVersion;
    private final SoftwareVersion actualVersion;

    WrongVersionException(SoftwareVersion actualVersion) {
        super("Unexpected software version. Expected: %s. Got: %s".formatted(CurrentVersion.current(), actualVersion));
        this.expectedVersion = CurrentVersion.current();
        this.actualVersion = actualVersion;
    }

    /**
     * Throwable's default toString would use getLocalizedMessage, so this override keeps the fixed
     * English message from getMessage.
     */
    @Override
    public String toString() {
        String name = this.getClass().getName();
        return "%s: %s".formatted(name, this.getMessage());
    }

    @Override
    public String getLocalizedMessage() {
        // The translation gets the found version first, then the expected one.
        return Messages.translate("scheduling.import.wrong_version",
                this.actualVersion.toVersionString(),
                this.expectedVersion.toVersionString());
    }
}
