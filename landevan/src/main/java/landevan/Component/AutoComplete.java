/*
 * Suggestion popup for a text field holding names in the form "a; b; ". While the user types, the
 * word after the last "; " is matched, case-insensitively, against the start of each dictionary
 * name, and the matches are listed in a window just below the field. Up and Down move through the
 * list, Enter or a click replaces the typed word with the chosen name followed by "; ", and Escape,
 * leaving the field or moving the owner window hides the list. A null dictionary suggests nothing.
 */
package landevan.Component;

import java.awt.Color;
import java.awt.GraphicsDevice.WindowTranslucency;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AutoComplete {

	private static final String SEPARATOR = "; ";

	private final JTextField field;
	private final JWindow popup;
	private final JList<String> list = new JList<>();
	private ArrayList<String> dictionary;

	public AutoComplete(JTextField field, Window owner, ArrayList<String> dictionary, Color background,
			Color textColor, Color focusedColor, float opacity) {
		this.field = field;
		this.dictionary = dictionary;

		list.setBackground(background);
		list.setForeground(textColor);
		list.setSelectionBackground(background);
		list.setSelectionForeground(focusedColor);
		list.setFont(field.getFont());
		list.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		popup = new JWindow(owner);
		popup.setFocusableWindowState(false);
		popup.getContentPane().add(list);
		if (popup.getGraphicsConfiguration().getDevice().isWindowTranslucencySupported(WindowTranslucency.TRANSLUCENT)) {
			popup.setOpacity(opacity);
		}

		field.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				changed();
			}

			public void removeUpdate(DocumentEvent e) {
				changed();
			}

			public void changedUpdate(DocumentEvent e) {
				changed();
			}
		});
		field.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				navigate(e);
			}
		});
		field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				popup.setVisible(false);
			}
		});
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = list.locationToIndex(e.getPoint());
				if (index >= 0) {
					choose(list.getModel().getElementAt(index));
				}
			}
		});
		if (owner != null) {
			owner.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentMoved(ComponentEvent e) {
					popup.setVisible(false);
				}
			});
		}
	}

	public void setDictionary(ArrayList<String> dictionary) {
		this.dictionary = dictionary;
	}

	/**
	 * The text may be set from inside a document event (for example by choose), so the popup is
	 * rebuilt after the event has finished.
	 */
	private void changed() {
		SwingUtilities.invokeLater(this::showMatches);
	}

	private String currentWord() {
		String text = field.getText();
		int cut = text.lastIndexOf(SEPARATOR);
		return cut < 0 ? text : text.substring(cut + SEPARATOR.length());
	}

	private void showMatches() {
		String word = currentWord().toLowerCase();
		ArrayList<String> matches = new ArrayList<>();
		if (dictionary != null && !word.isEmpty()) {
			for (String name : dictionary) {
				if (name.toLowerCase().startsWith(word)) {
					matches.add(name);
				}
			}
		}
		if (matches.isEmpty() || !field.isShowing()) {
			popup.setVisible(false);
			return;
		}
		list.setListData(matches.toArray(new String[0]));
		list.setSelectedIndex(0);
		Point p = field.getLocationOnScreen();
		popup.pack();
		popup.setSize(field.getWidth(), popup.getHeight());
		popup.setLocation(p.x, p.y + field.getHeight());
		popup.setVisible(true);
	}

	private void navigate(KeyEvent e) {
		int key = e.getKeyCode();
		if (!popup.isVisible()) {
			return;
		}
		int index = list.getSelectedIndex();
		int size = list.getModel().getSize();
		if (key == KeyEvent.VK_DOWN) {
			list.setSelectedIndex((index + 1) % size);
		} else if (key == KeyEvent.VK_UP) {
			list.setSelectedIndex((index - 1 + size) % size);
		} else if (key == KeyEvent.VK_ENTER && index >= 0) {
			choose(list.getSelectedValue());
		} else if (key == KeyEvent.VK_ESCAPE) {
			popup.setVisible(false);
		} else {
			return;
		}
		e.consume();
	}

	/**
	 * Keeps every complete name already typed and replaces the partial word, so "pc1; de" with
	 * "desktop" chosen becomes "pc1; desktop; ".
	 */
	private void choose(String name) {
		String text = field.getText();
		String done = text.substring(0, text.length() - currentWord().length());
		field.setText(done + name + SEPARATOR);
		popup.setVisible(false);
		field.requestFocusInWindow();
	}
}
