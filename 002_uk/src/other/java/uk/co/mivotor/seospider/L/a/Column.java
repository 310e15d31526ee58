/*
 * Describes a searchable column: its name, its label, and how a row matches a string predicate.
 */
package uk.co.mivotor.seospider.L.a;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.ui.a.id406866189;

public interface Column<T>
{
	String name();
	String label();
	boolean matches(T row, Predicate<String> predicate);

	default List<id406866189> operators()
	{
		// By default a column offers every id406866189 constant, in declaration order.
		return Arrays.asList(id406866189.values());
	}
}
