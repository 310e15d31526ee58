package uk.co.mivotor.utils.ui.menu;

import uk.co.mivotor.utils.lease.BuildInfo;

/**
 * Source of the help and licence URLs and the build details.
 */
public interface HelpLinks {

    String getSupportUrl();
    String getFaqUrl();
    String getForumUrl();
    String getFeedbackUrl();
    String getUserGuideUrl();
    BuildInfo getBuildInfo();

}
