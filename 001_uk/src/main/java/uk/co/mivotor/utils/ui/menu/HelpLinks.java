/*
 * Supplies support, FAQ, forum, feedback and user guide URLs, plus a LeaseSource from
 * getBuildInfo.
 */
package uk.co.mivotor.utils.ui.menu;

import uk.co.mivotor.utils.D.LeaseSource;

public interface HelpLinks {

    String getSupportUrl();
    String getFaqUrl();
    String getForumUrl();
    String getFeedbackUrl();
    String getUserGuideUrl();
    LeaseSource getBuildInfo();

}
