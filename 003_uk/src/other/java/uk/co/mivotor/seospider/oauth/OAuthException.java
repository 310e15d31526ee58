/*
 * Checked exception for failed OAuth token exchanges, carrying a message, a cause or neither.
 */
package uk.co.mivotor.seospider.oauth;

public final class OAuthException extends Exception
{
    public OAuthException()
    {
    }

    public OAuthException(String message)
    {
        super(message);
    }

    public OAuthException(Throwable cause)
    {
        super(cause);
    }
}
