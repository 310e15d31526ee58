/*
 * Writes one login with a URL but null username and password through Java serialization streams,
 * reads it back and checks that the URL survives and both missing values come back as empty
 * strings.
 */
package seo.spider.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Saving and loading one site login of the authentication settings.
 */
class AuthCredentialsTest {

    @Test
    void credentialsWithoutUsernameOrPasswordAreSavedAndLoadedBack() throws Exception {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bytes)) {
            // The nulls go in here, and the test expects "" for both on reading, not null.
            new AuthCredentials("https://example.com/", null, null).writeTo(oos);
        }

        final AuthCredentials loaded;
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            loaded = AuthCredentials.readFrom(ois);
        }
        assertEquals("https://example.com/", loaded.getUrl());
        assertEquals("", loaded.getUsername());
        assertEquals("", loaded.getPassword());
    }
}
