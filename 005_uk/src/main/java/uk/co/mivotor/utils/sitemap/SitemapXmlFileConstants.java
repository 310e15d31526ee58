package uk.co.mivotor.utils.sitemap;

/**
 * Tag names are compared case-insensitively by the reader, but written exactly as given here.
 */
public final class SitemapXmlFileConstants {

    public static final String URLSET = "urlset";
    public static final String URL = "url";
    // Location tag
    public static final String LOC = "loc";
    // Link tag
    public static final String LINK = "link";
    // Relationship type
    public static final String REL = "rel";
    // Alternate relationship type
    public static final String ALTERNATE = "alternate";
    // Language tag to denote the alternate language version of a URL
    public static final String HREFLANG = "hreflang";
    // URL of language version
    public static final String HREF = "href";
    // Last modified date
    public static final String LASTMOD = "lastmod";
    public static final String CHANGEFREQ = "changefreq";
    public static final String PRIORITY = "priority";

    public static final String SITEMAPINDEX = "sitemapindex";
    public static final String SITEMAP = "sitemap";

    // Namespace for image sitemaps
    public static final String IMAGE_SITEMAP_NS = "http://www.google.com/schemas/sitemap-image/1.1";
    public static final String IMAGE = "image";

    /**
     * Upper bound on image entries per URL that callers are expected to respect.
     */
    public static final int MAX_IMAGES = 1000;

    public static final String XHTML_SITEMAP_NS = "http://www.w3.org/1999/xhtml";

    /**
     * A SimpleDateFormat pattern for the date only, with no time part.
     */
    public static final String ISO8601_DATE_FORMAT = "yyyy-MM-dd";

    private SitemapXmlFileConstants() {
      // Suppress default constructor for noninstantiability
    }

}
