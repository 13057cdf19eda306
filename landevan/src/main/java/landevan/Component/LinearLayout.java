package landevan.Component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Panel that lays out children in a single row or column with GridBagLayout. One constraints
 * object is reused, and its cell index advances by one after each add; the caller supplies the
 * weight along the main axis.
 */
public class LinearLayout extends JPanel {

	public static int HORIZONTAL = 1;
	public static int VERTICAL = 2;

	private GridBagConstraints c = new GridBagConstraints();
	private int ori;

	public LinearLayout(int orientation) {
		super(new GridBagLayout());
		this.ori = orientation;
		// HORIZONTAL fills horizontally with vertical weight 1; every other orientation value
		// takes the fill-both branch with horizontal weight 1.
		if (orientation == HORIZONTAL) {
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weighty = 1;
			c.gridx = 0;
			c.gridy = 0;
		} else {
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1;
			c.gridx = 0;
			c.gridy = 0;
		}
		setBackground(Color.WHITE);
	}

	public void addComponent(Component com, float weight) {

		// The weight is set before add because the layout keeps its own copy of the constraints,
		// so later changes to c do not affect components already added.
		if (ori == HORIZONTAL) {
			c.weightx = weight;
		} else if (ori == VERTICAL) {
			c.weighty = weight;
		}

		add(com, c);
		if (ori == HORIZONTAL) {
			c.gridx++;
		} else if (ori == VERTICAL) {
			c.gridy++;
		}

	}

	@Override
	public void setSize(int width, int height) {
		// Only the preferred size is set, so the parent's layout manager still decides the real
		// bounds.
		setPreferredSize(new Dimension(width, height));
	}
}
