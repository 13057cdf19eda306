/*
 * Undecorated, always-on-top dialog whose content is a vertical LinearLayout. The type decides
 * which title bar goes in the first row, at zero weight: the small title bar, the full one with a
 * close button (TYPE_NORMAL), the full one without it (TYPE_NO_ATTRIBUTE), or none for any other
 * type.
 */
package landevan.Component;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import landevan.Constant.ThemesColors;

public class LandevanDialog extends JDialog {
	public static int TYPE_NORMAL = 0;
	public static int TYPE_NO_HEADER = 1;
	public static int TYPE_NO_ATTRIBUTE = 2;
	public static int TYPE_SMALL_NO_ATTRIBUTE = 3;

	LinearLayout mainLayout;
	JPanel header;
	int type;

	public LandevanDialog(int type) {

		setUndecorated(true);
		setAlwaysOnTop(true);
		setLocationRelativeTo(null);

		this.type = type;
		mainLayout = new LinearLayout(LinearLayout.VERTICAL);
		mainLayout.setOpaque(true);
		mainLayout.setBackground(Color.WHITE);
		getContentPane().add(mainLayout);
		getRootPane().setBorder(BorderFactory.createLineBorder(ThemesColors.ListLineColor()));

		if (type == TYPE_SMALL_NO_ATTRIBUTE) {
			header = new HeaderTitleSmall(this);
			mainLayout.addComponent(header, 0);
		} else if (type == TYPE_NORMAL || type == TYPE_NO_ATTRIBUTE) {
			// The close button is shown only for TYPE_NORMAL.
			header = new HeaderTitle(this, type == TYPE_NORMAL);
			mainLayout.addComponent(header, 0);
		}

	}

	@Override
	public void setTitle(String title) {

		// The text only goes to the header label; without a header (TYPE_NO_HEADER) the call has
		// no visible effect.
		if (header != null) {
			if (header instanceof HeaderTitleSmall) {
				((HeaderTitleSmall) header).setTitle(title);
			} else if (header instanceof HeaderTitle) {
				((HeaderTitle) header).setTitle(title);
			}

		}
	}

	public void addComponent(Component c) {
		// Content rows get weight 1, so they share the vertical space left after the zero-weight
		// header row.
		mainLayout.addComponent(c, 1);
	}

}
