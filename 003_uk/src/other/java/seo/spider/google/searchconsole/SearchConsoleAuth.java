/*
 * Builds Search Console clients from saved OAuth credentials and checks that a saved account can
 * reach a configured site. createClient authorises from an account folder unless test mode is on,
 * and returns a handle holding a sites client and a URL inspection client; testConnection uses
 * that handle to list sites. API roots and the inspection action sit in static state that the
 * setters change for clients built afterwards.
 */
package seo.spider.google.searchconsole;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.model.WmxSite;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.google.searchconsole.service.ConsoleHandle;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.inspection.client.InspectionRequestBuilder2;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.google.service.AccountUserFileManagerImpl;
import uk.co.mivotor.utils.google.service.GoogleServiceAuthoriser;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public final class SearchConsoleAuth {

	private static final Logger log = LogManager.getLogger(SearchConsoleAuth.class);

	/**
	 * Shared builders; setApiRoot and setInspectionRoot change their base for every later
	 * createClient call.
	 */
	private static final UrlBuilder apiRoot = new UrlBuilder("https://searchconsole.googleapis.com/");

	private static final UrlBuilder inspectionRoot =
			new UrlBuilder("https://searchconsole.googleapis.com/v1/urlInspection/");

	private static String inspectAction = "index:inspect";

	private static final List<String> scopes =
			List.of("https://www.googleapis.com/auth/webmasters.readonly");

	private SearchConsoleAuth() {
		// Prevent instantiation
	}

	/**
	 * Returns true unless the account is not among the saved ones, authorisation reports any
	 * status, listing sites fails, or the site URL is missing from the account's sites; each false
	 * carries a translated or exception message as its reason.
	 */
	public static BooleanWithReason testConnection(Path credentialsDir, GSCAccountConfig accountProperties) {
		var verdict= BooleanWithReason.createTrue();
		var accountManager = new AccountUserFileManagerImpl(credentialsDir, "search_console");
		var fileNames = accountManager.getSavedAccounts();
		if(!fileNames.contains(accountProperties.getUserName())){
			verdict = BooleanWithReason.createFalse(Messages.translate("api.test_connection.gsc.account_not_saved", accountProperties.getUserName()));
		}else{
			try {
				var accountFile = accountManager.getAccountDirectory(accountProperties.getUserName());
				var holder
						= createClient(accountFile, s -> {
					throw new IllegalStateException(
							Messages.translate("api.test_connection.gsc.unknown_error", accountProperties.getUserName()));
				});
				var sitesListResponse = holder.getSearchConsole().sites().list().execute();
				var siteEntries = sitesListResponse.getSiteEntry();

				if (siteEntries != null) {
					var siteUrls =
							siteEntries
									.stream()
									.filter(site -> !"siteUnverifiedUser".equals(site.getPermissionLevel()))
									.map(WmxSite::getSiteUrl)
									.toList();

					// Matching is exact string equality, so a configured URL that differs only by
					// a trailing slash or scheme is reported as not in the account.
					if (!siteUrls.contains(accountProperties.getSiteUrl())) {
						verdict = BooleanWithReason.createFalse(Messages.translate("api.test_connection.gsc.site_not_in_account", accountProperties.getSiteUrl()));
					}
				} else {
					// A null site list is routed into the same catch as other IO failures.
					throw new IOException("siteEntries is null");
				}
			} catch (IOException | IllegalStateException e) {
				log.warn(e, e);
				verdict = BooleanWithReason.createFalse(e.getLocalizedMessage());
			}
		}
		return verdict;
	}

	@SneakyThrows
	public static ConsoleHandle createClient(File file, Consumer<String> statusConsumer) {
		var httpTransport = GoogleNetHttpTransport.newTrustedTransport();
		Credential credential;
		// In test mode the credential stays null, no authorisation is attempted, and both clients
		// are built without credentials.
		if (!ApiManager.isTestMode()) {
			var authorizer =
					new GoogleServiceAuthoriser(
							httpTransport,
							"/google_secrets/search_console_client_secrets.json", scopes);
			log.info("Trying to authorise, this will open a browser if this is a new user");
			credential =
					authorizer.authorize(
							file,
							statusConsumer
					);
			log.info("authoriser.connect finished");
			var accessToken = credential.getAccessToken();
			// A credential with no access token is reported as an IOException asking the user to
			// delete the account and reconnect; @SneakyThrows lets it escape undeclared.
			if (accessToken == null) {
				log.error("Invalid token {}", file);
				throw new IOException(
						"Couldn't authorise with Google Search Console API, " +
								"Invalid token.\n" +
								"Please delete account and try to connect again.");
			}
		}else {
			credential = null;
		}

		var searchConsole =
				new SearchConsole.Builder(
						httpTransport,
						GsonFactory.getDefaultInstance(),
						credential
				)
						.setRootUrl(apiRoot.build())
						.setApplicationName("ExampleCo.SiteAuditor")
						.build();

		var api =
				new InspectionRequestBuilder2(
						httpTransport,
						GsonFactory.getDefaultInstance(),
						credential
				)
						.setRootUrl(inspectionRoot.build())
						.setApplicationName("ExampleCo.SiteAuditor")
						.setInspectAction(inspectAction)
						.build();

		return new ConsoleHandle(searchConsole, api);
	}

	public static void setApiRoot(String newApiRoot) {
		apiRoot.setBase(newApiRoot);
	}

	public static void setInspectionRoot(String newInspectionRoot) {
		inspectionRoot.setBase(newInspectionRoot);
	}

	/**
	 * Read only inside createClient, so it must be set before a client is built to take effect.
	 */
	public static void setInspectAction(String newInspectAction) {
		inspectAction = newInspectAction;
	}

}
