/*
 * Gets OAuth credentials for sending Gmail and reading the user's email address, storing them in
 * one folder per address under the product's gmail directory. A new login is first authorised into
 * a shared newUser staging folder; the email from the userinfo call then names the final folder,
 * replacing any existing one. getGmailService later loads the credentials from that email's folder
 * to build a Gmail client.
 */
package seo.spider.google.auth;

import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.oauth2.Oauth2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.oauth.OAuthException;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.googledrive.CredentialAuthorizer;
import uk.co.mivotor.utils.utils.ProductDirs;

public final class GmailAuth {

	private static final Logger log = LogManager.getLogger(GmailAuth.class);

	private static final List<String> scopes =
			List.of(
					"https://www.googleapis.com/auth/gmail.send",
					"https://www.googleapis.com/auth/userinfo.email"
			);

	private static final Path credentialsDir;

	/**
	 * Staging folder for a login whose email is not yet known, shared by all calls to
	 * authorizeNewUser.
	 */
	private static final File newUserDir;

	static {
		var dirs = ProductDirs.create();
		credentialsDir = dirs.getProductDir().resolve("gmail");
		newUserDir =
				credentialsDir
						.resolve("newUser")
						.toFile();
	}

	private GmailAuth() {
	}

	@SneakyThrows
	public static String authorizeNewUser(Consumer<String> statusConsumer) {
		try {
			var httpTransport = GoogleNetHttpTransport.newTrustedTransport();
			var authorizer =
					new CredentialAuthorizer(
							httpTransport,
							"/google_secrets/gmail_client_secrets.json", scopes);
			log.info("Trying to authorise, this will open a browser if this is a new user");
			var credential =
					authorizer.authorize(
							newUserDir,
							statusConsumer
					);
			log.info("authoriser.connect finished");
			var oauth2 =
					new Oauth2.Builder(httpTransport,
							GsonFactory.getDefaultInstance(),
							credential
					)
							.setApplicationName("ExampleCo.SiteAuditor")
							.build();
			var userinfo =
					oauth2.userinfo().get().execute();
			// The returned address becomes the folder name under credentialsDir, and is also what
			// callers pass to getGmailService.
			var email = userinfo.getEmail();
			var realDir = credentialsDir.resolve(email).toFile();
			// Any existing folder for the same address is deleted first, so the staged credentials
			// replace the old ones instead of meeting an occupied target.
			if (realDir.exists()) {
				log.info("User authenticated Gmail account we already have - delete the old directory");
				FileUtils2.deleteDirectory(realDir);
			}
			log.info("Moving new Gmail account credentials to {}", realDir.getAbsolutePath());
			FileUtils2.move(newUserDir, realDir);
			return email;
		} catch (GeneralSecurityException | IOException e) {
			// The staging folder is removed on failure so a later attempt starts without partial
			// credentials; exceptions of other types skip this cleanup.
			FileUtils2.delete(newUserDir);
			throw new OAuthException(e);
		}
	}

	@SneakyThrows
	public static Gmail getGmailService(String email) {
		var httpTransport = GoogleNetHttpTransport.newTrustedTransport();
		var authoriser =
				new CredentialAuthorizer(
						httpTransport,
						"/google_secrets/gmail_client_secrets.json", scopes);
		// Reads from the folder that authorizeNewUser moved the credentials into; status messages
		// are discarded.
		var credentials = authoriser.authorize(credentialsDir.resolve(email).toFile(), s -> {});

		return new Gmail.Builder(httpTransport, GsonFactory.getDefaultInstance(), credentials)
				.setApplicationName("ExampleCo.SiteAuditor")
				.build();
	}
}
