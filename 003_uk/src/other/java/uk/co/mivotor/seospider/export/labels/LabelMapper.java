/*
 * Contract for label translators: split a label into segments, join it back in mapped form, and
 * flag opportunity labels.
 */
package uk.co.mivotor.seospider.export.labels;

import java.util.List;

public interface LabelMapper {

    List<String> splitLabel(String label);

    String joinLabel(String label);

    boolean isOpportunity(String label);
}
