/*
 * Image button with no border, margin, focus or filled content area, and a hand cursor. Its look
 * changes only through setBackground: a color turns on filling, and null returns it to the
 * transparent image-only state.
 */
package landevan.Component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import landevan.Func;

public class ImageButton extends JButton {
	ImageIcon icon;
	Color bg = null;
	/**
	 * Free text stored for callers through setTag and getTag; the button itself never reads it.
	 */
	String tag;

	public ImageButton(ImageIcon icon) {

		this.setBorderPainted(false);
		this.setBorder(null);
		this.setMargin(new Insets(0, 0, 0, 0));
		this.setFocusable(false);
		this.setContentAreaFilled(false);
		this.setIcon(icon);
		this.icon = icon;


		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	public ImageButton(String filename) {
		this.setBorderPainted(false);
		this.setBorder(null);
		this.setMargin(new Insets(0, 0, 0, 0));
		this.setContentAreaFilled(false);
		this.setFocusable(false);
		// The file is read through Func.readImage, and the result is wrapped in an ImageIcon and
		// used as the button icon.
		this.icon = new ImageIcon(Func.readImage(filename));
		this.setIcon(icon);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		bg = color;

		if (color != null) {
			super.setBackground(color);
			setContentAreaFilled(true);
		} else {
			setContentAreaFilled(false);
		}
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

}
