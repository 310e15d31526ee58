/*
 * Abstract base putting subclass columns in the "H2" group; its constructor forwards all five
 * display settings to the parent unchanged.
 */
package seo.spider.columndata;

abstract class H2Column2 extends AbstractColumnData {

	private static final String h2Key = "H2";

	protected H2Column2(String name, String title, String description, int width, boolean dynamicVisibility) {
		super(name, title, description, width, dynamicVisibility);
	}

	@Override
	public String getGroupName() {
		return h2Key;
	}

}
