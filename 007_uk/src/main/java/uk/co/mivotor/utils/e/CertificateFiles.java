/*
 * Reads and writes single X.509 certificates as files and finds them under a "trusted_certs"
 * folder of a store directory, creating that folder on access. listCertificateFiles and
 * getCertificatePatterns share one extension list, so changing EXTENSIONS changes both the files
 * picked up and the name patterns offered.
 */
package uk.co.mivotor.utils.e;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.z.Directories;
import uk.co.mivotor.utils.z.FileHelper;

public final class CertificateFiles {
  private static final Logger LOG = LogManager.getLogger(CertificateFiles.class);
  private static final String[] EXTENSIONS = new String[] { "der", "pem", "crt", "cer" };

  private CertificateFiles() { }

  public static boolean isPkixFailure(String message) {
    // Matches on a substring, so the message must be non-null; a null message throws.
    return message.contains("PKIX path building failed");
  }

  public static X509Certificate readCertificate(File certificateFile) {
    // Stays null when the file can't be opened or parsed; the failure is only logged, so callers
    // must filter nulls, as SslHelper does.
    X509Certificate certificate = null;

    try (InputStream inputStream = new FileInputStream(certificateFile)) {
      String type = "X509";
      CertificateFactory certificateFactory = CertificateFactory.getInstance(type);
      certificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);
    } catch (IOException | GeneralSecurityException e) {
      LOG.warn("Could not create X509 certificate from {}: ", certificateFile, e);
    }
    return certificate;
  }

  public static void writeCertificate(X509Certificate certificate, File certificateFile) {
    try (OutputStream outputStream = new FileOutputStream(certificateFile)) {
      // Writes the DER encoding, which readCertificate can parse back.
      outputStream.write(certificate.getEncoded());
    } catch (IOException | GeneralSecurityException e) {
      LOG.warn("Could not write X509 certificate to {}: ", certificateFile, e);
    }
  }

  public static Collection<File> listCertificateFiles(Path storeDir) {
    Path certsDir = getTrustedCertsDir(storeDir);
    return FileHelper.listFiles(certsDir.toFile(), EXTENSIONS, true);
  }

  public static Path getTrustedCertsDir(Path storeDir) {
    Path certsDir = storeDir.resolve("trusted_certs");
    Directories.create(certsDir);

    return certsDir;
  }

  public static String[] getCertificatePatterns() {
    // Example: "der" becomes "*.der", giving four patterns in the order of EXTENSIONS.
    return Stream.of(EXTENSIONS).map(ext -> "*." + ext).toArray(String[]::new);
  }
}
