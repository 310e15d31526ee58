package seo.spider.ui.dashboard.persist;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import seo.spider.ui.dashboard.model.WidgetInstance;

/**
 * Shared JSON policy for dashboard persistence: pretty-printed JSON plus {@link WidgetSpecTypeAdapter}.
 */
public final class DashboardJson {

    public static Gson createGson() {
        // Only WidgetInstance gets the custom adapter; layouts and configs use Gson's default
        // reflection.
        return new GsonBuilder()
                .setPrettyPrinting()
                .registerTypeAdapter(WidgetInstance.class, new WidgetSpecTypeAdapter())
                .create();
    }
}
