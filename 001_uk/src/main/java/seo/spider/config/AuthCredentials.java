/*
 * Holds a URL with the username and password used for it, and writes them to or reads them from an
 * object stream as a version number followed by three UTF strings. toPasswordAuthentication turns
 * the pair into a java.net PasswordAuthentication. toString reports only whether each credential
 * is set. A null username or password is written as an empty string, so after a round trip it
 * comes back as "" rather than null.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.PasswordAuthentication;
import java.nio.charset.StandardCharsets;

public final class AuthCredentials
{
    private static final int VERSION = 2;

    private String mUrl, mUsername, mPassword;

    public AuthCredentials(final String url, final String username, final String password)
    {
        mUrl = url;
        mUsername = username;
        mPassword = password;
    }

    public final void setUrl(final String url)
    {
        mUrl = url;
    }

    public final void setUsername(final String username)
    {
        mUsername = username;
    }

    public final void setPassword(final String password)
    {
        mPassword = password;
    }

    public final String getUrl()
    {
        return mUrl;
    }

    public final String getUsername()
    {
        return mUsername;
    }

    public final String getPassword()
    {
        return mPassword;
    }

    public final PasswordAuthentication toPasswordAuthentication()
    {
        return new PasswordAuthentication(mUsername, mPassword.toCharArray());
    }

    @Override
    public final String toString()
    {
        // Only the presence of the username and password is printed, so their values stay out of
        // any text built from toString.
        return "StandardsAuthData[mUserNameIsSet=" + (mUsername != null && mUsername.length() > 0) + ", " + "mPasswordIsSet=" +
            (mPassword != null && mPassword.length() > 0) + ", mUrl=" + mUrl + "]";
    }

    //----------------------------------------------------------------------------------------------------
    // Serialisation
    //----------------------------------------------------------------------------------------------------
    public final void writeTo(final ObjectOutputStream oos) throws IOException
    {
        // The version goes first so readFrom can tell which password encoding the record uses
        // before it reads the strings.
        oos.writeInt(VERSION);
        oos.writeUTF(mUrl);
        oos.writeUTF(mUsername == null ? "" : mUsername);
        oos.writeUTF(mPassword == null ? "" : mPassword);
    }

    public static AuthCredentials readFrom(final ObjectInputStream ois) throws IOException
    {
        final int version = ois.readInt();

        final String url = ois.readUTF();
        final String username = ois.readUTF();
        final String password;

        final String rawPassword = ois.readUTF();
        if (version == 1)
        {
            // For version 1 records, the password's characters are turned into ISO-8859-1 bytes
            // and then decoded again with the platform default charset. Any other version number
            // is taken as read.
            password = new String(rawPassword.getBytes(StandardCharsets.ISO_8859_1));
        }
        else
        {
            password = rawPassword;
        }

        return new AuthCredentials(url, username, password);
    }
}
