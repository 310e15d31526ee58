package seo.spider.columndata;

/**
 * Base for meta description columns; every subclass reports the same fixed name regardless of id
 * or title.
 */
abstract class MetaDescriptionColumn extends AbstractColumnData {

    private static final String NAME = "Meta Description";

    protected MetaDescriptionColumn(
            String id,
            String title,
            String description,
            int initPrefWidth,
            boolean initVisible) {
        super(id, title, description, initPrefWidth, initVisible);
    }

    @Override
    public String id2017611188() {
        return NAME;
    }

}
