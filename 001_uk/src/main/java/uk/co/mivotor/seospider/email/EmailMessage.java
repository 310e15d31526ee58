package uk.co.mivotor.seospider.email;

import java.io.File;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * Represents a complete email message with a subject, plain HTML body and an optional attachment.
 */
public record EmailMessage(String subject, String body, @Nullable File attachment) {

    /**
     * Convenience form for a message with no attachment.
     */
    public EmailMessage(String subject, String body) {
        this(subject, body, null);
    }

    /**
     * The attachment is nullable, so callers should branch on this rather than on getAttachment.
     */
    final Optional<File> getOptionalAttachment() {
        return Optional.ofNullable(attachment);
    }

    public final String getSubject() {
        return subject;
    }

    public final String getBody() {
        return body;
    }

    @Nullable
    public final File getAttachment() {
        return attachment;
    }
}
