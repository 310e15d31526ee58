/*
 * Abstract base that files every subclass column under the "Title" group, passing its five display
 * settings unchanged to the parent column.
 */
package seo.spider.columndata;

abstract class BaseTitleColumn extends AbstractColumnData {

	private static final String titleKey = "Title";

	protected BaseTitleColumn(String name, String title, String description, int width, boolean dynamicVisibility) {
		super(name, title, description, width, dynamicVisibility);
	}

	@Override
	public String getGroupName() {
		return titleKey;
	}

}
