/*
 * Holds the translated display names of the Majestic metric columns as package-wide constants.
 * Each name is looked up through Messages once, when the class is first initialised. The names
 * then keep the language in effect at that moment for the rest of the run, and later uses reuse
 * the stored strings.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.i18n.Messages;

final class MajesticColumnNames {
    
    static final String externalBacklinksColumn = Messages.translate("majestic.column.external_backlinks");
    static final String referringDomainsColumn = Messages.translate("majestic.column.referring_domains");
    static final String referringIpsColumn = Messages.translate("majestic.column.referring_ips");
    static final String referringSubnetsColumn = Messages.translate("majestic.column.referring_subnets");
    static final String indexedUrlsColumn = Messages.translate("majestic.column.indexed_urls");
    static final String externalBacklinksEduColumn = Messages.translate("majestic.column.external_backlinks_edu");
    static final String externalBacklinksGovColumn = Messages.translate("majestic.column.external_backlinks_gov");
    static final String referringDomainsEduColumn = Messages.translate("majestic.column.referring_domains_edu");
    static final String referringDomainsGovColumn = Messages.translate("majestic.column.referring_domains_gov");
    static final String anchorTextColumn = Messages.translate("majestic.column.anchor_text");
    static final String topicColumn = Messages.translate("majestic.column.topic");
}
