/*
 * Derives a project instance name from the path's string together with the fixed
 * ProjectInstanceData label.
 */
package seo.spider.util;

import java.nio.file.Path;

public final class ProjectInstancePaths {

    public static String projectInstanceName(final Path projectInstancePath) {
        return uk.co.mivotor.utils.y.id499292051.id1986286646(projectInstancePath.toString(), "ProjectInstanceData");
    }

}
