package uk.co.mivotor.utils.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Posts crash report JSON to the ACR endpoint; every failure is logged and reported as false,
 * never thrown.
 */
public class ACRServer {

	private static final Logger logger = LogManager.getLogger(ACRServer.class);

	private ACRServer() {
	}

	/**
	 * Checks if the ACR server is available/has been enabled via java property.
	 * This check can be overridden by setting the system property
	 * <pre>
	 * mivotor.acr=false
	 * </pre>
	 *
	 * @return true if the service is available to receive data, false otherwise
	 */
	public static boolean isServiceAvailable() {
		boolean returnValue = true;
		// Any value other than "true", ignoring case, disables the service; an unset property
		// counts as enabled.
		String acrProperty = System.getProperty("mivotor.acr", "true");

		if (acrProperty.equalsIgnoreCase("true")) {
			returnValue = true;
		} else {
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * BLOCKING method for sending data to the ACR server
	 *
	 * @param data
	 *            the data
	 * @return true if sending data was successful, false if there was a
	 *         problem sending data.
	 */
	public static boolean sendSynchronously(final String data) {
		return send(data);
	}

	/**
	 * NON-BLOCKING method for sending data to the ACR server.
	 * Attempts to submit the data and alerts via the callback when complete
	 *
	 * @param data
	 *            the data
	 * @param consumer
	 *            callback so that you know when the call has completed and can
	 *            optionally check if it was successful.
	 */
	public static void sendAsynchronously(final String data, Consumer<Boolean> consumer) {
		// A new executor is made on every call and never shut down.
		ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AutomaticCrashReporter"));
		executor.execute(() -> {
			boolean returnValue = send(data);
			// The callback runs on the executor thread, not on the caller's thread.
			consumer.accept(returnValue);
		});
	}

	private static boolean send(final String data) {
		boolean returnValue = false;

		try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
			HttpPost httppost = new HttpPost("https://acr.crashreports.example");
			StringEntity entity = new StringEntity(data, ContentType.APPLICATION_JSON);
			httppost.setEntity(entity);

			HttpResponse response;

			// Only a 200 response counts as success; any other status, including other 2xx codes,
			// returns false.
			if ((response = httpClient.execute(httppost)).getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String stringEntity = EntityUtils.toString(response.getEntity());
				logger.fatal("ACR server, response: {}", stringEntity);
				returnValue = true;
			} else {
				logger.warn("ACR Server failure, non 200OK response received. " + response.getStatusLine());
			}
		} catch (Exception e) {
			logger.warn("ACR Server failure: " + e);
		}
		return returnValue;
	}
}
