package uk.co.mivotor.utils.P;

/**
 * A closeable source of parsed SiteMap entries.
 *
 * @param <T> a SiteMapUrl or subtype
 */
public interface SiteMapSource<T> extends AutoCloseable
{
}
