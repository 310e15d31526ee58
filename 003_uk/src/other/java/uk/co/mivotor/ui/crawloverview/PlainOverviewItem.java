package uk.co.mivotor.ui.crawloverview;

/**
 * Overview item carrying only a name and description.
 */
final class PlainOverviewItem extends OverviewItem {

    /**
     * Create a new {@link OverviewItem} instance.
     *
     * @param name        name of the metric
     * @param description description of the metric
     */
    PlainOverviewItem(final String name, final String description) {
        super(name, description);
    }

    @Override
    final String getEmptyText() {
        return null;
    }
}
