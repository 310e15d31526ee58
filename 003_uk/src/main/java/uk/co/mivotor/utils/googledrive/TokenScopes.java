package uk.co.mivotor.utils.googledrive;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.oauth2.Oauth2;
import com.google.api.services.oauth2.model.Tokeninfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import uk.co.mivotor.utils.google.service.GoogleRequestExecutor;

/**
 * Holds the sets of OAuth scopes requested from users, and provides a helper to fetch the scopes a stored
 * Credential is <em>actually</em> granted (by querying Google's token info endpoint with the credential).
 *
 */
public final class TokenScopes {

    /**
     * Drive file scope only.
     */
    public static final Set<String> DRIVE_SCOPES = Set.of(
        "https://www.googleapis.com/auth/drive.file");

    /**
     * Drive file and Sheets scopes.
     */
    public static final Set<String> DRIVE_AND_SHEETS_SCOPES = Set.of(
        "https://www.googleapis.com/auth/drive.file",
        "https://www.googleapis.com/auth/spreadsheets");

    /**
     * Query the OAuth token info endpoint to discover which scopes the supplied credential is currently granted.
     *
     * @return Set of granted scope URLs, or empty if no token info was returned.
     */
    @SneakyThrows
    public static Set<String> fetchGrantedScopes(
        HttpTransport httpTransport, Credential credential, String applicationName) {

        final Oauth2 oauth2Service = new Oauth2.Builder(
            httpTransport, GsonFactory.getDefaultInstance(), credential)
            .setApplicationName(applicationName)
            .build();

        Oauth2.Tokeninfo tokeninfoRequest = oauth2Service.tokeninfo();

        // An empty result gives an empty scope set instead of an exception.
        Optional<Tokeninfo> tokeninfoOptional = GoogleRequestExecutor.execute(tokeninfoRequest);

        Set<String> scopes = new HashSet<>();
        if (tokeninfoOptional.isPresent()) {
            // Scopes in the token info are separated by single spaces.
            scopes.addAll(Arrays.stream(tokeninfoOptional.get().getScope().split(" ")).collect(Collectors.toSet()));
        }
        return scopes;
    }
}
