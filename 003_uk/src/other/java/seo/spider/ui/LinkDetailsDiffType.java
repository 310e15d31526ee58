/*
 * Lists the choices of data set for the link details pane. Each constant holds a translated name
 * and description looked up from "crawldiff.link_details_diff." keys. Unlike DetailsDiffType, it
 * holds no URL getter and no storage mapping, and it implements SizeUnit, which declares
 * getLocalizedName and getDevName.
 */
package seo.spider.ui;

import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Corresponds in structure to {@link DetailsDiffType}, for link details
 */
public enum LinkDetailsDiffType implements SizeUnit {

    AUTO(uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.link_details_diff.auto"), uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.link_details_diff.auto.description")),
    CURRENT(uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.link_details_diff.current"), uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.link_details_diff.current.description")),
    PREVIOUS(uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.link_details_diff.previous"), uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.link_details_diff.previous.description")),
    /**
     * ADDED and REMOVED have no counterpart among the DetailsDiffType constants.
     */
    ADDED(uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.link_details_diff.added"), uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.link_details_diff.added.description")),
    REMOVED(uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.link_details_diff.removed"), uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.link_details_diff.removed.description"));

    /**
     * DEFAULT is the same constant as AUTO.
     */
    public static final LinkDetailsDiffType DEFAULT = AUTO;

    private final String mUserFacingName;
    private final String mDescription;

    LinkDetailsDiffType(String pUserFacingName, String pDescription) {
        mUserFacingName = pUserFacingName;
        mDescription = pDescription;
    }

    public final String getDescription() {
        return mDescription;
    }

    @Override
    public final String getLocalizedName() {
        return mUserFacingName;
    }

    @Override
    public final String getDevName() {
        // Gives the constant name, such as "ADDED", so the value does not change with the
        // translated text.
        return name();
    }

}
