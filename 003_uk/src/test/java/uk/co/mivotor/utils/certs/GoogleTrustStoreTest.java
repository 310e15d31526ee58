/*
 * Checks that a .crt file holding plain text is refused and leaves nothing behind.
 */
package uk.co.mivotor.utils.certs;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Certificate files added by the user to the trusted certificates.
 */
class GoogleTrustStoreTest {

    @Test
    void fileHoldingNoCertificateIsNotAdded(@TempDir Path dir) throws Exception {
        final File file = Files.writeString(dir.resolve("notes.crt"), "not a certificate").toFile();

        // addToTrustStore reports its outcome through isTrue; it must be false here, and
        // isInTrustStore then confirms that nothing was stored.
        assertFalse(GoogleTrustStore.addToTrustStore(file).isTrue());
        assertFalse(GoogleTrustStore.isInTrustStore(file));
    }
}
