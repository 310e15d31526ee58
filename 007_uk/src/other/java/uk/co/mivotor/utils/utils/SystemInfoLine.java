/*
 * Holds a title and value pair; the title is passed through methods of class id before it is
 * returned, displayed or printed, while the value is returned as stored.
 */
package uk.co.mivotor.utils.utils;

import uk.co.mivotor.utils.x.id;

public final class SystemInfoLine
{

    private final String title;
    private final String value;

    public SystemInfoLine(String title, String value)
    {
        this.title = title;
        this.value = value;
    }

    public final String getTitle()
    {
        return id.id(title);
    }

    public final String getDisplayTitle()
    {
        return id.id1162298492(title);
    }

    public final String getValue()
    {
        return value;
    }

    @Override
    public final String toString()
    {
        return "SystemInfoLine [mTitle=" + id.id(title) + ", mValue=" + value + "]";
    }

}
