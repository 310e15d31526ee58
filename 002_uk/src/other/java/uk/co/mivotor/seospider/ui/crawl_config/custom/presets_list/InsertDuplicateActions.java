/*
 * Action provider that returns the owner's INSERT and DUPLICATE actions, in that order, whether it
 * is asked about a list of elements or a single item; none of the other arguments affect the
 * result.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.utils.V.j.b.id617849390;
import uk.co.mivotor.utils.V.j.id117210739;

final class InsertDuplicateActions implements uk.co.mivotor.utils.V.j.b.id1702790497 {

	private id406866189 owner;

	InsertDuplicateActions(id406866189 owner) {
		this.owner = owner;
	}

	@Override
	public final List id1986286646(List elements, id617849390 metaActions, id117210739 fragment, Supplier addMenuOption, uk.co.mivotor.utils.q.id142006137 injector) {
		return List.of(
				owner.id499292051_2.get(PresetAction.INSERT).id1986286646(),
				owner.id499292051_2.get(PresetAction.DUPLICATE).id1986286646());
	}

	@Override
	public final List id1986286646(Object item, id617849390 metaActions, id117210739 fragment, Supplier addMenuOption, uk.co.mivotor.utils.q.id142006137 injector) {
		// The cast's only effect is that an item that is not an AbstractPreset throws
		// ClassCastException before any action is built.
		@SuppressWarnings("unused")
		var preset = (AbstractPreset) item;

		return List.of(
				owner.id499292051_2.get(PresetAction.INSERT).id1986286646(),
				owner.id499292051_2.get(PresetAction.DUPLICATE).id1986286646());
	}

}
