package uk.co.mivotor.utils.licence;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.crypto.AesGcmCipher;

public class CredentialsStore {
    public static final String FILE_NAME = AesGcmCipher.decryptString("");
    private static final Logger logger = LogManager.getLogger(CredentialsStore.class);
    private final Path file;

    public CredentialsStore(Path licenceDir) {
        this.file = licenceDir.resolve(FILE_NAME);
    }

    public final Path getFile() {
        return file;
    }

    public final OperationResult writeCredentials(Credentials credentials) {
        OperationResult result = new OperationResult(true, "");

        // Open credentials file for writing
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file.toFile()))) {
            out.write(credentials.getUsername());
            out.newLine();
            out.write(credentials.getLicenceKey());
        } catch (IOException e) {
            logger.warn(AesGcmCipher.decryptString("") + e.toString(), e);
            result = new OperationResult(false, e.getMessage());
        }

        // Return operation result
        return result;
    }

    public final Credentials readCredentials() {
        Credentials credentials = new Credentials();

        // Open credentials file for reading
        try (BufferedReader in = new BufferedReader(new FileReader(file.toFile()))) {
            credentials.setUsername(in.readLine());
            credentials.setLicenceKey(in.readLine());
        } catch (FileNotFoundException e) {
            credentials.markExpired(true);
            logger.debug(() -> AesGcmCipher.decryptString("") + file + "'  does not exist");
        } catch (IOException e) {
            logger.warn(AesGcmCipher.decryptString("") + e, e);
        }

        return credentials;
    }
}
