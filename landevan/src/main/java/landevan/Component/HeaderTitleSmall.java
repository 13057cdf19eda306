/*
 * Compact title bar for a frame or dialog: a 10-point themed title label with no close button, on
 * a transparent panel. A press stores the grab offset, and dragging moves the window by the screen
 * position minus that offset, the same as the larger title bar.
 */
package landevan.Component;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import landevan.Constant.ThemesColors;
import landevan.Themes;

public class HeaderTitleSmall extends JPanel {

	/**
	 * Offset inside the panel at the last press; dragging subtracts it from the screen pointer so
	 * the window keeps the same grab point.
	 */
	int posX, posY;
	JLabel title;
	Window w;

	public HeaderTitleSmall(Window w) {

		this.w = w;
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(10, 25));

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				super.mousePressed(e);

				posX = e.getX();
				posY = e.getY();
			}
		});
		addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				super.mouseDragged(e);
				moveLocation(e.getXOnScreen() - posX, e.getYOnScreen() - posY);
			}
		});

		// The title is copied once, and only from a JFrame or JDialog; any other Window leaves an
		// empty label until setTitle is called.
		String titleText = "";
		if (w instanceof JFrame) {
			JFrame f = (JFrame) w;
			titleText = f.getTitle();
		}
		if (w instanceof JDialog) {
			JDialog f = (JDialog) w;
			titleText = f.getTitle();

		}

		title = new JLabel(titleText);
		title.setFont(Themes.getFont(Font.PLAIN, 10));
		title.setBorder(new EmptyBorder(0, 10, 0, 0));
		title.setForeground(ThemesColors.FontTextInfoColor());
		add(title, BorderLayout.BEFORE_LINE_BEGINS);

		setOpaque(false);

	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setIcon(String icon_path) {
		// The title label sits in the leading slot, so this call removes it and puts the image
		// view in its place.
		remove(((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.BEFORE_LINE_BEGINS));
		add(new ImageView(icon_path), BorderLayout.BEFORE_LINE_BEGINS);
		repaint();
	}

	private void moveLocation(int x, int y) {
		w.setLocation(x, y);
	}

}
