package uk.co.mivotor.ui.crawloverview.spelling;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Choice between the current and previous crawl in a crawl comparison, each mapped to the crawl
 * storage it reads.
 */
public enum DiffMode implements SizeUnit {

    CURRENT(
            Messages.translate("crawldiff.link_details_diff.current"),
            Messages.translate("crawldiff.link_details_diff.current.description"),
            DiffType.DIFF_CURRENT),

    PREVIOUS(
            Messages.translate("crawldiff.link_details_diff.previous"),
            Messages.translate("crawldiff.link_details_diff.previous.description"),
            DiffType.DIFF_PREVIOUS);

    private final String title;
    private final String description;
    private final DiffType diffMode;

    DiffMode(final String title,
             final String description,
             final DiffType diffMode) {
        this.title = title;
        this.description = description;
        this.diffMode = diffMode;
    }

    public final DiffType getDiffMode() {
        return diffMode;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getDevName() {
        // The key is the constant name, so it stays stable even if the translated titles change.
        return name();
    }
}
