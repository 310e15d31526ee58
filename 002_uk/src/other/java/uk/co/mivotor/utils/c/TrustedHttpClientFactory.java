/*
 * Builds an Apache HTTP client that trusts the JVM's default CAs plus every readable certificate
 * in CertificateStore's trusted_certs directory. These are copied into a fresh in-memory KeyStore.
 * That store backs a new TrustManagerFactory and the SSLContext given to the client. Any failure,
 * checked or not, escapes as the original throwable.
 */
package uk.co.mivotor.utils.c;

import java.nio.file.Path;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Utility to create a {@link CloseableHttpClient} that adds all custom CA certificates to the trust store.
 */
public final class TrustedHttpClientFactory
{
	/**
	 * Creates the Apache http client.
	 *
	 * @param certsDir The directory containing custom Certificate files.
	 * @return the closeable http client
	 */
	public static CloseableHttpClient createHttpClient(
		Path certsDir
	)
	{
		try
		{
			final var trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream creates an empty store; without it setCertificateEntry
			// would throw on an uninitialised store.
			trustStore.load(null, null);

			final var certificates = new ArrayList<X509Certificate>();

			// get default trust manager and add all included certificates to the trust store
			final var factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the JVM's default trust material, whose
			// accepted issuers are copied next.
			factory.init((KeyStore) null);
			for (final TrustManager trustManager : factory.getTrustManagers())
			{
				if (trustManager instanceof X509TrustManager)
				{
					certificates.addAll(Arrays.stream(((X509TrustManager) trustManager).getAcceptedIssuers()).toList());
				}
			}
			// Defaults go in first, so a custom certificate added next with the same subject DN
			// replaces that entry.
			addCertificates(certificates, trustStore);

			//
			// add all readable certificates from the trusted certificates directory
			//
			addCertificates(
				CertificateStore.listCertificateFiles(certsDir).stream()
					.map(CertificateStore::readCertificate)
					.filter(Objects::nonNull)
					.toList(),
				trustStore);

			// create http client builder using the system properties
			final var builder = HttpClients.custom().useSystemProperties();

			// create trust manager factory backed by the trust store...
			final var tmfactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmfactory.init(trustStore);

			// ...and use it to create SSL context
			final var ctx = SSLContext.getInstance("TLS");
			ctx.init(null, tmfactory.getTrustManagers(), null);

			return builder.setSSLContext(ctx).build();
		}
		catch (final Throwable e)
		{
			// sneakyThrow never returns; the throw only satisfies the compiler.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Adds all certificates to the key store.
	 *
	 * @param certificates The Certificates to add
	 * @param store The key store.
	 * @throws KeyStoreException from setCertificateEntry
	 */
	private static void addCertificates(
		final List<X509Certificate> certificates,
		KeyStore store
	) throws KeyStoreException
	{
		for (final var cert : certificates)
		{
			// The subject DN is the alias, so certificates sharing a subject keep only the last
			// one added.
			store.setCertificateEntry(cert.getSubjectX500Principal().getName(), cert);
		}
	}

	/**
	 * Rethrows the given throwable unchanged without declaring it.
	 *
	 * @param thrown the throwable to rethrow
	 * @return never returns
	 * @throws T always
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
		final Throwable thrown
	) throws T
	{
		// T is inferred as RuntimeException at the call site and the erased cast checks nothing,
		// so a checked exception leaves undeclared and unwrapped.
		throw (T) thrown;
	}
}
