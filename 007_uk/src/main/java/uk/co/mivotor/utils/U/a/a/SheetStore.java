/*
 * Keeps rows per sheet name and tracks the sheet created last; every append goes to that sheet.
 */
package uk.co.mivotor.utils.U.a.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SheetStore {
    private final Map<String, List<List<String>>> sheets = new HashMap<>();
    private String currentSheet = "";

    final void createSheet(final String name) {
        currentSheet = name;
        sheets.put(name, new ArrayList<>());
    }

    final void addRow(final List<String> values) {
        // This requires an earlier createSheet; otherwise get returns null and add throws a
        // NullPointerException.
        final var sheet = sheets.get(currentSheet);
        sheet.add(values);
    }
}
