/*
 * Records one pending error for lease-related files. Each FileSelector callback builds a
 * MessageException from a translated message that names the relevant file or a formatted
 * timestamp, and stores it in place of any earlier one. clearSource drops the stored error, and
 * rethrowIfError throws whatever is stored, so callers run the callbacks first and check for an
 * error afterwards.
 */
package uk.co.mivotor.utils.lease;

import java.io.File;

import uk.co.mivotor.utils.exceptions.MessageException;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.licence.FileSelector;
import uk.co.mivotor.utils.licencing.LicenceFile;
import uk.co.mivotor.utils.messages.UiStrings;

public final class LeaseRequest implements FileSelector {
    private final String directory;
    private final String name;
    private final long timestamp;

    /**
     * Null means no error. Only the latest prepare call's exception is kept.
     */
    private MessageException error = null;

    public LeaseRequest(String directory, String name, long timestamp) {
        this.directory = directory;
        this.name = name;
        this.timestamp = timestamp;
    }

    @Override
    public final void prepareLeaseFile() {
        // The lease case reports a full path: the directory joined to the licence file name with
        // the platform separator.
        error = new MessageException(
                UiStrings.translate(AesGcmCipher.decrypt(""),
                        directory + File.separator + LicenceFile.LICENCE_FILE_NAME)
        );
    }

    @Override
    public final void prepareLicenceFile() {
        error = new MessageException(
                UiStrings.translate(AesGcmCipher.decrypt(""),
                        name)
        );
    }

    @Override
    public final void prepareSignatureFile() {
        error = new MessageException(
                UiStrings.translate(AesGcmCipher.decrypt(""),
                        name)
        );
    }

    @Override
    public final void prepareMachineFile() {
        error = new MessageException(
                UiStrings.translate(AesGcmCipher.decrypt(""),
                        name)
        );
    }

    @Override
    public final void prepareTimestampFile() {
        // Unlike the other cases, this one names no file; it formats the stored timestamp for the
        // default locale.
        error = new MessageException(
                UiStrings.translate(AesGcmCipher.decrypt(""),
                        DateTimeUtils.formatDefaultLocale(timestamp))
        );
    }

    @Override
    public final void clearSource() {
        error = null;
    }

    /**
     * Throws the same stored instance, so calling this twice without clearSource throws twice.
     */
    public final void rethrowIfError() throws MessageException {
        if (error != null) {
            throw error;
        }
    }
}
