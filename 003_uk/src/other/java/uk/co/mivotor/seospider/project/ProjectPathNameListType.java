/*
 * Captures List<String> so Gson can read the plain JSON array of project path names.
 */
package uk.co.mivotor.seospider.project;

import com.google.common.reflect.TypeToken;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ProjectPathNameListType extends TypeToken<@NotNull List<String>> {

    private ProjectPathRegistry me;

    ProjectPathNameListType(final ProjectPathRegistry inMe)
    {
        me = inMe;
    }

}
