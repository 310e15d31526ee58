/*
 * Builds a form-encoded POST with the machine id, the user's credentials, whether the licence is
 * active and operating-system details, then sends it from a background thread so the caller does
 * not wait on the network. sendPing checks the settings and environment first, then hands the work
 * to the shared single-thread executor. Each task opens its own HTTP client from the configured
 * certificate path, posts the form, logs the outcome and closes the client. Tasks run one at a
 * time, in the order they were submitted.
 */
package uk.co.mivotor.utils.licence;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.concurrent.NamedThreadFactory;
import uk.co.mivotor.utils.certs.SslContextFactory;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.Environment;

/**
 * Reports licence activation details to a remote endpoint on a background thread.
 * Nothing is sent unless pinging is enabled in the settings and the app is not in development.
 */
public class ActivationPinger {

	private static final Logger log = LogManager.getLogger(ActivationPinger.class);
	/**
	 * Resolved once, when the class loads, and reused by every ping.
	 */
	private static final String endpoint =
			AesGcmCipher.decryptString(
			                    ""
			);

	/**
	 * A single worker thread means pings queue behind each other instead of running at the same
	 * time.
	 */
	private final ExecutorService executor =
			Executors.newSingleThreadExecutor(
					new NamedThreadFactory(AesGcmCipher.decryptString(
                            ""
			                )
					)
			);

	private final AppInfo settings;

	public ActivationPinger(AppInfo settings) { this.settings = settings; }

	//region !============================== Public Methods ===================================================!

	/**
	 * Sends the credentials, the licence's active flag and system details asynchronously.
	 * Failures are logged, never thrown.
	 */
	public final void sendPing(LicenceInfo licenceInfo, Credentials credentials) {

		// Returning here means no task is queued at all, so no client is built and no request is
		// sent.
		if (!settings.isPingEnabled() || Environment.isDevelopment()) return;

		executor.execute(() -> {
			// Try-with-resources closes the client after each ping, whether or not the request
			// succeeded.
			try (CloseableHttpClient httpClient =
						 SslContextFactory.createHttpClient(settings.getCertificatePath())) {

				HttpPost httpPost = new HttpPost(endpoint);
				httpPost.setHeader(HttpHeaders.USER_AGENT, settings.getUserAgent());
				List<NameValuePair> nvps = new ArrayList<>();

				nvps.add(new BasicNameValuePair("machine_id", MachineId.readMachineId()));
				nvps.add(new BasicNameValuePair(
						AesGcmCipher.decryptString(""),
						credentials.getUsername()
				));
				nvps.add(new BasicNameValuePair(
						AesGcmCipher.decryptString(""),
						credentials.getLicenceKey()
				));
				nvps.add(new BasicNameValuePair(
						AesGcmCipher.decryptString(""),
                        Boolean.toString(licenceInfo.isActive())
				));

				nvps.add(new BasicNameValuePair("os_name", System.getProperty("os.name")));
				nvps.add(new BasicNameValuePair("os_version", System.getProperty("os.version")));
				nvps.add(new BasicNameValuePair("os_arch", System.getProperty("os.arch")));
				nvps.add(new BasicNameValuePair("locale", "" + Locale.getDefault()));
				// Sent as "true" only when the names returned by AppInfo.getSystemPropertyNames
				// include user.language.
				nvps.add(new BasicNameValuePair("language_manually_set",
				        String.valueOf(AppInfo.getSystemPropertyNames().contains("user.language"))));

				httpPost.setEntity(new UrlEncodedFormEntity(nvps));
				HttpResponse response = httpClient.execute(httpPost);
				// Only status 200 reads and logs the response body. Any other status logs just the
				// status line.
				if (response.getStatusLine().getStatusCode() == 200) {
					log.debug(
						AesGcmCipher.decryptString(
                                ""
						) +
							EntityUtils.toString(response.getEntity())
					);
				} else {
					log.warn(AesGcmCipher.decryptString(
							""
							) + response.getStatusLine());
				}
			} catch (Exception e) {
				// Every exception from building, sending or reading is caught here and logged with
				// its stack trace, so none propagates out of the task.
				log.warn(AesGcmCipher.decryptString(
						"") + e, e
				);
			}
		});
	}
	//endregion

}
