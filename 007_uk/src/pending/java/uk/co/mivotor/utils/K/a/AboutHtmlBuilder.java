package uk.co.mivotor.utils.k.a;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.mivotor.utils.utils.id1698218667;
import uk.co.mivotor.utils.x.Messages;

public final class AboutHtmlBuilder
{
  private final id1698218667 buildInfo;
  // Font sizes are fixed; the constructor arguments are not used.
  private final int titleFontSize = 20;
  private final int bodyFontSize = 13;

  public AboutHtmlBuilder(id1698218667 buildInfo, int titleFontSize, int bodyFontSize)
  {
    this.buildInfo = buildInfo;
  }

  public final String buildHtml()
  {
    StringBuilder listBuilder = new StringBuilder();
    // The list heading is written only when there is at least one entry; with none, the list div
    // stays empty.
    if (!buildInfo.id().isEmpty()) {
      listBuilder.append(Messages.getString("about.list.title")).append(":<br/>");
      for (uk.co.mivotor.utils.I.id1162298492 entry : buildInfo.id())
      {
        // Each entry's link target and link text are the same value, so the visible text is the
        // raw address.
        listBuilder.append("&nbsp;&nbsp;\u2022 ")
            .append(entry.id1162298492()).append(": <a href='")
            .append(entry.id())
            .append("'>")
            .append(entry.id())
            .append("</a><br/>");
      }
    }

    String title = titleDiv(titleFontSize, "<b>" + buildInfo.id950495942() + "</b>");
    String version = bodyDiv(bodyFontSize, Messages.getString("about.version") + " " + buildInfo.id647078399());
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
    // The build timestamp is taken as epoch milliseconds and formatted with a fixed English
    // locale, so the year does not depend on the user's locale.
    Date date = new Date(buildInfo.id1459003492().id222405990());
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
    return sdf.format(date);
  }
}
