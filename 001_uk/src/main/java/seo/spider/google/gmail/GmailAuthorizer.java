/*
 * Runs the OAuth flow for a Gmail account and builds a Gmail client from saved credentials.
 * authorise puts fresh credentials in a newUser staging folder, asks Google for the signed-in
 * email, then moves the folder to a subfolder named after that email. getGmailService later loads
 * credentials from that email-named folder. Both methods build their HTTP transport from an SSL
 * context read from the given path and use the same scope list, so credentials saved by authorise
 * suit the client built later.
 */
package seo.spider.google.gmail;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.oauth2.Oauth2;
import com.google.api.services.oauth2.model.Userinfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.function.Consumer;

import javax.net.ssl.SSLContext;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.certs.SslContextFactory;
import uk.co.mivotor.utils.oauth.OAuthException;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.google.service.GoogleServiceAuthoriser;

public final class GmailAuthorizer
{
    private static final Logger LOG = LogManager.getLogger( GmailAuthorizer.class );
    /**
     * The userinfo.email scope is what lets authorise read the account's address, and that address
     * names the credentials folder.
     */
    private static final List<String> SCOPES = List.of( "https://www.googleapis.com/auth/gmail.send", "https://www.googleapis.com/auth/userinfo.email" );
    private static final File NEW_USER_DIR;
    private static final Path CREDENTIALS_DIR;
    
    /**
     * Both folders sit under the product directory: gmail holds saved accounts and gmail/newUser
     * is the staging area for a login in progress.
     */
    static
    {
        final AppDirs appDirs = AppDirs.getInstance();
        CREDENTIALS_DIR = appDirs.getProductDir()
            .resolve( "gmail" );

        NEW_USER_DIR = CREDENTIALS_DIR.resolve( "newUser" )
            .toFile();
    }

    private GmailAuthorizer()
    {
    }

    /**
     * SneakyThrows lets checked exceptions from the catch block, including the directory cleanup,
     * escape without a throws clause.
     */
    @SneakyThrows
    public static String authorise( final Path sslSocketFactory, final Consumer<String> authConsumer )
    {
        try
        {
            final SSLContext sslContext = SslContextFactory.createSslContext( sslSocketFactory );
            final NetHttpTransport httpTransport = new NetHttpTransport.Builder()
                    .setSslSocketFactory( sslContext.getSocketFactory() )
                    .build();

            final GoogleServiceAuthoriser auth = new GoogleServiceAuthoriser(
                httpTransport,
                "/google_secrets/gmail_client_secrets.json",
                SCOPES );

            LOG.info( "Trying to authorise, this will open a browser if this is a new user" );
            // Credentials are written to the staging folder because the account's email, and so
            // its final folder, is only known after the userinfo call below.
            final Credential connect = auth.connect( GmailAuthorizer.NEW_USER_DIR, authConsumer );
            LOG.info( "authoriser.connect finished" );
            final Oauth2 oauth2 = new Oauth2.Builder(
                httpTransport,
                GsonFactory.getDefaultInstance(),
                connect )
                    .setApplicationName( "AcmeSoft.SiteCrawler" )
                    .build();

            final Userinfo userinfo = oauth2.userinfo()
                .get()
                .execute();

            final String email = userinfo.getEmail();
            final File directory = CREDENTIALS_DIR.resolve( email )
                .toFile();

            // Re-authorising an email that already has a folder discards its old credentials, so
            // only the new login remains.
            if( directory.exists() )
            {
                LOG.info( "User authenticated Gmail account we already have - delete the old directory" );
                FileUtils2.deleteDirectory( directory );
            }

            LOG.info( "Moving new Gmail account credentials to {}", directory.getAbsolutePath() );
            FileUtils2.moveDirectory( NEW_USER_DIR, directory );

            return email;
        }
        catch( Exception e )
        {
            // Any failure removes the staging folder so the next attempt starts empty, then the
            // error is rethrown wrapped in OAuthException.
            FileUtils2.deleteDirectory( NEW_USER_DIR );
            throw new OAuthException( e );
        }
    }
    
    /**
     * Loads the credentials that authorise stored for this email; account must equal a folder name
     * created there.
     */
    @SneakyThrows
    public static Gmail getGmailService( final Path sslSocketFactory, final String account )
    {
        final SSLContext sslContext = SslContextFactory.createSslContext( sslSocketFactory );
        final NetHttpTransport httpTransport = new NetHttpTransport.Builder()
                .setSslSocketFactory( sslContext.getSocketFactory() )
                .build();

        final GoogleServiceAuthoriser auth = new GoogleServiceAuthoriser(
            httpTransport,
            "/google_secrets/gmail_client_secrets.json",
            SCOPES );

        // The callback ignores its argument, so nothing connect passes to it reaches the user
        // here.
        final Credential connect = auth.connect( CREDENTIALS_DIR.resolve( account )
            .toFile(), f -> {} );
        
        return new Gmail.Builder( httpTransport, GsonFactory.getDefaultInstance(), connect )
            .setApplicationName( "AcmeSoft.SiteCrawler" )
            .build();
    }
}
