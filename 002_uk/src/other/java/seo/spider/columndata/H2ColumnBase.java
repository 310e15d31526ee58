/*
 * Base for H2 columns that keeps each column's own name but returns the fixed text "H2" from
 * getHeading.
 */
package seo.spider.columndata;

/**
 * Base column data for H2 columns
 */
abstract class H2ColumnBase extends ColumnDef {
	
	public H2ColumnBase(String name, String heading, String toolTip, int width, boolean wrap) {
		super(name, heading, toolTip, width, wrap);
	}

	private static final String heading = "H2"; 
	
	@Override
	public String getHeading() {
		return heading;
	}

}
