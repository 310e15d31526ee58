/*
 * Fixed set of header categories, each carrying a display label; for example, PAGE's label is
 * "Page / Screen" rather than its constant name.
 */
package uk.co.mivotor.seospider.api.ga4.headers;

public enum HeaderCategory
{
    ECOMMERCE("Ecommerce"),
    EVENT("Event"),
    OTHER("Other"),
    PAGE("Page / Screen"),
    PUBLISHER("Publisher"),
    REVENUE("Revenue"),
    SESSION("Session"),
    USER("User");

    private final String displayName;

    HeaderCategory(String displayName)
    {
        this.displayName = displayName;
    }

    public final String getDisplayName()
    {
        return displayName;
    }
}
