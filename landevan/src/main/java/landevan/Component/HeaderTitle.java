/*
 * Title bar for any undecorated Window that shows the window title as a themed label at the
 * leading edge and, when isShowAttribute is true, a close image button at the trailing edge. A
 * mouse press records the grab offset, and each drag moves the window so the grab point stays
 * under the pointer. The label text is read from the window once, at construction; later changes
 * must go through setTitle. The panel is not opaque, so the parent's background shows through.
 */
package landevan.Component;

import java.awt.BorderLayout;
import java.awt.Color;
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
import landevan.Func;
import landevan.Themes;

public class HeaderTitle extends JPanel {

	/**
	 * Pointer offset within the panel from the last press, used by the drag handler.
	 */
	int posX, posY;
	JLabel title;
	Window w;

	ImageButton closeButton;

	public HeaderTitle(Window w, boolean isShowAttribute) {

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

		// Only JFrame and JDialog titles are read; for any other Window the label starts empty.
		String titleText = "";
		if (w instanceof JFrame) {
			JFrame f = (JFrame) w;
			titleText = f.getTitle();
		}
		if (w instanceof JDialog) {
			JDialog f = (JDialog) w;
			titleText = f.getTitle();
		}

		if (isShowAttribute) {
			closeButton = new ImageButton(Func.readImageIconFromResource("clear5.png"));
			closeButton.setBorder(new EmptyBorder(5, 5, 5, 5));

			// The close button acts on mouseClicked and disposes the owning window. Hover paints
			// it red, and leaving passes null, which ImageButton.setBackground treats as turning
			// the content fill off again.
			closeButton.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseClicked(MouseEvent e) {
					super.mouseClicked(e);

					w.dispose();
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					super.mouseEntered(e);

					closeButton.setBackground(new Color(255, 50, 50));

				}

				@Override
				public void mouseExited(MouseEvent e) {
					super.mouseExited(e);

					closeButton.setBackground(null);

				}
			});

			add(closeButton, BorderLayout.AFTER_LINE_ENDS);
		}

		title = new JLabel(titleText);
		title.setFont(Themes.getFont(Font.PLAIN, 15));
		title.setBorder(new EmptyBorder(0, 10, 0, 0));
		title.setForeground(ThemesColors.FontTextInfoColor());
		add(title, BorderLayout.BEFORE_LINE_BEGINS);

		setOpaque(false);

	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setIcon(String icon_path) {
		// The leading slot holds the title label, so this replaces the title text with the image.
		remove(((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.BEFORE_LINE_BEGINS));
		add(new ImageView(icon_path), BorderLayout.BEFORE_LINE_BEGINS);
		repaint();
	}

	private void moveLocation(int x, int y) {
		w.setLocation(x, y);
	}

}
