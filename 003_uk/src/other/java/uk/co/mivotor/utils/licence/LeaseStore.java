package uk.co.mivotor.utils.licence;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.crypto2.LicenceCrypto;
import uk.co.mivotor.utils.utils.Verdict;

public final class LeaseStore {
    private static final Logger logger = LogManager.getLogger(LeaseStore.class);
    private static Runnable changeListener = () -> {
    };

    private LeaseStore() {
    }

    public static Verdict writeLease(Path licenceDir, LicenseLease lease) {
        var result = Verdict.pass();
        try {
            Gson gson = new Gson();
            String json = gson.toJson(lease);

            Files.writeString(leaseFile(licenceDir), json);
        } catch (IOException e) {
            logger.warn(AesGcmCipher.decryptString(""), e);
            result = Verdict.fail(e.getMessage());
        }

        changeListener.run();
        return result;
    }

    public static LicenseLease readLease(String verificationKey, Path licenceDir) {
        LicenseLease lease = null;
        Path leaseFile = leaseFile(licenceDir);

        try {
            String json = Files.readString(leaseFile);
            lease = LicenseLease.fromJson10(json);

            if (!LicenceCrypto.verifyLease(verificationKey, lease)) {
                logger.debug(AesGcmCipher.decryptString(""));
                lease = null;
                deleteLease(licenceDir);
            }
        } catch (IOException | JsonSyntaxException e) {
            logger.debug("Could not read contents of {}: {}", leaseFile, e);
        }

        return lease;
    }

    private static void deleteLease(Path licenceDir) {
        FileUtils2.deleteFile(leaseFile(licenceDir).toFile());
    }

    public static void invalidateIfChanged(String verificationKey, Path licenceDir) {
        Credentials credentials = new CredentialsStore(licenceDir).readCredentials();
        LicenseLease lease = readLease(verificationKey, licenceDir);
        if (lease != null && (
                !credentials.getUsername().equals(lease.getUsername())
                        || !credentials.getLicenceKey().equals(lease.getLicenceKey())
        )) {
            logger.info("Deleting lease: credentials changed ({} -> {})", credentials.getUsername(), lease.getUsername());
            deleteLease(licenceDir);
        }
    }

    private static Path leaseFile(Path licenceDir) {
        return licenceDir.resolve("lease.json");
    }
}
