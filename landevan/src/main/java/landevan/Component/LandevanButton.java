/*
 * Flat theme button: white background, button-colored 13-point text and a thin border in the main
 * color, with a hand cursor and no focus ring. Clicks reach both action listeners and mouse
 * listeners, since callers use either.
 */
package landevan.Component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import landevan.Constant.ThemesColors;
import landevan.Themes;

public class LandevanButton extends JButton {

	public LandevanButton(String text) {
		super(text);
		setFont(Themes.getFont(Font.PLAIN, 13));
		setForeground(ThemesColors.FontButton());
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(ThemesColors.MainColor()),
				BorderFactory.createEmptyBorder(4, 10, 4, 10)));
		setFocusPainted(false);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
}
