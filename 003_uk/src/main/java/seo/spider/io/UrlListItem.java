package seo.spider.io;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * A URL read from a list, kept both as originally given and in its encoded form.
 */
public class UrlListItem implements Serializable
{
    /**
     * Kept fixed so that items serialized earlier still deserialize; readObject fills in the hint
     * those older forms lack.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A hint about the kind of URL an item holds.
     */
    public enum UrlTypeHint
    {
        /**
         * No hint given (default).
         */
        UNKNOWN,

        /**
         * The URL was read from an XML sitemap.
         */
        SITEMAP,
    }
    
    /**
     * The URL as originally given.
     */
    private String mOrigUrl;
    
    /**
     * The encoded form of the URL.
     */
    private String mEncodedUrl;
    
    /**
     * Hint about this item, {@link UrlTypeHint#UNKNOWN} when none was given.
     */
    private UrlTypeHint mUrlTypeHint;
    
    /**
     * Constructs an item with undefined type hint.
     * @see #UrlListItem(String, String, UrlTypeHint)
     */
    public UrlListItem(String origUrl, String encodedUrl)
    {
        // Delegates with UNKNOWN, so an item built without a hint never holds a null hint from
        // this path.
        this(origUrl, encodedUrl, UrlTypeHint.UNKNOWN);
    }
    
    /**
     * Constructs an item.
     * @param origUrl The URL as originally given.
     * @param encodedUrl The encoded form of the URL.
     * @param urlTypeHint The hint to apply.
     */
    public UrlListItem(String origUrl, String encodedUrl, UrlTypeHint urlTypeHint)
    {
        mOrigUrl = origUrl;
        mEncodedUrl = encodedUrl;
        mUrlTypeHint = urlTypeHint;
    }
    
    /**
     * The URL as originally given.
     * @see #getEncodedUrl()
     */
    public final String getOrigUrl()
    {
        return mOrigUrl;
    }
    
    /**
     * The encoded form of the URL.
     * @see #getOrigUrl()
     */
    public String getEncodedUrl()
    {
        return mEncodedUrl;
    }

    /**
     * Returns the hint for this URL. {@link UrlTypeHint#UNKNOWN} indicates no hint was given.
     */
    public final UrlTypeHint getUrlTypeHint()
    {
        return mUrlTypeHint;
    }

    /** Transforms urls by interning them in <code>stringPool</code>. */
    public final void transformUrls(Normaliser stringPool)
    {
        // Only the two URL strings are interned; the hint is an enum constant and needs no
        // pooling.
        mOrigUrl = stringPool.normalise(mOrigUrl);
        mEncodedUrl = stringPool.normalise(mEncodedUrl);
    }

    @Override
    public String toString()
    {
        return "UrlListItem [mOrigUrl=" + mOrigUrl + ", mEncodedUrl=" + mEncodedUrl + "]";
    }
    
    /**
     * Compares origUrl, encodedUrl and hint, so two items with the same URLs but different hints
     * are not equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        UrlListItem other = (UrlListItem)obj;
        return new EqualsBuilder()
            .append(mOrigUrl, other.mOrigUrl)
            .append(mEncodedUrl, other.mEncodedUrl)
            .append(mUrlTypeHint, other.mUrlTypeHint)
            .isEquals();
    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals, keeping equal items on equal hash codes.
        return new HashCodeBuilder(17, 37).append(mOrigUrl).append(mEncodedUrl).append(mUrlTypeHint).toHashCode();
    }
    
    /**
     * If the serialized object carries no UrlTypeHint, set it to its default value.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // always perform the default de-serialization first
        in.defaultReadObject();
        
        // Serialized forms that carry no hint come back with null here, so UNKNOWN is restored to
        // keep getUrlTypeHint non-null.
        if (mUrlTypeHint == null)
            mUrlTypeHint = UrlTypeHint.UNKNOWN;
    }
}
