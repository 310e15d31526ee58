package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.REQUEST_PATH;
import static uk.co.mivotor.analyser.g.f.RequestUtils.findIndices;
import static uk.co.mivotor.analyser.g.f.RequestUtils.valuesAt;

import java.util.List;

import uk.co.mivotor.analyser.g.b.RequestPathFieldType;
import uk.co.mivotor.analyser.g.b.ColumnType;
import uk.co.mivotor.analyser.g.b.FieldTypes;

public final class PathRule
        implements Rule {
    private final TokenisedLogLines columns;

    public PathRule(final TokenisedLogLines columns) {
        this.columns = columns;
    }

    @Override
    public final void apply(final Row row) {
        // Order matters: date cells are dropped before sample matching, and the query check sees
        // only the candidates that survived both.
        clearPathsWithDate(row);
        clearUnmatchedPaths(row);
        handleQueryPath(row);
    }

    private static void clearPathsWithDate(final Row row) {
        // A cell that may hold a date is not taken as a request path.
        final List<Integer> pathIndices;
        (pathIndices = findIndices(REQUEST_PATH, row))
                .stream()
                .map(row::get)
                .filter(cell -> cell.hasField(ColumnType.DATE_MILLIS))
                .forEach(cell -> cell.removeField(ColumnType.REQUEST_PATH));
    }

    private void clearUnmatchedPaths(final Row row) {
        final List<Integer> indices = findIndices(REQUEST_PATH, row);
        // For example with columns.lineCount() of 3 and path candidates at 2, 4 and 6, the candidate at 2
        // is never checked against the samples.
        final int start = columns.lineCount() > 1 ? 1 : 0;
        // The first path candidate is skipped when columns.lineCount() is greater than one.
        for (int i = start; i < indices.size(); i ++) {
            final int index = indices.get(i);
            final List<String> values = valuesAt(index, columns);

            // Blank sample values are ignored, and when every sample is blank allMatch is true, so
            // the candidate is kept.
            final boolean isCommonValue = values
                    .stream()
                    .filter(s -> !s.isBlank())
                    .allMatch(RequestPathFieldType::isRequestPath);

            // Drops the path candidate if any non-blank sample value does not match.
            if (!isCommonValue) {
                row.get(index).removeField(ColumnType.REQUEST_PATH);
            }
        }
    }

    private void handleQueryPath(final Row row) {
        final List<Integer> pathIndices = findIndices(REQUEST_PATH, row);
        for (int i = 0; i < pathIndices.size(); i ++) {
            final int pathIndex = pathIndices.get(i);
            // A cell that may also be a referer is not used to decide the query path.
            if (row.get(pathIndex).hasField(ColumnType.REFERER)) {
                continue;
            }

            List<String> values;
            boolean hasQuery;
            if (hasQuery = (values = valuesAt(pathIndex, columns))
                    .stream()
                    .anyMatch(value -> value.contains("?"))) {
                // Clears the path field from all candidates, including this one, before the fixed
                // value is set here; only the first matching candidate is used.
                pathIndices.stream()
                        .map(row::get)
                        .forEach(cell -> cell.removeField(ColumnType.REQUEST_PATH));

                // Only the cell at this index remains a path, with a fixed value.
                row.get(pathIndex).set(FieldTypes.REQUEST_PATH_FIELD_TYPE);
                return;
            }
        }
    }
}
