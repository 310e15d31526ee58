/*
 * Holds the application's shared JavaFX colour palette and converts colours between JavaFX Color,
 * AWT Color, packed 0xRRGGBB ints and CSS strings. The named base colours come first, and the role
 * colours below are aliases of them or of one another. They therefore share instances, so
 * re-pointing a base colour recolours every role built on it. The helpers apply colours to nodes
 * through an inline style or a background fill.
 */
package uk.co.mivotor.utils.ui;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

public class ColorUtils
{
    public static final Color LIGHT_BLUE = Color.web("#abb7d8");
    public static final Color MID_BLUE = Color.web("#6d7bba");
    public static final Color DARK_BLUE = Color.web("#2a55b5");
    public static final Color LIGHT_GREEN = Color.web("#dcf9c2");
    public static final Color MID_GREEN = Color.web("#bbdd5e");
    public static final Color DARK_GREEN = Color.web("#73b72b"); // SF_GREEN
    /**
     * Alias of DARK_GREEN, so both names refer to one instance.
     */
    public static final Color SF_GREEN = DARK_GREEN;
    public static final Color LIGHT_YELLOW = Color.web("#ffeb99");
    public static final Color MID_YELLOW = Color.web("#fed365");
    public static final Color DARK_YELLOW = Color.web("#fcbb31");
    public static final Color LIGHT_RED = Color.web("#ff8d8d");
    public static final Color DARK_RED = Color.web("#c92d2d");
    public static final Color DEEP_RED = Color.web("#7c1414");
    public static final Color MID_GREY = Color.web("#848484");
    public static final Color DARK_GREY = Color.web("#2d2d2d");
    public static final Color LIGHT_GREY = Color.web("#c4c4c4");
    public static final Color ORANGE = Color.web("#ffbc2b");

    // Response code colours: success green, redirections blue, client error orange, server
    // error red, blocked greys, no response dark grey.
    public static final Color RESPONSE_CODE_SUCCESS = DARK_GREEN;
    public static final Color RESPONSE_CODE_REDIRECTION = DARK_BLUE;
    public static final Color RESPONSE_CODE_REDIRECTION_JS = MID_BLUE;
    public static final Color RESPONSE_CODE_REDIRECTION_META_REF = LIGHT_BLUE;
    public static final Color RESPONSE_CODE_CLIENT_ERROR = ORANGE;
    public static final Color RESPONSE_CODE_SERVER_ERROR = DARK_RED;
    public static final Color RESPONSE_CODE_BLOCKED = MID_GREY;
    public static final Color RESPONSE_CODE_BLOCKED_RESOURCE = LIGHT_GREY;
    public static final Color RESPONSE_CODE_NO_RESPONSE = DARK_GREY;

    // Status colours of the depth chart, the same as the response code colours.
    public static final Color SUCCESS_COLOR = RESPONSE_CODE_SUCCESS;
    public static final Color REDIRECT_COLOR = RESPONSE_CODE_REDIRECTION;
    public static final Color CLIENT_ERROR_COLOR = RESPONSE_CODE_CLIENT_ERROR;
    public static final Color SERVER_ERROR_COLOR = RESPONSE_CODE_SERVER_ERROR;
    public static final Color BLOCKED_BY_ROBOTS_COLOR = RESPONSE_CODE_BLOCKED;
    public static final Color NO_RESPONSE_COLOR = RESPONSE_CODE_NO_RESPONSE;

    // Non-indexable reason colours.
    public static final Color CANONICALISED = MID_YELLOW;
    public static final Color NO_INDEX = LIGHT_RED;
    public static final Color UNAVAILABLE_AFTER = DEEP_RED;
    public static final Color BLOCKED_BY_ROBOTS = RESPONSE_CODE_BLOCKED;
    public static final Color NOT_CRAWLED = LIGHT_GREY;
    public static final Color NO_RESPONSE = RESPONSE_CODE_NO_RESPONSE;
    public static final Color REDIRECTED = RESPONSE_CODE_REDIRECTION;
    public static final Color SELF_REF_META_REFRESH = LIGHT_BLUE;
    public static final Color MAX_PAGE_SIZE_EXCEEDED = LIGHT_YELLOW;
    public static final Color CLIENT_ERROR = RESPONSE_CODE_CLIENT_ERROR;
    public static final Color SERVER_ERROR = RESPONSE_CODE_SERVER_ERROR;

    // Crawl comparison colours.
    public static final Color ADDED = DARK_GREEN;
    public static final Color NEW = MID_GREEN;
    public static final Color REMOVED = DARK_RED;
    public static final Color MISSING = LIGHT_RED;
    public static final Color PREVIOUS = MID_BLUE;
    public static final Color CURRENT = DARK_BLUE;

    public static final Color ALL_SERIES = DARK_BLUE;
    public static final Color DEFAULT_COLOUR = MID_BLUE;
    /** Link colour of the markdown preview. */
    public static final Color MARKDOWN_BACKGROUND = DARK_BLUE;

    private ColorUtils()
    {
    }

    /**
     * AWT colours already hold 0-255 int channels, so they go in as they are; alpha is left out.
     */
    public static String colorToCssString(java.awt.Color pColor)
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append("rgb(")
                .append(pColor.getRed())
                .append(", ")
                .append(pColor.getGreen())
                .append(", ")
                .append(pColor.getBlue())
                .append(")");

        return lBuilder.toString();
    }
    
    /**
     * JavaFX channels are doubles from 0 to 1, scaled by 255 and truncated: 0.5 gives 127, whereas
     * toHex rounds the same channel to 128. Opacity is left out.
     */
    public static String colorToCssString(Color pColor)
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append("rgb(")
                .append((int) (255 * pColor.getRed()))
                .append(", ")
                .append((int) (255 * pColor.getGreen()))
                .append(", ")
                .append((int) (255 * pColor.getBlue()))
                .append(")");

        return lBuilder.toString();
    }

    /**
     * Uses the same truncation as colorToCssString; alpha is appended as Java prints the float, so
     * red with 0.5f gives rgba(255, 0, 0, 0.5).
     */
    public static String toRgbaString(Color color, float alpha)
    {
        return "rgba(" + (int) (color.getRed() * 255) + ", " + (int) (color.getGreen() * 255) + ", "
                + (int) (color.getBlue() * 255) + ", " + alpha + ")";
    }

    /**
     * setStyle replaces the node's whole inline style, so any other inline properties set earlier
     * are lost.
     */
    public static void setTextFill(Node node, Color color)
    {
        node.setStyle("-fx-text-fill:" + colorToCssString(color));
    }

    /**
     * Picks black or white text for a packed 0xRRGGBB background by weighted brightness 0.299R +
     * 0.587G + 0.114B, compared against 186; the top byte is masked away. Yellow 0xFFFF00 scores
     * about 226 and gets black, while pure blue 0x0000FF scores about 29 and gets white.
     */
    public static Color contrastColor(int color)
    {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;

        double contrast = (0.299 * r + 0.587 * g + 0.114 * b);

        return (contrast > 186) ? Color.BLACK : Color.WHITE;
    }

    /**
     * Takes bits 16-23, 8-15 and 0-7 as red, green and blue, ignores the top byte, and gives a
     * fully opaque colour.
     */
    public static Color colorFromRgbInt(int pRgb)
    {
        int lRed = (pRgb >> 16) & 0xFF;
        int lGreen = (pRgb >> 8) & 0xFF;
        int lBlue = pRgb & 0xFF;

        return Color.rgb(lRed, lGreen, lBlue);
    }

    /**
     * Goes through JavaFX Color, so the channels go through the 255 scaling and truncation of
     * colorToCssString.
     */
    public static String rgbIntToCssString(int pRgb)
    {
        Color lColor = colorFromRgbInt(pRgb);
        String lCss = colorToCssString(lColor);

        return lCss;
    }
    
    /**
     * Reverses colorFromRgbInt: the truncated channels are shifted into 0xRRGGBB with the top byte
     * zero. The shifted parts never overlap, so the additions act as a bitwise OR.
     */
    public static int rgbIntFromColor(Color pColor)
    {
        int lRed = (int) (255 * pColor.getRed());
        int lGreen = (int) (255 * pColor.getGreen());
        int lBlue = (int) (255 * pColor.getBlue());
        
        int lRgb = 0;
        lRgb += (lRed << 16);
        lRgb += (lGreen << 8);
        lRgb += (lBlue);
        
        return lRgb;
    }

    /**
     * Gives #rrggbb, with the channels scaled and rounded to 0-255; opacity is dropped.
     */
    public static String toHex(Color pColor)
    {
        return String.format("#%02x%02x%02x",
                (int) Math.round(255 * pColor.getRed()),
                (int) Math.round(255 * pColor.getGreen()),
                (int) Math.round(255 * pColor.getBlue()));
    }

    /**
     * Replaces the pane's background with a single fill that has square corners and no insets.
     */
    public static void setBackgroundColor(Pane pView, Color pColor)
    {
        pView.setBackground(new Background(new BackgroundFill(pColor, CornerRadii.EMPTY, Insets.EMPTY)));
    }
}
