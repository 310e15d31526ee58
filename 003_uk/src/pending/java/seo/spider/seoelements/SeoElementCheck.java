package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.LinkRecord;

/**
 * A check applied to a link record.
 */
public interface SeoElementCheck {
    /**
     * Whether the link record passes the check.
     */
    boolean matches(LinkRecord data);

    /**
     * Description of the check.
     */
    String getDescription();
}
