package uk.co.mivotor.seospider.l;

import java.io.File;

/** Handle working with the database upgrade marker. */
public final class UpgradeMarker {

    /**
     * Query the upgrading marker of the project.
     *
     * @param projectPath the project folder to query for.
     * @return the result of checking the marker file inside the project folder.
     */
    public static boolean isUpgrading(final File projectPath) {
        return uk.co.mivotor.utils.files.FileUtils2.id406866189(new File(
                        uk.co.mivotor.utils.files.FileUtils2.id1986286646(projectPath.getAbsolutePath(),
                                new String[]{UPGRADING_MARKER})
                ).getAbsolutePath());
    }

    /** The marker file name inside the project folder. */
    private static final String UPGRADING_MARKER = "sf_project_upgrading";

}
