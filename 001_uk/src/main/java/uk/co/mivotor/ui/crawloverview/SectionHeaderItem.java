/*
 * A plain section header row holding only its translated and dev names, with no missing-value
 * text.
 */
package uk.co.mivotor.ui.crawloverview;

final class SectionHeaderItem extends OverviewRow {
    SectionHeaderItem(String localisedName, String devName) {
        super(localisedName, devName);
    }

    @Override
    final String getNoValueText() {
        return null;
    }
}
