package uk.co.mivotor.analyser.project.fileimporter;

import java.io.File;

/**
 * Wraps a file produced by unpacking, together with the name to report for it and an optional
 * message.
 */
public final class UnpackResult {

    private final uk.co.mivotor.analyser.project.fileimporter.b.FileSource mTempFile;
    private String mMessage;

    /**
     * Creates a result referencing the given file.
     *
     * @param file         File to use
     * @param originalName Name to report for the file
     */
    public UnpackResult(File file, String originalName) {
        mTempFile = new uk.co.mivotor.analyser.project.fileimporter.b.FileSource(file, originalName);
    }

    /**
     * Creates a result referencing the given file, named after the file itself.
     *
     * @param file File to use
     */
    public UnpackResult(File file) {
        // Reports the file under its own name.
        this(file, file.getName());
    }

    public final uk.co.mivotor.analyser.project.fileimporter.b.FileSource getTempFile() {
        return mTempFile;
    }

    public final File getFile() {
        return mTempFile.getFile();
    }

    public final String getFileName() {
        return mTempFile.getPath();
    }

    public final void setMessage(String message) {
        mMessage = message;
    }

    public final boolean hasMessage() {
        return mMessage != null;
    }

    /**
     * Never returns null. An empty string means no message was set.
     */
    public final String getMessageOrEmpty() {
        return mMessage == null ? "" : mMessage;
    }

    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.S.ToStringHelper("UnpackResult", this)
                .append("mTempFile", mTempFile)
                .toString();
    }
}
