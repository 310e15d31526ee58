/*
 * A single condition on one column, exposing its reference, term, operator and text.
 */
package uk.co.mivotor.seospider.L.a;

import uk.co.mivotor.seospider.L.a.a.id499292051;
import uk.co.mivotor.seospider.L.id185793919;

public interface Criterion<T, U extends Column<T>> extends id185793919<T>
{
	ColumnRef<U> column();
	Term<T, U> term();
	id499292051 operator();
	String text();
}
