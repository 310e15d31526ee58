/*
 * Holds the result object fixed at construction and leaves the page operations to subclasses.
 * Equality is by identity while the hash comes from getEncodedUrl, so equal objects always share a
 * hash, but two instances with the same encoded URL share a bucket and stay unequal.
 */
package uk.co.mivotor.seospider.data;

import java.io.ObjectOutputStream;
import java.util.Set;

/**
 * Base class for page data implementations.
 */
public abstract class AbstractPageData implements PageData {
    
    /**
     * Final and set only in the constructor, so getResult returns the same reference for the
     * instance's whole life.
     */
    private final seo.spider.results.id406866189 result;
    
    protected AbstractPageData(seo.spider.results.id406866189 result) {
        this.result = result;
    }
    
    public final seo.spider.results.id406866189 getResult() {
        return result;
    }

    public abstract Set<Integer> getLinkIds();

    public abstract void clearLinks();

    public abstract void clearCache();

    public abstract void setStatusCode(int statusCode);

    public abstract id284993349 getDetails();

    public abstract id284993349 getSummary();

    public abstract boolean isSameHost();

    public abstract int getTotalLinks();

    public abstract void resetState();

    public abstract void setDepth(int depth);

    public abstract void setCharset(String charset);

    public abstract void setLanguage(String language);

    public abstract void setAnalysis(id769725354 analysis);

    public abstract void setAnalysisResult(id769725354 analysis);

    public abstract void refresh();

    /**
     * Writes the page data to the output stream.
     */
    public abstract void write(ObjectOutputStream out);
    
    /**
     * Equality based on object identity.
     */
    @Override
    public final boolean equals(Object obj) {
        // Only the same instance is equal; two page objects for one address compare unequal.
        if (this == obj) return true;
        return false;
    }
    
    @Override
    public final int hashCode() {
        // Throws NullPointerException if getEncodedUrl returns null, so implementations must have
        // it set before the object goes into a hashed collection.
        return getEncodedUrl().hashCode();
    }
}
