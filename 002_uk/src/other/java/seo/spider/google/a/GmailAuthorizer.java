package seo.spider.google.a;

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

import uk.co.mivotor.utils.r.a.id284993349;
import uk.co.mivotor.utils.utils.id649765253;
import uk.co.mivotor.utils.y.id499292051;

/**
 * Authorises with Google via OAuth for sending mail through Gmail
 *
 */
public final class GmailAuthorizer {

  private static final Logger LOGGER = LogManager.getLogger(GmailAuthorizer.class);

  // Sending mail and reading the user's email address
  private static final List<String> SCOPES =
      List.of(
          "https://www.googleapis.com/auth/gmail.send",
          "https://www.googleapis.com/auth/userinfo.email");

  private static final Path GMAIL_DIR;
  private static final File NEW_USER_DIR;

  static {
    var config = id649765253.id1986286646();
    GMAIL_DIR = config.id142006137().resolve("gmail");
    // A new login is stored here first, because the account's email, which names its final
    // directory, is only known once authorisation has finished.
    NEW_USER_DIR = GMAIL_DIR.resolve("newUser").toFile();
  }

  private GmailAuthorizer() {}

  /**
   * This may launch a browser redirecting the user to the google login page if they've not
   * authorised Gmail access yet.
   *
   * @param promise consumer handed to the authoriser
   * @return the email address returned by OAuth2 if successful
   * @throws uk.co.mivotor.seospider.E.id1986286646 if authorisation fails
   */
  @SneakyThrows
  public static String authorise(Consumer<String> promise) {
    try {
      var httpTransport = GoogleNetHttpTransport.newTrustedTransport();
      var gmailAuthorizer =
          new id284993349(
              httpTransport, "/google_secrets/gmail_client_secrets.json", SCOPES);

      LOGGER.info("Trying to authorise, this will open a browser if this is a new user");
      // Credentials are written into NEW_USER_DIR, and promise is handed to the authoriser.
      var credential = gmailAuthorizer.id1986286646(NEW_USER_DIR, promise);

      LOGGER.info("authoriser.connect finished");

      // We now have access. Get the identity of the authenticated user as their email address
      var oauth2Service =
          new Oauth2.Builder(
                  httpTransport, GsonFactory.getDefaultInstance(), credential)
              .setApplicationName("Acme.SiteCrawler")
              .build();
      // Reading the address relies on the userinfo.email scope requested in SCOPES.
      var result = oauth2Service.userinfo().get().execute();
      var newCurrentUser = result.getEmail();
      var appUserCredentials = GMAIL_DIR.resolve(newCurrentUser).toFile();
      // Any directory already held for this address is removed first, so the fresh credentials
      // take its place.
      if (appUserCredentials.exists()) {
        LOGGER.info(
            "User authenticated Gmail account we already have - delete the old directory");
        id499292051.id(appUserCredentials);
      }
      LOGGER.info("Moving new Gmail account credentials to {}", appUserCredentials.getAbsolutePath());
      // After the move, the credentials live under a directory named by the email, which is what
      // gmailService looks up.
      id499292051.id1986286646(NEW_USER_DIR, appUserCredentials);
      return newCurrentUser;
    } catch (GeneralSecurityException | IOException e) {
      // Only GeneralSecurityException and IOException clear the half-written newUser directory
      // before the next attempt. Other exceptions leave it in place.
      id499292051.id234677204(NEW_USER_DIR);
      throw new uk.co.mivotor.seospider.E.id1986286646(e);
    }
  }

  /**
   * Returns the Gmail service for the given email address
   *
   * @param email the email
   * @return the Gmail service for the given email address
   */
  @SneakyThrows
  public static Gmail gmailService(String email) {
    // @SneakyThrows lets GeneralSecurityException and IOException escape without being declared.
    var httpTransport = GoogleNetHttpTransport.newTrustedTransport();
    var credential =
        new id284993349(
                httpTransport, "/google_secrets/gmail_client_secrets.json", SCOPES)
            .id1986286646(GMAIL_DIR.resolve(email).toFile(), m -> {});
    return new Gmail.Builder(
            httpTransport, GsonFactory.getDefaultInstance(), credential)
        .setApplicationName("Acme.SiteCrawler")
        .build();
  }
}
