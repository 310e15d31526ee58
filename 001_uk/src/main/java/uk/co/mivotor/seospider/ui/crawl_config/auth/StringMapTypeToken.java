package uk.co.mivotor.seospider.ui.crawl_config.auth;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/// Type token for a map of string keys to string values.
final class StringMapTypeToken
    extends TypeToken<Map<String, String>> {

    // created from within the credentials dialog
    StringMapTypeToken(final AuthCredentialsDialog dialog) {
    }
}
