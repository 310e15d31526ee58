/*
 * Trust manager that accepts every server chain unchecked and keeps the last one seen, so
 * getCertificateChain can read it after the handshake.
 */
package uk.co.mivotor.utils.c;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * {@link X509TrustManager} implementation that collects the servers certification chain.
 */
final class CollectingTrustManager implements X509TrustManager
{
	/** The server certificates. */
	private List<X509Certificate> chain = new ArrayList<>();

	/**
	 * Gets the chain.
	 *
	 * @return the chain
	 */
	public final List<X509Certificate> getChain()
	{
		return chain;
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers()
	{
		return new X509Certificate[0];
	}

	@Override
	public final void checkClientTrusted(
		final X509Certificate[] certificates,
		final String authType
	)
	{
	}

	@Override
	public final void checkServerTrusted(
		final X509Certificate[] certificates,
		final String authType
	)
	{
		// Replaces the previous chain with an unmodifiable list in the order sent, leaf first;
		// never throwing is what lets any server through.
		chain = Arrays.stream(certificates).toList();
	}
}
