/*
 * Generic list type token that the registry passes to Gson when it writes its path records to
 * disk.
 */
package uk.co.mivotor.seospider.project;

import com.google.common.reflect.TypeToken;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ProjectPathListWriteType extends TypeToken<@NotNull List<DbProjectPath>> {

    private ProjectPathStore me;

    ProjectPathListWriteType(final ProjectPathStore inMe)
    {
        me = inMe;
    }
}
