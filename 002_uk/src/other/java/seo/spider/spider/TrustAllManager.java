/*
 * X509 trust manager whose check methods all return without throwing, so every client or server
 * chain passes whatever the auth type, socket or engine.
 */
package seo.spider.spider;

import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

public final class TrustAllManager extends X509ExtendedTrustManager {

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		// Names no issuers: each call returns a new zero-length array rather than null.
		return new X509Certificate[0];
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] xcs, String string, Socket socket) {
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] xcs, String string, SSLEngine ssle) {
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] xcs, String string, Socket socket) {
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] xcs, String string, SSLEngine ssle) {
	}
}
