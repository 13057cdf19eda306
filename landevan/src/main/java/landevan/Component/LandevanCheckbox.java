/*
 * Transparent checkbox with a 12-point theme font, centered text and a hand cursor. Its unchecked
 * and checked states use two images loaded from resources, and no focus ring is painted.
 */
package landevan.Component;

import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

import landevan.Func;
import landevan.Themes;

public class LandevanCheckbox extends JCheckBox {

	public LandevanCheckbox(String text) {
		super(text);
		setOpaque(false);
		setFont(Themes.getFont(Font.PLAIN, 12));
		setHorizontalAlignment(SwingConstants.CENTER);
		setIcon(Func.readImageIconFromResource("blank32.png"));
		setSelectedIcon(Func.readImageIconFromResource("check51.png"));
		setFocusPainted(false);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

}
