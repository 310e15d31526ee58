/*
 * Builds the presets table's context-menu entries by looking up a PresetAction in the owner's
 * id499292051_2 and calling id1986286646() on each result. The lookups happen on every call, so
 * each menu reflects the owner's state at the time it is built.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.utils.V.j.b.id617849390;
import uk.co.mivotor.utils.bg.selection.TableSelection;

/**
 * Menu supplier for the presets table: a multi-selection gets Export and Delete, a single item
 * gets all four.
 */
final class SelectionActions implements uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory {

	private id1986286646 owner;

	SelectionActions(id1986286646 owner) {
		this.owner = owner;
	}

	@Override
	public final List id1986286646(List selectedPresets, id617849390 viewManipulationActions, TableSelection providerActions, Supplier idAttributeManipulatorMenuOption, uk.co.mivotor.utils.progress.Action idAttributeManipulationActions) {
		// List.of returns an unmodifiable list with Export before Delete; the selection and the
		// other arguments are not read.
		return List.of(
				owner.id499292051_2.get(PresetAction.EXPORT).id1986286646(),
				owner.id499292051_2.get(PresetAction.DELETE).id1986286646());
	}

	@Override
	public final List id1986286646(Object item, id617849390 viewManipulationActions, TableSelection providerActions, Supplier idAttributeManipulatorMenuOption, uk.co.mivotor.utils.progress.Action idAttributeManipulationActions) {
		@SuppressWarnings("unused")
		var preset = (AbstractPreset) item;

		// The order of adding sets the order of the menu entries.
		List actions = new ArrayList<>();
		actions.add(owner.id499292051_2.get(PresetAction.APPLY).id1986286646());
		actions.add(owner.id499292051_2.get(PresetAction.RENAME).id1986286646());
		actions.add(owner.id499292051_2.get(PresetAction.EXPORT).id1986286646());
		actions.add(owner.id499292051_2.get(PresetAction.DELETE).id1986286646());

		// Unlike the multi-selection overload, this returns a new mutable ArrayList, so callers
		// may add entries after Delete.
		return actions;
	}

}
