/*
 * Carries a report attachment's file, count, size and optional name; getOptionalFile wraps a
 * possibly null file.
 */
package uk.co.mivotor.seospider.email;

import java.io.File;
import java.util.Optional;

public record AttachmentInfo(File file, int count, long size, Optional<String> name) {
    public final Optional<File> getOptionalFile() {
        return Optional.ofNullable(file);
    }
}
