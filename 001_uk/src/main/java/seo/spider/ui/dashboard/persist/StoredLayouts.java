/*
 * Wraps layouts under the JSON key "layouts"; its constructor turns a null list into an empty one
 * and drops null entries.
 */
package seo.spider.ui.dashboard.persist;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

import seo.spider.ui.dashboard.model.DashboardLayout;

record StoredLayouts(@SerializedName("layouts") List<DashboardLayout> layouts) {

    StoredLayouts {
        layouts = layouts == null ? List.of() : layouts.stream()
                .filter(Objects::nonNull)
                .toList();
    }
}
