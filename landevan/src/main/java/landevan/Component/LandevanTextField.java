/*
 * Transparent JXTextField with the theme's 15-point plain font and text color. setSize also sets
 * the preferred size, so layout managers honor the requested size.
 */
package landevan.Component;

import java.awt.Dimension;
import java.awt.Font;

import org.jdesktop.swingx.JXTextField;

import landevan.Constant.ThemesColors;
import landevan.Themes;

public class LandevanTextField extends JXTextField {

	public LandevanTextField() {
		setFont(Themes.getFont(Font.PLAIN, 15));
		setForeground(ThemesColors.FontTextColor());

		setOpaque(false);
	}
	
	public LandevanTextField(String text) {
		setText(text);
		setFont(Themes.getFont(Font.PLAIN, 15));
		setForeground(ThemesColors.FontTextColor());

		setOpaque(false);
	}
	
	
	
	@Override
	public void setSize(Dimension d) {
		super.setSize(d);
		setPreferredSize(d);
	}

	

	

}
