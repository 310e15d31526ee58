/*
 * Manages certificate files under a trusted_certs folder and mirrors them into the key store
 * returned by GoogleUtils.getCertificateTrustStore. Files are found by extension, parsed with an
 * X.509 CertificateFactory and stored under an alias built from the file name. Adding, removing
 * and checking a file therefore all address the same entry through aliasFor. Failures are logged
 * rather than thrown: loadCertificate returns null, isInTrustStore returns false and
 * addToTrustStore reports the reason in a BooleanWithReason.
 */
package uk.co.mivotor.utils.certs;

import com.google.api.client.googleapis.GoogleUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.io.SFPathUtils;

/**
 * GoogleTrustStore provides a high-level file based interface onto the underlying Certificate
 * TrustStore used by Google clients.
 */
public final class GoogleTrustStore {
  private static final Logger LOG = LogManager.getLogger(GoogleTrustStore.class);
  /**
   * Shared by listCertificateFiles and getCertificateGlobs, so an extension added here is both
   * listed and offered as a glob.
   */
  private static final String[] CERT_EXTENSIONS = new String[]{"der", "pem", "crt", "cer"};

  private GoogleTrustStore() {}

  public static boolean isPkixPathError(String s) {
    // This is a plain, case-sensitive substring test on an error message.
    return s.contains("PKIX path building failed");
  }

  /**
   * Loads a X509Certificate from a File, returns null if the certificate cannot be created.
   */
  public static X509Certificate loadCertificate(File file) {
    X509Certificate cert = null;
    // The factory reads one certificate from the stream, encoded as either DER or PEM. Any other
    // input ends in the catch and leaves the result null.
    try (InputStream is = new FileInputStream(file)) {
      CertificateFactory factory = CertificateFactory.getInstance("X509");
      cert = (X509Certificate)factory.generateCertificate(is);
    } catch (IOException | GeneralSecurityException e) {
      LOG.warn("Could not create X509 certificate from {}: ", file, e);
    }
    return cert;
  }

  /**
   * Saves (overwrites) an X509Certificate to a File
   */
  public static void saveCertificate(X509Certificate cert, File file) {
    try (OutputStream fos = new FileOutputStream(file)) {
      // getEncoded gives the DER form, so the file is binary whatever its extension, and
      // loadCertificate can read it back.
      fos.write(cert.getEncoded());
    } catch (IOException | GeneralSecurityException e) {
      LOG.warn("Could not write X509 certificate to {}: ", file, e);
    }
  }

  public static Collection<File> listCertificateFiles(Path rootDir) {
    // getTrustedCertsDir creates the folder first, so listing also works on a fresh root.
    return SFFileUtils.listFiles(getTrustedCertsDir(rootDir).toFile(), CERT_EXTENSIONS, true);
  }

  public static void importCertificates(Path rootDir) {
    // Each file is added independently and the per-file BooleanWithReason results are dropped, so
    // one bad file does not stop the rest.
    listCertificateFiles(rootDir).forEach(GoogleTrustStore::addToTrustStore);
  }

  public static Path getTrustedCertsDir(Path rootDir) {
    Path certsDir = rootDir.resolve("trusted_certs");
    SFPathUtils.createDirectoriesQuietly(certsDir);
    return certsDir;
  }

  public static BooleanWithReason addToTrustStore(File file) {
    String reason = "";
    final String alias = aliasFor(file);
    LOG.info("Adding to Google Certificate Trust Store: {} (alias={})", file, alias);
    try {
      X509Certificate cert = loadCertificate(file);
      // loadCertificate has already logged the cause, so this result names the file instead of
      // giving an exception message.
      if (cert == null) {
        return BooleanWithReason.createFalse("Could not read X509 certificate from " + file);
      }
      // setCertificateEntry replaces an existing trusted entry with the same alias. For example,
      // root.pem and root.crt overwrite each other because both map to sf_root.
      KeyStore keyStore = GoogleUtils.getCertificateTrustStore();
      //noinspection UnstableApiUsage
      keyStore.setCertificateEntry(alias, cert);
      LOG.debug("trustedCertificate: {}", cert);
    } catch (IOException | GeneralSecurityException e) {
      LOG.warn("Could not add {} to Google Certificate Trust Store: ", file, e);
      reason = e.getMessage();
    }
    return reason.isEmpty() ? BooleanWithReason.createTrue() : BooleanWithReason.createFalse(reason);
  }

  public static void removeFromTrustStore(File file) {
    final String alias = aliasFor(file);
    LOG.info("Deleting from Google Certificate Trust Store: {} (alias={})", file, alias);
    try {
      KeyStore keyStore = GoogleUtils.getCertificateTrustStore();
      //noinspection UnstableApiUsage
      keyStore.deleteEntry(alias);
    } catch (IOException | GeneralSecurityException e) {
      LOG.warn("Could not delete {} from Google Certificate Trust Store: ", file, e);
    }
  }

  public static boolean isInTrustStore(File file) {
    boolean result = false;
    final String alias = aliasFor(file);
    try {
      KeyStore keyStore = GoogleUtils.getCertificateTrustStore();
      //noinspection UnstableApiUsage
      result = keyStore.containsAlias(alias);
    } catch (GeneralSecurityException | IOException e) {
      LOG.warn("Cannot check {} exist in Google Certificate Trust Store, {}",
          file.getName(), e);
    }
    return result;
  }

  public static String[] getCertificateGlobs() {
    // Gives "*.der", "*.pem", "*.crt" and "*.cer", in CERT_EXTENSIONS order.
    return Stream.of(CERT_EXTENSIONS).map(ext -> "*." + ext).toArray(String[]::new);
  }

  private static String aliasFor(File file) {
    // Only the base name counts, so trusted_certs/a/root.pem and trusted_certs/b/root.der both
    // give sf_root.
    return "sf_" + FilenameUtils.removeExtension(file.getName());
  }
}
