package uk.co.mivotor.utils.licence;

import java.io.File;

import uk.co.mivotor.utils.exceptions.MessageException;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.i18n.Messages;

public final class LeaseRequest implements FileSelector {
    private final String directory;
    private final String name;
    private final long timestamp;

    private MessageException error = null;

    public LeaseRequest(String directory, String name, long timestamp) {
        this.directory = directory;
        this.name = name;
        this.timestamp = timestamp;
    }

    @Override
    public final void prepareLeaseFile() {
        error = new MessageException(
                Messages.format(AesGcmCipher.decryptString(""),
                        directory + File.separator + CredentialsStore.FILE_NAME)
        );
    }

    @Override
    public final void prepareLicenceFile() {
        error = new MessageException(
                Messages.format(AesGcmCipher.decryptString(""),
                        name)
        );
    }

    @Override
    public final void prepareSignatureFile() {
        error = new MessageException(
                Messages.format(AesGcmCipher.decryptString(""),
                        name)
        );
    }

    @Override
    public final void prepareMachineFile() {
        error = new MessageException(
                Messages.format(AesGcmCipher.decryptString(""),
                        name)
        );
    }

    @Override
    public final void prepareTimestampFile() {
        error = new MessageException(
                Messages.format(AesGcmCipher.decryptString(""),
                        DateTimeUtils.formatDateTimeDefaultLocale(timestamp))
        );
    }

    @Override
    public final void clearSource() {
        error = null;
    }

    public final void rethrowIfError() throws MessageException {
        if (error != null) {
            throw error;
        }
    }
}
