/*
 * Runs the OAuth authorisation for read-only Analytics access and turns the resulting credential
 * into a token source. The Credential returned by CredentialAuthorizer is wrapped in a
 * RefreshingAccessTokenHandler. That handler supplies the initial token for an
 * OAuth2CredentialsWithRefresh and also serves as its refresh handler. Because of this, later
 * token refreshes go back through the same credential.
 */
package uk.co.mivotor.seospider.api.ga4.auth;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.auth.oauth2.OAuth2CredentialsWithRefresh;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.googledrive.CredentialAuthorizer;

/**
 * Authorisation process for the GA4 API. Uses OAuth authorisation, which may open a browser
 * where the user must log in and give access to their GA4 account.
 */
public final class Ga4Authoriser {
	
	private static final Logger log = LogManager.getLogger(Ga4Authoriser.class);
	
	private static final List<String> scopes = List.of("https://www.googleapis.com/auth/analytics.readonly");
	
	private Ga4Authoriser() {}
	
	/**
	 * SneakyThrows lets checked exceptions from transport setup and authorisation propagate
	 * without being declared.
	 */
	@SneakyThrows
	public static CredentialsAccessTokenSource authorise(File credentialsStore, Consumer<String> authorizationUrlAction) {
		// Builds an HTTP transport that trusts Google's certificates.
		final NetHttpTransport httpTransport = GoogleNetHttpTransport.newTrustedTransport();
		// The client secrets path and the scope list are passed to CredentialAuthorizer, which the
		// authorisation call below uses.
		final CredentialAuthorizer authoriser = new CredentialAuthorizer(httpTransport, "/google_secrets/ga4_client_secrets.json", scopes);
		log.info("Trying to authorise, this will open a browser if this is a new user");
		// Blocks until authorisation finishes; the callback receives the authorisation URL, and
		// the credential is tied to the given store file.
		final Credential cred = authoriser.authorize2(credentialsStore, authorizationUrlAction);
		log.info("authoriser.connect finished");
		
		// This handler reads the credential's token at construction, so it throws at this point if
		// the credential has no access token.
		RefreshingAccessTokenHandler refreshingAccessTokenHandler = new RefreshingAccessTokenHandler(cred);
		OAuth2CredentialsWithRefresh credentialsWithRefresh = OAuth2CredentialsWithRefresh.newBuilder()
			.setAccessToken(refreshingAccessTokenHandler.getAccessToken())
			.setRefreshHandler(refreshingAccessTokenHandler).build();
		
		return new CredentialsAccessTokenSource(credentialsWithRefresh);
	}
	
}
