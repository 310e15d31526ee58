/*
 * Callback that has the owning ProjectFiles export a report and then runs the inherited
 * clearOnCallback with the same response.
 */
package seo.spider.ui.state;

import uk.co.mivotor.seospider.LaunchOptionCallback;
import uk.co.mivotor.utils.utils.LaunchOption;

public final class ClearingDelegateState extends LaunchOptionCallback {

    private ProjectFiles owner;

    ClearingDelegateState(ProjectFiles owner) {
        this.owner = owner;
    }

    @Override
    public final void clearOnCallback(final LaunchOption response) {

        owner.exportReport();

        super.clearOnCallback(response);
    }

}
