/*
 * Holds a URL plus a username and password, turns them into a java.net.PasswordAuthentication, and
 * saves or restores them as a versioned record on object streams. write emits an int version
 * followed by url, username and password as modified-UTF strings, and read consumes the same order
 * to build a new instance. toString shows only whether each credential is non-empty, so their
 * values stay out of the text.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.PasswordAuthentication;
import java.nio.charset.StandardCharsets;

public final class AuthData {

    private static final int VERSION = 2;
    private String url;
    private String username;
    private String password;

    public AuthData(String url, String username, String password) {
        this.url = url;
        this.username = username;
        this.password = password;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getUrl() {
        return url;
    }

    public final String getUsername() {
        return username;
    }

    public final String getPassword() {
        return password;
    }

    public final PasswordAuthentication getPasswordAuthentication() {
        // A null password throws NullPointerException here, because toCharArray is called on it
        // directly.
        return new PasswordAuthentication(username, password.toCharArray());
    }

    public final String toString() {
        return "StandardsAuthData[" + "mUserNameIsSet=" + (username != null && username.length() > 0) + ", mPasswordIsSet=" + (password != null && password.length() > 0) + ", mUrl=" + url + "]";
    }

    public final void write(ObjectOutputStream out) throws IOException {
        out.writeInt(VERSION);
        out.writeUTF(url);
        out.writeUTF(username);
        out.writeUTF(password);
    }

    public static AuthData read(ObjectInputStream in) throws IOException {
        final int version = in.readInt();
        final String url = in.readUTF();
        final String username = in.readUTF();
        String password;
        // Only version 1 is handled differently; every other version number, including unknown
        // ones, is read as the current layout.
        if (version == 1) {
            password = in.readUTF();
            // Version 1 passwords are re-decoded from their ISO-8859-1 bytes.
            password = new String(password.getBytes(StandardCharsets.ISO_8859_1));
        } else {
            password = in.readUTF();
        }
        return new AuthData(url, username, password);
    }

}
