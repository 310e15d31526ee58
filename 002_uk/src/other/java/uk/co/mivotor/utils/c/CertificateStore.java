/*
 * Manages X.509 certificate files kept in a trusted_certs subdirectory and mirrors them into the
 * KeyStore returned by GoogleUtils.getCertificateTrustStore(). Files are matched by extension and
 * parsed with readCertificate. Each is stored under an alias built from its file name, so add,
 * remove and check all meet at the same alias. Failures are logged and become null, false or a
 * failure result rather than exceptions, and nothing here saves that KeyStore back to disk.
 */
package uk.co.mivotor.utils.c;

import com.google.api.client.googleapis.GoogleUtils;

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

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.y.id1702790497;
import uk.co.mivotor.utils.y.id499292051;

public final class CertificateStore
{
	/** The Constant LOGGER. */
	private static final Logger LOGGER = LogManager.getLogger(CertificateStore.class);

	/** Recognised certification file extensions. */
	private static final String[] EXTENSIONS = {
		"der",
		"pem",
		"crt",
		"cer"
	};

	/**
	 * Hidden constructor for utility class.
	 */
	private CertificateStore()
	{
	}

	/**
	 * Utility for detecting PKIX failure string in exception.
	 *
	 * @param detail the detail
	 * @return true, if is PKIX failure exception
	 */
	public static boolean isPkixFailure(
		final String detail
	)
	{
		// A plain substring test on the message; a null detail throws NullPointerException.
		return detail.contains("PKIX path building failed");
	}

	/**
	 * Read certificate.
	 *
	 * @param file
	 *            the certificate file
	 * @return the X 509 certificate
	 */
	public static X509Certificate readCertificate(
			final File file
	)
	{
		// Stays null when opening or parsing fails, which addToGoogleTrustStore and
		// TrustedHttpClientFactory both treat as an unreadable file.
		X509Certificate crt = null;
		try(final InputStream in = new FileInputStream(file))
		{
			// generateCertificate reads only the first certificate in the stream, accepting binary
			// DER or Base64 PEM, so any further certificates in a bundle file are ignored.
			crt =(X509Certificate) CertificateFactory
					.getInstance("X509")
					.generateCertificate(in);
		}
		catch(final IOException|GeneralSecurityException ex)
		{
			LOGGER.warn(
				"Could not create X509 certificate from {}: ",
					file,
					ex
			);
		}
		return crt;
	}

	/**
	 * Write certificate.
	 * @param certificate
	 * 		the certificate
	 * @param file
	 * 		the certificate file to be written
	 */
	public static void writeCertificate(
		final X509Certificate certificate,
		final File file
	)
	{
		try(final OutputStream out = new FileOutputStream(file))
		{
			// getEncoded gives the DER form, so the file is binary whatever its extension; the
			// file is opened and truncated before getEncoded runs, so an encoding failure leaves
			// it empty and is only logged.
			out.write(certificate.getEncoded());
		}
		catch(final IOException|GeneralSecurityException ex)
		{
			LOGGER.warn(
				"Could not write X509 certificate to {}: ",
					file,
					ex
			);
		}
	}

	/**
	 * List certificate files in certificate store directory.
	 *
	 * @param certsDir
	 *            the certificates directory
	 * @return list of certificate files
	 */
	public static Collection<File> listCertificateFiles(final Path certsDir)
	{
		// Passes the trusted_certs subdirectory, EXTENSIONS and true to id499292051.id1986286646
		// and returns its collection as is.
		return id499292051.id1986286646(getTrustedCertsDir(certsDir).toFile(), EXTENSIONS, true);
	}

	/**
	 * Add all trusted certificates to the Google Certificate Trust Store.
	 * @param certsDir
	 * 		the certificates directory
	 */
	public static void addAllTrusted(final Path certsDir)
	{
		final var files = listCertificateFiles(certsDir);
		// Each add result is discarded, so a file that fails is only logged and the rest are still
		// added.
		files.forEach(CertificateStore::addToGoogleTrustStore);
	}

	/**
	 * Gets the trusted certificates directory, which is created if necessary.
	 *
	 * @param certsDir
	 * 		the certificates directory
	 * @return the trusted Certificates Directory
	 */
	public static Path getTrustedCertsDir(final Path certsDir)
	{
		final var trustedCertsDir = certsDir.resolve("trusted_certs");
		id1702790497.id1986286646(trustedCertsDir);
		return trustedCertsDir;
	}

	/**
	 * Adds the certificate to google trust store.
	 *
	 * @param certFile
	 * 		the certificate file
	 *
	 * @return the result of the operation
	 */
	public static id284993349 addToGoogleTrustStore(final File certFile)
	{
		// Empty means no failure; only the catch block replaces it, with the exception message.
		String error = "";
		final var certAlias = getAlias(certFile);

		LOGGER.info(
			"Adding to Google Certificate Trust Store: {} (alias={})", certFile, certAlias
		);

		try
		{
			final var trustedCertificate = readCertificate(certFile);
			if (trustedCertificate == null)
			{
				// Returns before the trust store is fetched, so an unreadable file leaves it
				// untouched.
				return id284993349.id142006137("Could not read X509 certificate from " + certFile);
			}
			final var trustStore = GoogleUtils.getCertificateTrustStore();

			// An existing certificate entry with the same alias is replaced, so root.pem and
			// root.crt overwrite each other as sf_root.
			trustStore.setCertificateEntry(certAlias, trustedCertificate);
			LOGGER.debug("trustedCertificate: {}", trustedCertificate);
		}
		catch (IOException | GeneralSecurityException ex)
		{
			LOGGER.warn(
					"Could not add {} to Google Certificate Trust Store: ",
					certFile,
					ex
			);
			error = ex.getMessage();
		}

		return error.isEmpty() ? id284993349.id1986286646() : id284993349.id142006137(error);
	}

	/**
	 * Remove certificate from Google Trust Store.
	 *
	 * @param file the certificate file
	 */
	public static void removeFromGoogleTrustStore(final File file)
	{
		final var alias = getAlias(file);

		LOGGER.info(
			"Deleting from Google Certificate Trust Store: {} (alias={})", file, alias
		);

		try
		{
			final var trustStore = GoogleUtils.getCertificateTrustStore();
			// Deletes by alias alone, so whatever was stored under sf_ plus the base name goes,
			// whatever the file now holds.
			trustStore.deleteEntry(alias);
		}
		catch (IOException | GeneralSecurityException ex)
		{
			LOGGER.warn(
					"Could not delete {} from Google Certificate Trust Store: ",
					file,
					ex
			);
		}
	}

	/**
	 * Is certificate in google trust store.
	 * @param file the file
	 * @return true, if successful
	 */
	public static boolean isInGoogleTrustStore(final File file)
	{
		boolean result = false;
		final String alias = getAlias(file);
		try
		{
			final var trustStore = GoogleUtils.getCertificateTrustStore();
			// Compares aliases only, not certificate content; failing to get the store yields
			// false.
			result = trustStore.containsAlias(alias);

		}
		catch (GeneralSecurityException |IOException ex)
		{
			LOGGER.warn("Cannot check {} exist in Google Certificate Trust Store, {}", file.getName(), ex);
		}
		return result;
	}
	/**
	 * Returns an array of file patterns for certificate file extensions.
	 * @return an array of file patterns
	 */
	public static String[] getCertificateFilePatterns()
	{
		// Gives *.der, *.pem, *.crt and *.cer.
		return Stream.of(EXTENSIONS)
		.map((var extension) -> "*." + extension)
		.toArray(String[]::new);
	}

	/**
	 * Gets the certificate file alias by prepending 'sf_' to the extension-less filename.
	 *
	 * @param file the certificate file
	 * @return the alias
	 */
	private static String getAlias(File file)
	{
		// removeExtension drops only the last extension, so corp.root.pem becomes sf_corp.root.
		return "sf_" + FilenameUtils.removeExtension(file.getName());
	}
}
