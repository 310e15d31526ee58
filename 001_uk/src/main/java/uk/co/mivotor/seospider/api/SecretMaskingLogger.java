package uk.co.mivotor.seospider.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.Logger;

/// Logger that redacts a set of secrets (API keys, tokens) from every message it emits. Each logging call takes a [Supplier] that builds
/// the (possibly sensitive) message; the supplier runs only if the level is enabled, and its output is scrubbed before it reaches the
/// backing [Logger]. Replacement is a plain `String.replace`, so `***` is substituted for each secret value.
public final class SecretMaskingLogger {

    /// Replacement text for any masked secret value.
    private static final String MASK = "***";

    /// Backing logger that receives the already-masked message.
    private final Logger log;

    /// Registered secret suppliers. Resolved on every call so values set after construction still get masked.
    private final List<Supplier<String>> secrets;

    /// Creates a masking wrapper around the supplied log.
    /// @param log [Logger]
    /// @param initialSecrets registered secret suppliers
    public SecretMaskingLogger(Logger log, List<Supplier<String>> initialSecrets) {
        this.log = log;
        // The list is copied, so later changes to the caller's list do not affect which values are
        // masked.
        this.secrets = new ArrayList<>(initialSecrets);
    }

    /// Registers another secret whose value should be masked.
    /// @param secret [Supplier] returning the secret value
    public void addSecret(Supplier<String> secret) {
        this.secrets.add(secret);
    }

    /// Unregisters a secret supplier.
    /// @param secret [Supplier] to remove
    public void removeSecret(Supplier<String> secret) {
        // Removal uses the Supplier's equals, which for lambdas means the same instance, so
        // callers must keep the reference they added.
        this.secrets.remove(secret);
    }

    /// Logs a debug message with registered secret values masked.
    /// @param message [Supplier] which builds the message, evaluated only when debug is enabled
    public void debugMasked(Supplier<String> message) {
        this.log.debug(() -> maskSecrets(message));
    }

    /// Logs a warn message with registered secret values masked.
    /// @param message [Supplier] which builds the message, evaluated only when warn is enabled
    public void warnMasked(Supplier<String> message) {
        this.log.warn(() -> maskSecrets(message));
    }

    /// Logs a warn message with registered secret values masked, along with the throwable.
    /// @param message [Supplier] which builds the message, evaluated only when warn is enabled
    /// @param throwable [Throwable] to attach
    public void warnMaskedWithError(Supplier<String> message, Throwable throwable) {
        this.log.warn(() -> maskSecrets(message), throwable);
    }

    /// Logs an error message with registered secret values masked, along with the throwable.
    /// @param message [Supplier] which builds the message, evaluated only when error is enabled
    /// @param throwable [Throwable] to attach
    public void errorMaskedWithError(Supplier<String> message, Throwable throwable) {
        this.log.error(() -> maskSecrets(message), throwable);
    }

    /// Returns the message with every registered secret value replaced by `***`.
    /// @param message [Supplier] of the raw message
    /// @return [String] with secrets redacted
    private String maskSecrets(Supplier<String> message) {
        String masked = message.get();
        // Each supplier is resolved on every call, so a secret that changes is masked by its
        // current value. Secrets are replaced in registration order, so if one secret contains
        // another, the longer one must be registered first to be fully hidden.
        for (Supplier<String> secret : this.secrets) {
            final String value;
            // Null or empty values are skipped, because replacing "" would insert the mask between
            // every character.
            if ((value = secret.get()) != null && !value.isEmpty()) {
                masked = masked.replace(value, MASK);
            }
        }

        return masked;
    }
}
