/*
 * Coordinates the per-column filter rows of the import format form. It creates and tracks each
 * row, merges their selections into the list of field types, and keeps the shared reset-enabled
 * flag current. When a value is chosen in a row, it fires any selected filter toggle, resets the
 * other rows whose field indices overlap, and then notifies the listener with that row's mappings
 * and the merged criteria. Programmatic row updates and the clearing of other rows run with the
 * listener swapped for a no-op, so these changes are not reported.
 */
package uk.co.mivotor.ui.javafx.h.a;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.ToggleButton;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.analyser.g.LogFileParser;
import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.d.LogColumn;
import uk.co.mivotor.analyser.g.e.LineTokens;
import uk.co.mivotor.analyser.g.f.Row;
import uk.co.mivotor.utils.Y.UrlUtils;

final class FilterController
{
	private final List<LogLineFilterRow> rows = new ArrayList<>();
	private final LogFileParser settings;
	private final Row registry;
	private final SimpleBooleanProperty resetEnabled;
	private final List<ToggleButton> toggles;

	/**
	 * Receives a row's mappings and the merged criteria after a value is chosen in that row, and
	 * does nothing until setListener is called.
	 */
	private BiConsumer<LogLineComponentTuple, List<FieldType>> listener =
			(t, f) -> {};
	private String baseUrl = "http://www.example.com";

	FilterController(
			final LogFileParser settings,
			final Row registry,
			final SimpleBooleanProperty resetEnabled,
			final List<ToggleButton> toggles)
	{
		this.settings = settings;
		this.registry = registry;
		this.resetEnabled = resetEnabled;
		this.toggles = toggles;
		updateResetState();
	}

	final LogLineFilterRow createRow(final LogColumn field)
	{
		final var row = new LogLineFilterRow(settings, field, registry);
		// The row is added to rows before its select handler and initial selection are set, so
		// applyRow and clearOthers can already find it.
		rows.add(row);
		row.onSelect(c -> applyRow(row));
		row.selectFirstMatch();
		return row;
	}

	final void reset()
	{
		rows.forEach(LogLineFilterRow::selectFirstMatch);
	}

	final String baseUrl()
	{
		// Strips every trailing slash and then appends exactly one, so a URL ending in one slash
		// or in two both end in a single slash.
		return StringUtils.stripEnd(
				baseUrl, "/") + "/";
	}

	final List<FieldType> criteria()
	{
		// Starts from a copy of the parser's field types and lets each row's selected rule adjust
		// that list in turn, in the order the rows were created.
		final var list = new ArrayList<>(
				settings.fieldTypes());
		rows.forEach(r -> r.selected().apply(
				list));
		return list;
	}

	final void update(
			final LineTokens state)
	{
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
		if (UrlUtils.getHostAndPort(
				baseUrl).isPresent()) {
			rows.forEach(r -> r.filter(
					baseUrl));
		}
		updateResetState();
	}

	final void setListener(
			final BiConsumer<LogLineComponentTuple, List<FieldType>> listener)
	{
		this.listener = listener;
	}

	final void updateResetState()
	{
		final boolean enabled = rows.stream().
				map(LogLineFilterRow::selected).
				filter(s -> s.getField().visible()).
				filter(s -> s.validate().isFailure()).
				count() > 0;
		// The flag is true only when no visible field's selected rule fails validation and the
		// base URL yields a host and port.
		resetEnabled.set(
				!enabled && UrlUtils.getHostAndPort(
						baseUrl).isPresent());
	}

	private BiConsumer<LogLineComponentTuple, List<FieldType>> suspendListener()
	{
		// Returns the current listener and installs a no-op; each caller must store the returned
		// listener back once it is done.
		final var listener = this.listener;
		this.listener = (t, f) -> {};
		return listener;
	}

	private void applyRow(
			final LogLineFilterRow row)
	{
		final var oldListener = suspendListener();
		// Firing each selected toggle unselects it, and while this happens the listener is the
		// no-op.
		toggles.stream().filter(ToggleButton::isSelected).forEach(
				ToggleButton::fire);

		clearOthers(
				row);

		listener = oldListener;
		updateResetState();
		listener.accept(
				row.selected().getMappings(),
				criteria());
	}

	private void clearOthers(
			final LogLineFilterRow row)
	{
		final ImportRule status = row.selected();
		for (int i = 0; i < rows.size(); ++i) {
			final LogLineFilterRow other = rows.get(i);
			if (other != row) {
				// Any other row whose selected mappings share a field index with the chosen row's
				// mappings is reset.
				final var keys = Sets.intersection(
						other.selected().getMappings().fieldIndices(),
						status.getMappings().fieldIndices());
				final int rowNumber = i;
				keys.forEach(k -> rows.get(rowNumber).reset());
			}
		}
	}
}
