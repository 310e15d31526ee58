/*
 * Enumerates the two sides of a crawl comparison as selectable options. Each carries translated
 * display text and the DiffType that picks which crawl session's results are read. The toolbar's
 * dropdown lists these constants and passes getDiffType on to the table and the export.
 */
package uk.co.mivotor.ui.crawloverview.languageerrors;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * "Current vs previous" discriminator used by the Spelling and Grammar Errors tab's
 * diff-aware table. Maps 1:1 onto {@link DiffType}.
 */
public enum DiffMode implements SizeUnit
{
    CURRENT(
            Messages.translate("crawldiff.link_details_diff.current"),
            Messages.translate("crawldiff.link_details_diff.current.description"),
            DiffType.DIFF_CURRENT
    ),
    PREVIOUS(
            Messages.translate("crawldiff.link_details_diff.previous"),
            Messages.translate("crawldiff.link_details_diff.previous.description"),
            DiffType.DIFF_PREVIOUS
    );

    private final String localizedName;
    private final String description;
    private final DiffType diffType;

    DiffMode(String localizedName, String description, DiffType diffType)
    {
        this.localizedName = localizedName;
        this.description = description;
        this.diffType = diffType;
    }

    public final DiffType getDiffType()
    {
        return diffType;
    }

    @Override
    public final String getLocalizedName()
    {
        return localizedName;
    }

    /**
     * Uses the constant's name, so the dev name stays fixed whatever language the translated
     * labels are in.
     */
    @Override
    public final String getDevName()
    {
        return name();
    }
}
