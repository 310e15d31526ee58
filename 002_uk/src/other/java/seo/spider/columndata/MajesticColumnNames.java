/*
 * Holds the translated header texts for Majestic columns. Each text is looked up once from its
 * message key when the class initialises, so the values are fixed after loading. The class is
 * package-private, so only code in this package can read them.
 */
package seo.spider.columndata;

/**
 * Names for Majestic columns
 *
 */
final class MajesticColumnNames {

    /**
     * Backlink and referring counts come in plain, edu and gov variants, and each variant has its
     * own message key.
     */
    static final String EXTERNAL_BACKLINKS = uk.co.mivotor.seospider.w.id1986286646.id1986286646("majestic.column.external_backlinks");
    static final String REFERRING_DOMAINS = uk.co.mivotor.seospider.w.id1986286646.id1986286646("majestic.column.referring_domains");
    static final String REFERRING_IPS = uk.co.mivotor.seospider.w.id1986286646.id1986286646("majestic.column.referring_ips");
    static final String REFERRING_SUBNETS = uk.co.mivotor.seospider.w.id1986286646.id1986286646("majestic.column.referring_subnets");
    static final String INDEXED_URLS = uk.co.mivotor.seospider.w.id1986286646.id1986286646("majestic.column.indexed_urls");
    static final String EXTERNAL_BACKLINKS_EDU = uk.co.mivotor.seospider.w.id1986286646.id1986286646("majestic.column.external_backlinks_edu");
    static final String EXTERNAL_BACKLINKS_GOV = uk.co.mivotor.seospider.w.id1986286646.id1986286646("majestic.column.external_backlinks_gov");
    static final String REFERRING_DOMAINS_EDU = uk.co.mivotor.seospider.w.id1986286646.id1986286646("majestic.column.referring_domains_edu");
    static final String REFERRING_DOMAINS_GOV = uk.co.mivotor.seospider.w.id1986286646.id1986286646("majestic.column.referring_domains_gov");
    /**
     * Anchor text and topic are texts rather than counts, but they are looked up the same way.
     */
    static final String ANCHOR_TEXT = uk.co.mivotor.seospider.w.id1986286646.id1986286646("majestic.column.anchor_text");
    static final String TOPIC = uk.co.mivotor.seospider.w.id1986286646.id1986286646("majestic.column.topic");
}
