package uk.co.mivotor.ui.javafx.h.a;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.ToggleButton;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.analyser.g.LogAnalysis;
import uk.co.mivotor.analyser.g.b.FilterCriterion;
import uk.co.mivotor.analyser.g.d.ColumnField;
import uk.co.mivotor.analyser.g.e.FilterState;
import uk.co.mivotor.analyser.g.f.FilterRegistry;
import uk.co.mivotor.utils.Y.Urls;

/**
 * Keeps the filter rows in step: a change in one row clears the rows it overlaps and notifies the
 * listener with the combined criteria.
 */
final class FilterController
{
	private final List<FilterRow> rows = new ArrayList<>();
	private final LogAnalysis settings;
	private final FilterRegistry registry;
	private final SimpleBooleanProperty resetEnabled;
	private final List<ToggleButton> toggles;

	private BiConsumer<FilterTarget, List<FilterCriterion>> listener =
			(t, f) -> {};
	/**
	 * Placeholder base URL, used until setBaseUrl is called.
	 */
	private String baseUrl = "http://www.example.com";

	FilterController(
			final LogAnalysis settings,
			final FilterRegistry registry,
			final SimpleBooleanProperty resetEnabled,
			final List<ToggleButton> toggles)
	{
		this.settings = settings;
		this.registry = registry;
		this.resetEnabled = resetEnabled;
		this.toggles = toggles;
		updateResetState();
	}

	final FilterRow createRow(final ColumnField field)
	{
		final var row = new FilterRow(settings, field, registry);
		rows.add(row);
		row.onChange(c -> applyRow(row));
		row.init();
		return row;
	}

	final void reset()
	{
		rows.forEach(FilterRow::init);
	}

	final String baseUrl()
	{
		// Any run of trailing slashes collapses to exactly one.
		return StringUtils.stripEnd(
				baseUrl, "/") + "/";
	}

	final List<FilterCriterion> criteria()
	{
		// The analysis's own filters come first; each row's criterion is appended after them.
		final var list = new ArrayList<>(
				settings.getFilters());
		rows.forEach(r -> r.getStatus().addTo(
				list));
		return list;
	}

	final void update(
			final FilterState state)
	{
		// Row updates would call back through applyRow, so the listener is muted until every row
		// is updated.
		final var oldListener = suspendListener();

		rows.forEach(r -> r.update(
				state));
		updateResetState();

		listener = oldListener;
	}

	final void setBaseUrl(
			final String baseUrl)
	{
		this.baseUrl = baseUrl;
		if (Urls.parse(
				baseUrl).isPresent()) {
			rows.forEach(r -> r.setBaseUrl(
					baseUrl));
		}
		updateResetState();
	}

	final void setListener(
			final BiConsumer<FilterTarget, List<FilterCriterion>> listener)
	{
		this.listener = listener;
	}

	final void updateResetState()
	{
		final boolean enabled = rows.stream().
				map(FilterRow::getStatus).
				filter(s -> s.getCriterion().isEnabled()).
				filter(s -> s.getState().isActive()).
				count() > 0;
		// Reset is enabled only when no enabled criterion is active and the base URL parses.
		resetEnabled.set(
				!enabled && Urls.parse(
						baseUrl).isPresent());
	}

	private BiConsumer<FilterTarget, List<FilterCriterion>> suspendListener()
	{
		final var listener = this.listener;
		this.listener = (t, f) -> {};
		return listener;
	}

	private void applyRow(
			final FilterRow row)
	{
		final var oldListener = suspendListener();
		// Firing each selected toggle deselects it; the listener is suspended so this does not
		// notify.
		toggles.stream().filter(ToggleButton::isSelected).forEach(
				ToggleButton::fire);

		clearOthers(
				row);

		listener = oldListener;
		updateResetState();
		listener.accept(
				row.getStatus().getBinding(),
				criteria());
	}

	private void clearOthers(
			final FilterRow row)
	{
		final RowStatus status = row.getStatus();
		for (int i = 0; i < rows.size(); ++i) {
			final FilterRow other = rows.get(i);
			if (other != row) {
				final var keys = Sets.intersection(
						other.getStatus().getBinding().getKeys(),
						status.getBinding().getKeys());
				final int rowNumber = i;
				// Any shared key clears the whole other row, once per shared key.
				keys.forEach(k -> rows.get(rowNumber).clear());
			}
		}
	}
}
