/*
 * Builds authenticated Search Console and URL inspection clients from an account's stored
 * credentials, and checks a saved account against the sites it can see. testConnection looks the
 * account up in SearchConsoleStorage, calls createService, then lists the account's sites.
 * createService gives both clients one request initializer carrying credentials, timeouts and
 * retries. Root URLs and the inspect action live in static state that the setters change.
 */
package seo.spider.google.searchconsole;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.HttpBackOffIOExceptionHandler;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.model.SitesListResponse;
import com.google.api.services.searchconsole.v1.model.WmxSite;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.net.ssl.SSLContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigStore;
import seo.spider.google.searchconsole.service.ConsoleHandle;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.inspection.request.InspectionClient;
import uk.co.mivotor.seospider.api.inspection.request.InspectionClientConfig;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.certs.SslContextFactory;
import uk.co.mivotor.utils.utils.ValidationResult;
import uk.co.mivotor.utils.google.service.GoogleServiceAuthoriser;

/**
 * Builds the Search Console and URL inspection clients for a stored account.
 */
public final class SearchConsoleService
{
    private static final Logger LOG = LogManager.getLogger( SearchConsoleService.class );

    private static final UrlBuilder SEARCH_CONSOLE_ROOT = new UrlBuilder("https://searchconsole.googleapis.com/");
    private static final UrlBuilder INSPECTION_ROOT = new UrlBuilder("https://searchconsole.googleapis.com/v1/urlInspection/");
    /**
     * Not final: setInspectAction replaces it, and only clients built afterwards pick up the new
     * value.
     */
    private static String inspectAction = "index:inspect";
    
    private static final List<String> SCOPES = List.of( "https://www.googleapis.com/auth/webmasters.readonly" );

    private SearchConsoleService()
    {
    }

    /**
     * Returns invalid with a message when the user name is not saved, when the site is not among
     * the account's verified sites, or when a security, IO or IllegalStateException occurs while
     * connecting or listing; otherwise valid. Other runtime exceptions propagate.
     */
    public static ValidationResult testConnection( final Path sslSocketFactory, final GSCAccountConfig account, final ConfigStore configStore )
    {
        ValidationResult result = ValidationResult.valid();
        final SearchConsoleStorage storage = new SearchConsoleStorage( sslSocketFactory );

        final List<String> userNames = storage.getAccountNames();
        // Checked first, so an unsaved account gets a clear message without any client being
        // built.
        if( !userNames.contains( account.getUserName() ) )
        {
            result = ValidationResult.invalid( Messages.translate( "api.test_connection.gsc.account_not_saved", account.getUserName() ) );
        }
        else
        {
            try
            {
                // If the authoriser invokes this callback, the test aborts with an
                // IllegalStateException, which is caught below and reported with the unknown-error
                // message.
                final ConsoleHandle handle = createService( sslSocketFactory, configStore, storage.fileFor( account.getUserName() ), msg -> {
                    throw new IllegalStateException( Messages.translate( "api.test_connection.gsc.unknown_error", account.getUserName() ) );
                } );
                
                final SearchConsole service = handle.getSearchConsole();
                final SearchConsole.Sites.List list = service.sites().list();
                final SitesListResponse response = list.execute();
                final List<WmxSite> siteEntries = response.getSiteEntry();
                // A null list becomes an IOException, so it is reported as an invalid result
                // instead of failing in the stream below.
                if( siteEntries == null )
                {
                    throw new IOException( "siteEntries is null" );
                }

                // Drops entries whose permission level is siteUnverifiedUser, so a site the
                // account lists without verification counts as missing.
                final List<String> filtered = siteEntries.stream()
                        .filter( e -> !"siteUnverifiedUser".equals( e.getPermissionLevel() ) )
                        .map( WmxSite::getSiteUrl )
                        .toList();

                // Uses exact string equality, so a stored URL that differs from the API's form,
                // e.g. by a trailing slash, fails the test.
                if( !filtered.contains( account.getSiteUrl() ) )
                {
                    result = ValidationResult.invalid( Messages.translate( "api.test_connection.gsc.site_not_in_account", account.getSiteUrl() ) );
                }
            }
            catch( GeneralSecurityException | IOException | IllegalStateException e )
            {
                LOG.warn( e, e );
                result = ValidationResult.invalid( e.getLocalizedMessage() );
            }
        }

        return result;
    }

    /**
     * storage is one account's credential location from SearchConsoleStorage.fileFor; SSL setup,
     * authorisation or a missing token raise GeneralSecurityException or IOException.
     */
    public static ConsoleHandle createService( final Path sslSocketFactory, final ConfigStore configStore, final File storage,
                                               final Consumer<String> authCallback ) throws GeneralSecurityException, IOException
    {
        final SSLContext sslContext = SslContextFactory.createSslContext( sslSocketFactory );
        final NetHttpTransport httpTransport = new NetHttpTransport.Builder()
            .setSslSocketFactory( sslContext.getSocketFactory() )
            .build();

        final Credential credential;
        // In test mode no authoriser runs and the credential stays null, so requests go out
        // without authorisation; the initializer below allows for that.
        if( !ApiManager.isTestMode() )
        {
            final GoogleServiceAuthoriser auth = new GoogleServiceAuthoriser(
					httpTransport,
					"/google_secrets/search_console_client_secrets.json",
					SCOPES );

            LOG.info( "Trying to authorise, this will open a browser if this is a new user" );
            credential = auth.connect( storage, authCallback );
            LOG.info( "authoriser.connect finished" );

            // A credential without an access token is rejected here, so callers get a clear
            // message instead of requests failing later.
            if( credential.getAccessToken() == null )
            {
                LOG.error( "Invalid token {}", storage );
                final String errorMessage = "Couldn't authorise with Google Search Console API, Invalid token.\nPlease delete account and try to connect again.";
                throw new IOException( errorMessage );
            }
        }
        else
        {
            credential = null;
        }

        // connect timeout, read timeout and retries with exponential back-off for every request
        final int connectTimeout = configStore.getInt( "gsc.connect_timeout_secs", 60 );
        final int readTimeout = configStore.getInt( "gsc.read_timeout_secs", 120 );
        final int maxIORetries = configStore.getInt( "gsc.max_io_retries", 3 );
        // Runs for every request of both clients built below; credential.initialize attaches the
        // account's authorisation to each request.
        final HttpRequestInitializer requestInitializer = request -> {
            if( credential != null )
            {
                credential.initialize( request );
            }

            // The config values are seconds converted to milliseconds: the 60 s default becomes
            // 60000 and the 120 s read default 120000.
            request.setConnectTimeout( (int) TimeUnit.SECONDS.toMillis( connectTimeout ) );
            request.setReadTimeout( (int) TimeUnit.SECONDS.toMillis( readTimeout ) );
            request.setNumberOfRetries( maxIORetries );
            // Retries only IOExceptions: waits start at 500 ms, grow to at most 5000 ms each, and
            // stop after 30000 ms in total or once maxIORetries (default 3) retries are used,
            // whichever comes first.
            request.setIOExceptionHandler( new HttpBackOffIOExceptionHandler( new ExponentialBackOff.Builder()
                    .setInitialIntervalMillis( 500 )
                    .setMaxIntervalMillis( (int) TimeUnit.SECONDS.toMillis( 5 ) )
                    .setMaxElapsedTimeMillis( (int) TimeUnit.SECONDS.toMillis( 30 ) )
                    .build() ) );
        };

        // The root is read from SEARCH_CONSOLE_ROOT here, so only clients created after setApiRoot
        // use a new base.
        final SearchConsole searchConsole = new SearchConsole.Builder(
                httpTransport,
                GsonFactory.getDefaultInstance(),
                requestInitializer)
	            .setRootUrl( SEARCH_CONSOLE_ROOT.build() )
                .setApplicationName( "AcmeSoft.SiteCrawler" )
                .build();

		final InspectionClient inspectionClient = new InspectionClientConfig(
				httpTransport,
				GsonFactory.getDefaultInstance(),
		        requestInitializer)
				    .setRootUrl( INSPECTION_ROOT.build() )
				    .setApplicationName( "AcmeSoft.SiteCrawler" )
                    .setInspectAction(inspectAction)
				    .build();

		// ConsoleHandle pairs the two clients; testConnection uses only the Search Console one.
		return new ConsoleHandle(searchConsole, inspectionClient);
    }
    
    public static void setApiRoot( String root )
    {
        SEARCH_CONSOLE_ROOT.setBase( root );
    }
    public static void setInspectionRoot( String root )
    {
        INSPECTION_ROOT.setBase( root );
    }
    public static void setInspectAction(String action)
    {
        inspectAction = action;
    }
}
