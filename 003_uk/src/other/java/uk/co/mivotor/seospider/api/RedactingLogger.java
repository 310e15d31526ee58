/*
 * Wraps a Log4j logger so each message is built lazily and has every registered secret replaced by
 * *** before it is written.
 */
package uk.co.mivotor.seospider.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.Logger;

/**
 * Logger wrapper that redacts the registered secret values inline from logged messages.
 */
public final class RedactingLogger {

    private final Logger logger;
    private final List<Supplier<String>> secrets;

    public RedactingLogger(final Logger logger, final List<Supplier<String>> secrets) {
        this.logger = logger;
        // Copied, so adding or removing secrets here leaves the caller's list unchanged.
        this.secrets = new ArrayList<>(secrets);
    }

    public final void addSecret(Supplier<String> secret) {
        secrets.add(secret);
    }

    public final void removeSecret(Supplier<String> secret) {
        // Removal matches by equals, so the same supplier instance given to addSecret must be
        // passed.
        secrets.remove(secret);
    }

    public final void logDebug(Supplier<String> msg) {
        logger.debug(() -> redact(msg));
    }

    public final void logWarn(Supplier<String> msg) {
        logger.warn(() -> redact(msg));
    }

    public final void logWarnWithCause(Supplier<String> msg, Throwable t) {
        logger.warn(() -> redact(msg), t);
    }

    public final void logError(Supplier<String> msg, Throwable t) {
        logger.error(() -> redact(msg), t);
    }

    /**
     * Secrets are fetched at log time, so their current values are redacted. Empty values are
     * skipped because replacing "" would put *** between every character; with secret abc123,
     * key=abc123 becomes key=***.
     */
    private String redact(Supplier<String> msg) {
        String text = msg.get();
        for(Supplier<String> s : secrets) {
            String secret = s.get();
            if(secret != null && !secret.isEmpty()) {
                text = text.replace(secret, "***");
            }
        }
        return text;
    }

}
