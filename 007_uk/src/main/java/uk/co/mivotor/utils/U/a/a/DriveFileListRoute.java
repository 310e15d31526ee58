/*
 * Route for Drive GET requests, served only by the empty file list endpoint.
 */
package uk.co.mivotor.utils.U.a.a;

import java.util.List;

final class DriveFileListRoute
        extends Route {

    DriveFileListRoute() {
        super(List.of(new DriveFileListEndpoint()));
    }
}
