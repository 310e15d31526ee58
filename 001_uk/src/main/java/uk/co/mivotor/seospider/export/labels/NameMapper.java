/*
 * Contract for turning a label into path segments, a display name and an image-issue flag.
 */
package uk.co.mivotor.seospider.export.labels;

import java.util.List;

public interface NameMapper
{
    List<String> toPath(final String label);

    String toDisplayName(final String label);

    boolean isImageIssue(final String label);
}
