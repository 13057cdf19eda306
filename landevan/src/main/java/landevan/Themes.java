package landevan;

import java.awt.Font;

/**
 * The fonts of the application: logical Java fonts, no font files are shipped.
 */
public class Themes
{
    public static Font getFont(int style, float size)
    {
        return new Font(Font.SANS_SERIF, style, 1).deriveFont(size);
    }

    public static Font getFontTitle(int style, float size)
    {
        return new Font(Font.DIALOG, style | Font.BOLD, 1).deriveFont(size);
    }
}
