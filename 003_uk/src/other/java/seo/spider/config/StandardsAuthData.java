/*
 * Holds a URL with a username and password, hands them out as a PasswordAuthentication, and saves
 * and restores them on object streams in a versioned format. writeTo emits a version int and then
 * three UTF strings, and readFrom reads them back in that same order. Passwords stored under
 * version 1 are re-decoded on read.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.PasswordAuthentication;
import java.nio.charset.StandardCharsets;

/**
 * Manages the persistence and retrieval of authentication data
 */
public final class StandardsAuthData
{
    /**
     * Current version number
     */
    private static final int VERSION = 2;
    private String mUrl;
    private String mUserName;
    private String mPassword;

    /**
     * Creates a new authentication data entry
     *
     * @param url      The URL
     * @param userName The username
     * @param password The password
     */
    public StandardsAuthData(final String url, final String userName, final String password)
    {
        mUrl = url;
        mUserName = userName;
        mPassword = password;
    }

    /**
     * Sets the URL
     *
     * @param url The URL
     */
    public final void setUrl(final String url)
    {
        mUrl = url;
    }

    /**
     * Sets the username
     *
     * @param userName The username
     */
    public final void setUserName(final String userName)
    {
        mUserName = userName;
    }

    /**
     * Sets the password
     *
     * @param password The password
     */
    public final void setPassword(final String password)
    {
        mPassword = password;
    }

    /**
     * Getter
     *
     * @return The URL
     */
    public final String getUrl()
    {
        return mUrl;
    }

    /**
     * Getter
     *
     * @return The username
     */
    public final String getUserName()
    {
        return mUserName;
    }

    /**
     * Getter
     *
     * @return The password
     */
    public final String getPassword()
    {
        return mPassword;
    }

    /**
     * Getter
     *
     * @return The password authentication
     */
    public final PasswordAuthentication getPasswordAuthentication()
    {
        // The password must be non-null here, since calling toCharArray on null throws
        // NullPointerException; a password restored by readFrom is never null.
        return new PasswordAuthentication(mUserName, mPassword.toCharArray());
    }

    /**
     * Getter
     *
     * @return a string representation of all entries, minus actual password
     */
    @Override
    public final String toString()
    {
        // Only reports whether the username and password are non-empty, so their values never
        // appear in logs.
        return "StandardsAuthData[" +
                "mUserNameIsSet=" + (mUserName != null && !mUserName.isEmpty()) +
                ", mPasswordIsSet=" + (mPassword != null && !mPassword.isEmpty()) +
                ", mUrl=" + mUrl +
                ']';
    }

    /**
     * Serialise method
     *
     * @param oos the output stream
     *
     * @throws IOException on a stream error
     */
    public final void writeTo(final ObjectOutputStream oos) throws IOException
    {
        // The version is written first so readFrom can choose how to interpret the strings that
        // follow.
        oos.writeInt(VERSION);
        oos.writeUTF(mUrl);
        // A null username or password is written as an empty string, so it reads back as empty
        // rather than null; the URL gets no such substitution and must be non-null.
        oos.writeUTF(mUserName == null ? "" : mUserName);
        oos.writeUTF(mPassword == null ? "" : mPassword);
    }

    /**
     * De-serialise method
     *
     * @param ois the input stream
     *
     * @return a deserialized instance
     *
     * @throws IOException on a stream error
     */
    public static StandardsAuthData readFrom(final ObjectInputStream ois) throws IOException
    {
        final int version = ois.readInt();

        // Field order must match writeTo exactly, because readUTF has no field markers.
        final String url = ois.readUTF();
        final String userName = ois.readUTF();
        String password = ois.readUTF();

        // Any other version, including values newer than VERSION, is taken as-is with no
        // conversion.
        if (version == 1)
        {
            // Turns each char back into one ISO-8859-1 byte and decodes those bytes with the
            // platform default charset; for example, under a UTF-8 default the two chars holding
            // bytes C3 A9 become a single é.
            password = new String(password.getBytes(StandardCharsets.ISO_8859_1));
        }

        return new StandardsAuthData(url, userName, password);
    }
}
