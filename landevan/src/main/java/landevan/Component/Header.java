/*
 * Draws a custom title bar for an undecorated JFrame, with the frame icon at the leading edge and
 * minimize, maximize-toggle and close buttons at the trailing edge. A mouse press stores the grab
 * offset inside the panel, and each later drag moves the frame so that point stays under the
 * pointer, so a press must come before a drag. The frame title is not a child component:
 * paintComponent draws it centered on the frame width on every repaint, which is why setTitle
 * repaints.
 */
package landevan.Component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import landevan.Themes;

public class Header extends JPanel {

	/**
	 * Pointer offset inside the panel at the last press, subtracted from the screen position while
	 * dragging.
	 */
	int posX, posY;
	JFrame frame;

	public Header(JFrame frame) {

		this.frame = frame;
		setLayout(new BorderLayout());
		// The panel is not laid out yet, so getSize() is zero here and only the 20-pixel height of
		// the preferred size matters.
		setPreferredSize(new Dimension(getSize().width, 20));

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
				// Example: a press at (30, 8) followed by a drag to screen point (500, 200) places
				// the frame's top-left at (470, 192).
				moveLocation(e.getXOnScreen() - posX, e.getYOnScreen() - posY);
			}
		});

		JButton minimize = new JButton("_");
		minimize.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				minFrame();
			}
		});
		JButton maximize = new JButton("M");
		maximize.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				maxFrame();
			}
		});
		JButton close = new JButton("X");
		close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeFrame();
			}
		});

		JPanel menu = new JPanel(new FlowLayout(FlowLayout.LEFT));
		menu.add(minimize);
		menu.add(maximize);
		menu.add(close);

		add(new ImageView(frame.getIconImage()), BorderLayout.BEFORE_LINE_BEGINS);
		add(menu, BorderLayout.AFTER_LINE_ENDS);

	}

	public void setTitle(String title) {
		frame.setTitle(title);
		repaint();
	}

	public void setIcon(String icon_path) {
		// BorderLayout holds one component per slot, so the current leading component (at first
		// the frame icon view) is removed before the new image view is added.
		remove(((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.BEFORE_LINE_BEGINS));
		add(new ImageView(icon_path), BorderLayout.BEFORE_LINE_BEGINS);
		repaint();
	}

	private void moveLocation(int x, int y) {

		frame.setLocation(x, y);
	}

	private void minFrame() {
		frame.setState(JFrame.ICONIFIED);
	}

	private void maxFrame() {
		// If either maximized bit is missing, both are added while the other state bits are kept;
		// if both are already set, the frame goes back to NORMAL.
		if ((frame.getExtendedState()
				& JFrame.MAXIMIZED_BOTH) != JFrame.MAXIMIZED_BOTH) {
			frame.setExtendedState(frame.getExtendedState()
					| JFrame.MAXIMIZED_BOTH);
		} else {
			frame.setExtendedState(JFrame.NORMAL);
		}
	}

	private void closeFrame() {
		frame.dispose();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		g.setColor(Color.BLACK);

		// The width is measured with the theme font that draws the title.
		// Example: frame width 400 and a 100-pixel title give start 150; the baseline is 15 inside
		// the 20-pixel bar.
		g.setFont(Themes.getFont(Font.PLAIN, 15));
		int stringLen = (int) g.getFontMetrics().getStringBounds(frame.getTitle(), g).getWidth();
		int start = frame.getWidth() / 2 - stringLen / 2;
		g.drawString(frame.getTitle(), start, 15);
	}
}
