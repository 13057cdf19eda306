/*
 * Transparent slider limited to the range 10 to 100, with a hand cursor.
 */
package landevan.Component;

import java.awt.Cursor;

import javax.swing.JSlider;

public class LandevanSlider extends JSlider {

	public LandevanSlider() {
		setOpaque(false);
		setMinimum(10);
		setMaximum(100);
		setCursor(new Cursor(Cursor.HAND_CURSOR));

	}

}
