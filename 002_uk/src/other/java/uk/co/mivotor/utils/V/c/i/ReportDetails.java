/*
 * Immutable pair of an email address and free text, set once by the constructor and returned
 * unchanged by the getters.
 */
package uk.co.mivotor.utils.V.c.i;

public final class ReportDetails
{
    private final String email;
    private final String text;

    public ReportDetails(String email, String text)
    {
        this.email = email;
        this.text = text;
    }

    public final String getEmail()
    {
        return email;
    }

    public final String getText()
    {
        return text;
    }
}
