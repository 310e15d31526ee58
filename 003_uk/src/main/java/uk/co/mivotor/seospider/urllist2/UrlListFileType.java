package uk.co.mivotor.seospider.urllist2;

/**
 * Chooses both the reader class and the parsing branch used for a list file.
 */
public enum UrlListFileType
{
    CSV,          // comma separated values
    TEXT,         // plaintext url list
    XLS,          // Excel older format
    XLSX,         // Excel newer format
    SITE_MAP,     // sitemap xml
    SITE_MAP_INDEX, // sitemap index xml
    GZIP;         // gzip archive

}
