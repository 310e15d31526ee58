/*
 * Stores the open/save directory in the workspace UI config under "ui.open_save_dir" through the
 * NameHolder get/set pair. It also holds a RecentValues list on the same config, with the key
 * prefix "ui.recent_url_".
 */
package uk.co.mivotor.analyser.user_agent;

import uk.co.mivotor.utils.presets_list.NameHolder;

public final class SaveDirectorySettings implements NameHolder {

    private final uk.co.mivotor.analyser.workspace.UiConfig workspace;
    private final uk.co.mivotor.utils.E.RecentValues recentUrls;

    public SaveDirectorySettings(uk.co.mivotor.analyser.workspace.UiConfig workspace) {
        this.workspace = workspace;
        this.recentUrls = new uk.co.mivotor.utils.E.RecentValues(workspace, "ui.recent_url_", 10);
    }

    @Override
    public final String getName() {
        // With no stored value, falls back to the user.home system property, or to "" if that is
        // unset.
        return workspace.getString("ui.open_save_dir", System.getProperty("user.home", ""));
    }

    @Override
    public final void setName(String saveDir) {
        workspace.setString("ui.open_save_dir", saveDir);
    }

    public final uk.co.mivotor.utils.E.RecentValues getRecentUrls() {
        return recentUrls;
    }
}
