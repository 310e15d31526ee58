/*
 * Captures List<ProjectPath> as a reflected generic type so Gson can read the stored path records.
 */
package uk.co.mivotor.seospider.project;

import com.google.common.reflect.TypeToken;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ProjectPathListReadType extends TypeToken<@NotNull List<ProjectPath>> {

    private ProjectPathRegistry me;

    ProjectPathListReadType(final ProjectPathRegistry inMe)
    {
        me = inMe;
    }

}
