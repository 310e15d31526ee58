package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.PageRecord;

/**
 * A check applied to a link record.
 */
public interface SeoElementCheck {
    /**
     * Whether the link record passes the check.
     */
    boolean matches(PageRecord data);

    /**
     * Description of the check.
     */
    String getDescription();
}
