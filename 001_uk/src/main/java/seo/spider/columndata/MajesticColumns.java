/*
 * Holds the localized labels for backlink metric columns, each produced by Messages.translate from
 * a message key. Because the fields are static final, each label is computed once when the class
 * is first initialised and does not change afterwards.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Package-private and final, holding only constants; code in this package reads the fields
 * directly rather than creating instances.
 */
final class MajesticColumns {
    static final String EXTERNAL_BACKLINKS = Messages.translate("majestic.column.external_backlinks");
    static final String REFERRING_DOMAINS = Messages.translate("majestic.column.referring_domains");
    static final String REFERRING_IPS = Messages.translate("majestic.column.referring_ips");
    static final String REFERRING_SUBNETS = Messages.translate("majestic.column.referring_subnets");
    static final String INDEXED_URLS = Messages.translate("majestic.column.indexed_urls");
    static final String EXTERNAL_BACKLINKS_EDU = Messages.translate("majestic.column.external_backlinks_edu");
    static final String EXTERNAL_BACKLINKS_GOV = Messages.translate("majestic.column.external_backlinks_gov");
    static final String REFERRING_DOMAINS_EDU = Messages.translate("majestic.column.referring_domains_edu");
    static final String REFERRING_DOMAINS_GOV = Messages.translate("majestic.column.referring_domains_gov");
    static final String ANCHOR_TEXT = Messages.translate("majestic.column.anchor_text");
    static final String TOPIC = Messages.translate("majestic.column.topic");
}
