/*
 * Route for Drive POST requests; its single endpoint creates sheets in the shared store.
 */
package uk.co.mivotor.utils.U.a.a;

import java.util.List;

final class DriveFilesRoute
        extends Route {

    DriveFilesRoute(final SheetStore store) {
        super(List.of(new DriveFileCreateEndpoint(store)));
    }
}
