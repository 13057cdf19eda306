/*
 * Borderless scroll pane on a white viewport, scrolling vertically only, with a faster wheel step
 * than the one-pixel default.
 */
package landevan.Component;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

public class MyScrollPane extends JScrollPane {

	public MyScrollPane(Component view) {
		super(view, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
		setBorder(BorderFactory.createEmptyBorder());
		getViewport().setBackground(Color.WHITE);
		getVerticalScrollBar().setUnitIncrement(16);
	}
}
