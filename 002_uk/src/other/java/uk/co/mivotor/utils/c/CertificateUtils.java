/*
 * Inspects TLS certificates: getCertificateChain connects to a URL with a trust manager that
 * accepts any chain and returns what the server presented. getCommonName and getFileName turn a
 * certificate's subject into a name and a .crt file name. Failures are logged and give an empty
 * list or string.
 */
package uk.co.mivotor.utils.c;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CertificateUtils
{
	/** The Constant LOGGER. */
	private static final Logger LOGGER = LogManager.getLogger(CertificateUtils.class);

	/** Matches whitespace, plus signs and dots. */
	private static final Pattern WHITESPACE_OR_DOT = Pattern.compile("[\\s+.]");

	/** Can strip out any remaining non-word characters for file name sanitisation. */
	private static final Pattern NON_WORD_CHARACTERS = Pattern.compile("\\W+");

	/**
	 * Do not instantiate.
	 */
	CertificateUtils()
	{
	}

	/**
	 * Obtain the Certificate Chain presented by the server at the given URL
	 * 
	 * @param url
	 *            The website URL to connect to
	 * @return a {@link List} containing the Certificate Chain
	 */
	public static List<X509Certificate> getCertificateChain(
		final String url
	)
	{
		final var chain = new ArrayList<X509Certificate>();

		// create default SSL context
		try
		{
			final var context = SSLContext.getInstance("TLS");

			// trust manager that simply collects the certificate chain
			final var tm = new CollectingTrustManager();
			// The single trust manager makes server validation always pass here.
			context.init(null, new TrustManager[]{tm}, null);

			// create HTTP client with custom trust manager
			final var builder = HttpClients.custom()
					.setSSLContext(context)
					.useSystemProperties();

			// perform a HEAD request to the given URL
			try (final CloseableHttpClient client = builder.build())
			{
				final var request = new HttpHead(url);
				// The status code is discarded; the request only drives the handshake that fills
				// tm.
				client.execute(request).getStatusLine().getStatusCode();
				// Copied only after execute returns, so any exception, even a hostname mismatch
				// after the handshake, leaves the list empty.
				chain.addAll(tm.getChain());
			}
		}
		catch (final Exception e)
		{
			LOGGER.info("Could not obtain Certificate Chain: {}", e.getMessage(), e);
		}

		return chain;
	}

	/**
	 * Return the Common Name for the given Certificate
	 * 
	 * @param certificate 
	 * 		A CA X.509 Certificate
	 * @return The Common Name for the certificate
	 */
	public static String getCommonName(
		final X509Certificate certificate
	)
	{
		String commonName = "";

		try
		{
			final X509Certificate cert = certificate;

			final String dn = cert.getSubjectX500Principal().getName();
			// getRdns indexes right to left, so findFirst takes the rightmost CN; CN=Example Root
			// CA,O=Example,C=GB gives Example Root CA, and no CN gives an empty string.
			final LdapName ln = new LdapName(dn);

			commonName =
				ln.getRdns()
					.stream()
					.filter(rdn -> "CN".equalsIgnoreCase(rdn.getType()))
					.map(Rdn::getValue)
					.map(String::valueOf)
					.findFirst()
					.orElse("");
		}
		catch (final InvalidNameException e)
		{
			LOGGER.warn("Error extracting Common Name", e);
		}

		return commonName;
	}

	/**
	 * A file name for the given certificate. Lower case
	 * alphanumeric, underscores, spaces replaced by underscores and an extension of .crt
	 *
	 * @param certificate A CA X.509 Certificate
	 * @return The file name
	 */
	public static String getFileName(final X509Certificate certificate)
	{
		final String commonName = getCommonName(certificate);

		// Replace dot, plus and whitespace with underscore
		final String fileName = WHITESPACE_OR_DOT.matcher(commonName.toLowerCase())
			.replaceAll("_");

		// Strip out any remaining non-word characters
		return NON_WORD_CHARACTERS.matcher(fileName).replaceAll("") + ".crt";
	}
}
