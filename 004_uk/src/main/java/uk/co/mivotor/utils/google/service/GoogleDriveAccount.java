/*
 * Builds Google Drive and Sheets clients for a stored OAuth token file and caches them per file.
 * On the first call for a token, connect creates a trusted HTTP transport, authorises with the
 * bundled client secrets and the two scopes, checks that an access token came back, and builds
 * both clients on the same transport and credential. Later calls for the same file return the
 * cached pair until clearCache is called.
 */
package uk.co.mivotor.utils.google.service;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.sheets.v4.Sheets;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GoogleDriveAccount {

	private static final Logger log = LogManager.getLogger(GoogleDriveAccount.class);

	/**
	 * Limits access to files this app creates or opens, plus Sheets access.
	 */
	private static List<String> scopes = List.of(
		"https://www.googleapis.com/auth/drive.file",
		"https://www.googleapis.com/auth/spreadsheets"
	);

	/**
	 * Keyed by the token File, so the same path always returns the same client pair.
	 */
	private static Map<File, GoogleDriveServices> servicesCache = new HashMap<>();

	private GoogleDriveAccount() {
	}

	public static GoogleDriveServices connect(File token, Consumer<String> updateProgress)
			throws IOException, GeneralSecurityException {

		log.info("Connecting to Google Drive: Using cache={}", servicesCache.containsKey(token));

		GoogleDriveServices services = servicesCache.get(token);

		if(services == null) {
			NetHttpTransport netHttpTransport = GoogleNetHttpTransport.newTrustedTransport();

			GoogleServiceAuthoriser authoriser = new GoogleServiceAuthoriser(
				netHttpTransport,
				"/google_secrets/google_drive_client_secrets.json",
				scopes
			);

			log.info("Trying to authorise, this will open a browser if this is a new user");

			// connect to authoriser
			Credential localConnection = authoriser.connect(token, updateProgress);

			log.info("authoriser.connect finished");

			// Checked before caching, so a failed authorisation is not stored and the next call
			// retries.
			if (localConnection.getAccessToken() == null) {
				log.error("Invalid token {}", token);
				throw new IOException("Invalid token." + "\nPlease delete account and try to connect again.");
			}

			// Connect to Google Sheets as a service
			Sheets sheetsService = new Sheets.Builder(
				netHttpTransport,
				JacksonFactory.getDefaultInstance(),
				withTimeouts(localConnection)
			).setApplicationName("Screaming Frog").build();

			// Connect to Google Drive as a service
			Drive driveService = new Drive.Builder(
				netHttpTransport,
				JacksonFactory.getDefaultInstance(),
				withTimeouts(localConnection)
			).setApplicationName("Screaming Frog").build();

			services = new GoogleDriveServices(driveService, sheetsService);
			servicesCache.put(token, services);
		}
		return services;
	}

	/**
	 * Makes the next connect for every token authorise again and rebuild its clients.
	 */
	public static void clearCache() {
		servicesCache.clear();
	}

	/**
	 * Calls the wrapped initializer first so it still prepares each request, for example by adding
	 * credentials, then sets connect and read timeouts of 3 minutes, which is 180000 ms.
	 */
	private static HttpRequestInitializer withTimeouts(final HttpRequestInitializer initializer) {
		return new HttpRequestInitializer() {

			@Override
			public final void initialize(HttpRequest httpRequest) throws IOException {
				initializer.initialize(httpRequest);
				final int minutes = 3;
				httpRequest.setConnectTimeout((int)TimeUnit.MINUTES.toMillis(minutes));
				httpRequest.setReadTimeout((int)TimeUnit.MINUTES.toMillis(minutes));
			}
		};
	}

}
