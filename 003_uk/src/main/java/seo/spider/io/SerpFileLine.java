/*
 * Holds a URL with its title and description. Equality and hashing use all three fields and treat
 * nulls as equal to each other.
 */
package seo.spider.io;

public final class SerpFileLine
{
    /**
     * Package-private and final. Title and description are private and have no setters, so none of
     * the fields change after construction.
     */
    final String url;
    private String title;
    private String description;

    public SerpFileLine(String url, String title, String description)
    {
        this.url = url;
        this.title = title;
        this.description = description;
    }

    public final String getUrl()
    {
        return url;
    }

    /**
     * @return the title
     */
    public final String getTitle()
    {
        return title;
    }

    /**
     * @return the description
     */
    public final String getDescription()
    {
        return description;
    }

    @Override
    public final int hashCode()
    {
        // Uses the usual 31-multiplier fold over description, title and url, with null counting as
        // 0. With all three fields null the result is 31*(31*(31*1)) = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requires the exact same class, so only another SerpFileLine can be equal.
        if (getClass() != obj.getClass())
        {
            return false;
        }

        SerpFileLine other = (SerpFileLine)obj;
        // Each field is compared null-safely: two nulls match, while null against a value does
        // not.
        if (description == null)
        {
            if (other.description != null)
            {
                return false;
            }
        }
        else if (!description.equals(other.description))
        {
            return false;
        }
        if (title == null)
        {
            if (other.title != null)
            {
                return false;
            }
        }
        else if (!title.equals(other.title))
        {
            return false;
        }
        if (url == null)
        {
            if (other.url != null)
            {
                return false;
            }
        }
        else if (!url.equals(other.url))
        {
            return false;
        }

        return true;
    }

    @Override
    public final String toString()
    {
        return "SERPFileLine [mUrl=" + url + ", mTitle=" + title
            + ", mDescription=" + description + "]";
    }

}
