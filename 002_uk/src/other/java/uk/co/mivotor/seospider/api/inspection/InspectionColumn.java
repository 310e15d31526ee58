/*
 * A display column bound to one InspectionField. Its cells are typed as String and formatted with
 * the field's formatter, and each cell is read by the field's key from a source object reached
 * through the row item.
 */
package uk.co.mivotor.seospider.api.inspection;

import seo.spider.columndata.id406866189;

import uk.co.mivotor.seospider.data.id995128248;

class InspectionColumn extends id406866189 {

	private final InspectionField field;

	InspectionColumn(InspectionField field, boolean visible) {
		super(field.id142006137(), field.id1986286646(), field.id1986286646(),
				field.getWidth(), visible);

		this.field = field;
	}

	@Override
	public Class<?> id1986286646() {
		return String.class;
	}

	@Override
	public String id1986286646(Object value) {
		return field.getFormatter().apply(value);
	}

	@Override
	protected final Object id1986286646(id995128248 item) {
		Object ret = null;
		uk.co.mivotor.seospider.api.h.id1986286646 source =
				item.id1986286646().id2017611188().id247932021().id142006137(item.id945878610());
		// When no source is found for the item, the cell stays null.
		if (source != null) {
			ret = source.id1986286646(field.getKey());
		}

		return ret;
	}
}
