/*
 * Declares four URL string accessors and one accessor returning an id1434253325 value.
 */
package uk.co.mivotor.utils.V.h;

import uk.co.mivotor.utils.D.id1434253325;

public interface HelpLinks {
    String getUserGuideUrl();

    String getFaqUrl();

    String getSupportUrl();

    String getFeedbackUrl();

    id1434253325 getAboutInfo();
}
