package uk.co.mivotor.utils.k.a;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.x.Messages;

public final class AboutHtmlBuilder
{
  private final AppInfo buildInfo;
  // Font sizes are fixed; the constructor arguments are not used.
  private final int titleFontSize = 20;
  private final int bodyFontSize = 13;

  public AboutHtmlBuilder(AppInfo buildInfo, int titleFontSize, int bodyFontSize)
  {
    this.buildInfo = buildInfo;
  }

  public final String buildHtml()
  {
    StringBuilder listBuilder = new StringBuilder();
    // The heading and bullets appear only when the sorted item list is non-empty; otherwise the
    // list div is empty.
    if (!buildInfo.getSortedItems().isEmpty()) {
      listBuilder.append(Messages.getString("about.list.title")).append(":<br/>");
      for (uk.co.mivotor.utils.dialogs.content.OpenSourceProject entry : buildInfo.getSortedItems())
      {
        listBuilder.append("&nbsp;&nbsp;\u2022 ")
            .append(entry.getName()).append(": <a href='")
            .append(entry.getUrl())
            .append("'>")
            .append(entry.getUrl())
            .append("</a><br/>");
      }
    }

    String title = titleDiv(titleFontSize, "<b>" + buildInfo.getVersion() + "</b>");
    String version = bodyDiv(bodyFontSize, Messages.getString("about.version") + " " + buildInfo.getRunningMode());
    String copy = bodyDiv(bodyFontSize, "\u00a9 Example Tools Ltd " + year());
    String list = bodyDiv(bodyFontSize, listBuilder.toString());
    return "<html>" + title + version + "<br>" + copy + "<br>" + list + "</html>";
  }

  private static String titleDiv(int size, String content)
  {
    return "<div style='font-size:" + size + "px;font-family:SfRoboto'>" + content + "</div>";
  }

  private static String bodyDiv(int size, String content)
  {
    return "<div style='font-size:" + size + "px;font-family:SfRoboto'>" + content + "</div>";
  }

  private String year()
  {
    // The build timestamp is read as epoch milliseconds, and the English locale keeps the year in
    // ASCII digits whatever the default locale is.
    Date date = new Date(buildInfo.getAppInfo().getBuildTimestamp());
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
    return sdf.format(date);
  }
}
