/*
 * Label with the theme's plain font and text color. setFontSize changes only the point size,
 * setSize also fixes the preferred size so layout managers keep it, and the ALIGN constants are
 * the SwingConstants values passed to setAlignment.
 */
package landevan.Component;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import landevan.Constant.ThemesColors;
import landevan.Themes;

public class LandevanLabel extends JLabel {

	public static int ALIGN_LEFT = SwingConstants.LEFT;
	public static int ALIGN_CENTER = SwingConstants.CENTER;
	public static int ALIGN_RIGHT = SwingConstants.RIGHT;

	public LandevanLabel(String text) {
		super(text);
		setFontSize(15);
		setFont(Themes.getFont(Font.PLAIN, 15));
		setForeground(ThemesColors.FontTextColor());

	}

	public void setFontSize(int size) {
		setFont(Themes.getFont(Font.PLAIN, size));
	}

	@Override
	public void setSize(Dimension d) {
		super.setSize(d);
		setPreferredSize(d);
	}

	public void setAlignment(int alignment) {
		this.setHorizontalAlignment(alignment);
	}
}
