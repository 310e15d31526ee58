/*
 * Marker extending StringOperator, adding no members of its own.
 */
package uk.co.mivotor.seospider.L.a.a;

import uk.co.mivotor.seospider.filter.operator.StringOperator;

public interface UnaryStringFilter extends StringOperator {}
