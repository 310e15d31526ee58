/*
 * Holds a URL and a callback for certificate discovery. start() passes executor.id1986286646 a
 * lambda that constructs id with this requester, and only then calls dialog.id142006137 with the
 * placeholder text.
 */
package uk.co.mivotor.utils.e.b.b;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.function.Consumer;

import javafx.stage.Window;

import uk.co.mivotor.utils.utils.id1042291041;
import uk.co.mivotor.utils.utils.id1442529552;

final class CertificateRequester
{
	/**
	 * url, callback and dialog are package-private, so other classes in this package, such as id,
	 * can read them from the requester.
	 */
	final String url;

	final Consumer<List<X509Certificate>> callback;

	private final id1042291041 executor = new id1042291041 ("CertificateRequester");

	final uk.co.mivotor.utils.V.c.h.id406866189 dialog;

	CertificateRequester (final Window window, final String url, final Consumer<List<X509Certificate>> callback)
	{
		this.url = url;
		this.callback = callback;

		dialog = new uk.co.mivotor.utils.V.c.h.id406866189 (window, uk.co.mivotor.utils.w.id142006137.id1986286646 ("configuration.trusted_certs.discovery.http.request.placeholder"));
	}

	final void start()
	{
		executor.id1986286646 (() -> new id (CertificateRequester.this));

		dialog.id142006137 (new id1442529552 (uk.co.mivotor.utils.w.id142006137.id1986286646 ("configuration.trusted_certs.discovery.http.request.placeholder")));
	}
}
