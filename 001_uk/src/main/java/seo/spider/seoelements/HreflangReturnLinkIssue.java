/*
 * Lists the reasons a hreflang return link can be flagged. Each reason carries a translated
 * display name, looked up once when the enum is initialised. getLocalizedName and toString return
 * that name, while getDevName returns the constant name.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Reasons a hreflang return link is flagged as an issue.
 */
public enum HreflangReturnLinkIssue implements SizeUnit {
    /**
     * Messages.translate runs during class initialisation and its result is stored in a final
     * field. Later lookups therefore return the name fixed at load time rather than translating
     * again.
     */
    NOT_CRAWLED(Messages.translate("hreflang_return_link_issue.not_crawled")),
    MISSING(Messages.translate("hreflang_return_link_issue.missing")),
    NON_200(Messages.translate("hreflang_return_link_issue.non_200")),
    NOT_USING_CANONICAL(Messages.translate("hreflang_return_link_issue.not_using_canonical")),
    NON_CANONICAL(Messages.translate("hreflang_return_link_issue.non_canonical")),
    NO_INDEX(Messages.translate("hreflang_return_link_issue.no_index")),
    INCONSISTENT_LANGUAGE(Messages.translate("hreflang_return_link_issue.inconsistent_language"));

    private final String localizedName;

    HreflangReturnLinkIssue(String localizedName) {
        this.localizedName = localizedName;
    }

    @Override
    public final String getLocalizedName() {
        return this.localizedName;
    }

    @Override
    public final String getDevName() {
        return name();
    }

    @Override
    public final String toString() {
        return getLocalizedName();
    }
}
