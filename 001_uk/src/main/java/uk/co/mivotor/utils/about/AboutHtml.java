package uk.co.mivotor.utils.about;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.mivotor.utils.dialogs.content.OpenSourceProject;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.AppInfo;

public final class AboutHtml {

    private final AppInfo model;
    private final int titleFontSize;
    private final int bodyFontSize;

    public AboutHtml(AppInfo model, int titleFontSize, int bodyFontSize) {
        this.model = model;
        this.titleFontSize = 20;
        this.bodyFontSize = 13;
    }

    public String toHtml() {
        StringBuilder linksStr = new StringBuilder();
        // With no projects the list heading is skipped too, which leaves the final div empty.
        if(!model.getSortedItems().isEmpty()) {
            linksStr.append(UiStrings.translate("about.list.title") + ":<br/>");
            for (OpenSourceProject link : model.getSortedItems()) {
                // Each project becomes one indented bullet line, and its URL serves as both the
                // href and the visible link text.
                linksStr.append("&nbsp;&nbsp;\u2022 " + link.getName() + ": <a href='" + link.getUrl() + "'>" + link.getUrl() + "</a><br/>");
            }
        }

        String name = "<div style='font-size:" + titleFontSize + "px;font-family:SfRoboto'><b>" + model.getVersion() + "</b></div>";
        String version = "<div style='font-size:" + bodyFontSize + "px;font-family:SfRoboto'>" + UiStrings.translate("about.version") + " " + model.getRunningMode() + "</div>";
        // A new Date is built from the build timestamp in epoch milliseconds, so only the year is
        // taken from it.
        Date aboutDate = new Date(model.getAppInfo().getBuildTimestamp());
        // The fixed locale keeps the year text independent of the JVM's default locale, but the
        // year is still worked out in the default time zone.
        String copyright = "<div style='font-size:" + bodyFontSize + "px;font-family:SfRoboto'>" + "\u00A9 Screaming Frog Limited " + new SimpleDateFormat("yyyy", Locale.ENGLISH).format(aboutDate) + "</div>";
        String links = "<div style='font-size:" + bodyFontSize + "px;font-family:SfRoboto'>" + linksStr.toString() + "</div>";
        String html =
                "<html>"
                        + name
                        + version
                        + "<br>"
                        + copyright
                        + "<br>"
                        + links
                        + "</html>";
        return html;
    }

}
