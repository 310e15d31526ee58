/*
 * Two-value enum marking whether an element changed between two compared crawls. Each constant
 * carries a display name and a description, both translated through Messages once when the enum
 * class initializes, so a later change of language does not alter them. getDevName returns the
 * constant's own name.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Whether an element changed between two compared crawls.
 */
public enum CrawlDiffParityType implements SizeUnit
{
    CHANGED(Messages.translate("crawldiff.parity_type.changed"),
        Messages.translate("crawldiff.parity_type.description.changed")),
    NOT_CHANGED(Messages.translate("crawldiff.parity_type.not_changed"),
        Messages.translate("crawldiff.parity_type.description.not_changed"));

    private final String localisedName;
    private final String description;

    CrawlDiffParityType(String nameRef, String descriptionRef)
    {
        localisedName = nameRef;
        description = descriptionRef;
    }

    public String getDescription()
    {
        return description;
    }

    @Override
    public String getLocalizedName()
    {
        return localisedName;
    }

    @Override
    public String getDevName()
    {
        return name();
    }
}
