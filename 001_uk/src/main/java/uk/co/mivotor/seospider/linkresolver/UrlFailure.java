package uk.co.mivotor.seospider.linkresolver;

/**
 * Only OK accompanies a non-null URL in UrlResult. The other values say why no URL was produced.
 */
public enum UrlFailure {
    /* Built URL successfully. */
    OK,

    /* Failed to build valid URL. */
    UNPARSEABLE,

    /* URL uses unsupported protocol. */
    NON_HTTP,

    /* URL uses escaped_fragment format. */
    ESCAPED_AJAX
}
