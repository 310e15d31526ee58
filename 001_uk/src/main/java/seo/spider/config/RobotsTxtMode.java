package seo.spider.config;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * <p>Mode of operation of <i>robots.txt</i> processing</p>
 *
 * <p>It can either respect <i>robots.txt</i> as is, ignore <i>robots.txt</i> or ignore it but report on it.</p>
 */
public enum RobotsTxtMode implements SizeUnit {
    /**
     * Each constant keeps its name as it was translated when the class loaded, so a later change
     * of locale does not update it.
     */
    RESPECT(Messages.translate("robots.respect")),
    IGNORE(Messages.translate("robots.ignore")),
    IGNORE_AND_REPORT(Messages.translate("robots.ignore_but_report"));

    private final String mUserFacingName;

    RobotsTxtMode(String name) {
        mUserFacingName = name;
    }

    @Override
    public final String getLocalizedName() {
        return mUserFacingName;
    }

    @Override
    public final String getDevName() {
        return name();
    }
}
