/*
 * Defines two OAuth scope sets, one with Drive file access alone and one that adds Sheets access,
 * and reads back which scopes a credential holds. getGrantedScopes builds an OAuth2 client from
 * the given transport and credential and calls tokeninfo through RetryHelper.
 */
package uk.co.mivotor.utils.s.a;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.oauth2.Oauth2;
import com.google.api.services.oauth2.model.Tokeninfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class GoogleScopes {
   /**
    * Set.of makes both constants immutable, so callers cannot add scopes to them.
    */
   public static final Set<String> DRIVE_SCOPES = Set.of("https://www.googleapis.com/auth/drive.file");
   public static final Set<String> DRIVE_AND_SHEETS_SCOPES = Set.of("https://www.googleapis.com/auth/drive.file", "https://www.googleapis.com/auth/spreadsheets");

   // Asks the token info endpoint which scopes the credential was actually granted
   public static Set<String> getGrantedScopes(HttpTransport transport, Credential credential, String applicationName) throws IOException {
      // RetryHelper returns an Optional, and when it is empty the method gives back an empty set
      // instead of throwing.
      Optional tokenInfo = RetryHelper.execute((AbstractGoogleClientRequest)(new Oauth2.Builder(transport, GsonFactory.getDefaultInstance(), credential)).setApplicationName(applicationName).build().tokeninfo());
      Set<String> scopes = new HashSet<>();
      if (tokenInfo.isPresent()) {
         // Token info lists the scopes in a single space-separated string. For example, "a b"
         // becomes the two entries a and b.
         scopes.addAll(Arrays.stream(((Tokeninfo)tokenInfo.get()).getScope().split(" ")).collect(Collectors.toSet()));
      }

      return scopes;
   }
}
