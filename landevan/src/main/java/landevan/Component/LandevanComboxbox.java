/*
 * Combo box with the theme's plain 14-point font and text color on a white background. The model,
 * selection and size come from the caller.
 */
package landevan.Component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JComboBox;

import landevan.Constant.ThemesColors;
import landevan.Themes;

public class LandevanComboxbox extends JComboBox<Object> {

	public LandevanComboxbox() {
		setFont(Themes.getFont(Font.PLAIN, 14));
		setForeground(ThemesColors.FontTextColor());
		setBackground(Color.WHITE);
		setFocusable(false);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
}
