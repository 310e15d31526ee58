package seo.spider.columndata;

import uk.co.mivotor.seospider.messages.Messages;

/**
 * Localised labels for the backlink metric columns, each read once when the class is loaded.
 */
final class MajesticColumnNames {
    
    /**
     * Each label comes from its own message key, so renaming a key changes the column heading.
     */
    static final String externalBacklinksColumn = Messages.get("majestic.column.external_backlinks");
    static final String referringDomainsColumn = Messages.get("majestic.column.referring_domains");
    static final String referringIpsColumn = Messages.get("majestic.column.referring_ips");
    static final String referringSubnetsColumn = Messages.get("majestic.column.referring_subnets");
    static final String indexedUrlsColumn = Messages.get("majestic.column.indexed_urls");
    static final String externalBacklinksEduColumn = Messages.get("majestic.column.external_backlinks_edu");
    static final String externalBacklinksGovColumn = Messages.get("majestic.column.external_backlinks_gov");
    static final String referringDomainsEduColumn = Messages.get("majestic.column.referring_domains_edu");
    static final String referringDomainsGovColumn = Messages.get("majestic.column.referring_domains_gov");
    static final String anchorTextColumn = Messages.get("majestic.column.anchor_text");
    static final String topicColumn = Messages.get("majestic.column.topic");
}
