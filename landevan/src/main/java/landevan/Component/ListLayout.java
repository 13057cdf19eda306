/*
 * Panel that stacks components top to bottom with BoxLayout; both addComponent forms append at the
 * end.
 */
package landevan.Component;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ListLayout extends JPanel {

	public ListLayout() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public void addComponent(Component com) {
		add(com);
	}

	public void addComponent(Component com, int c) {
		add(com);
	}

}
