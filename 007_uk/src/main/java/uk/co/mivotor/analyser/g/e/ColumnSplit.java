package uk.co.mivotor.analyser.g.e;

import uk.co.mivotor.analyser.g.g.LineTokeniser;

/**
 * How one column's values are split into sub-columns: the tokeniser that splits a value, and the
 * number of sub-columns, taken from the first non-blank sample of the column.
 */
record ColumnSplit(LineTokeniser tokeniser, int width) {
}
