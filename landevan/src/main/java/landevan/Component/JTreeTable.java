/*
 * Table whose first column is an expandable tree. The tree is never added to the table: it is the
 * renderer of the TreeTableModel.class column, sized to the whole table height and shifted up so
 * that only the row being painted shows through the cell. The table rows are the tree's visible
 * rows, so expanding or collapsing a node, or refresh() after the node lists change, reloads the
 * table. Mouse clicks are handled here: a click left of a node's label or a double click on it
 * toggles the node, and a click on a cell holding a button (the delete button column) clicks it.
 */
package landevan.Component;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import landevan.Constant.ThemesColors;
import landevan.Themes;

public class JTreeTable extends JTable {

	private static final int ROW_HEIGHT = 22;
	private static final int BUTTON_WIDTH = 30;

	private TreeTableModel treeModel;
	private TreeCell tree;
	private AbstractTableModel rows;

	public JTreeTable() {
		setFont(Themes.getFont(Font.PLAIN, 13));
		setForeground(ThemesColors.FontTextColor());
		setRowHeight(ROW_HEIGHT);
		setShowVerticalLines(false);
		setGridColor(ThemesColors.ListLineColor());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFillsViewportHeight(true);
		getTableHeader().setReorderingAllowed(false);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				cellClicked(e);
			}
		});
	}

	public void init(TreeTableModel model) {
		treeModel = model;
		tree = new TreeCell(model);
		rows = new AbstractTableModel() {
			public int getRowCount() {
				return tree.getRowCount();
			}

			public int getColumnCount() {
				return treeModel.getColumnCount();
			}

			@Override
			public String getColumnName(int column) {
				return treeModel.getColumnName(column);
			}

			@Override
			public Class<?> getColumnClass(int column) {
				return treeModel.getColumnClass(column);
			}

			public Object getValueAt(int row, int column) {
				return treeModel.getValueAt(nodeAt(row), column);
			}
		};
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				rows.fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				rows.fireTableDataChanged();
			}
		});
		setModel(rows);
		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultRenderer(ImageButton.class, new TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				return value instanceof Component ? (Component) value : new JLabel();
			}
		});
		for (int i = 0; i < getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			if (i == 0) {
				column.setPreferredWidth(300);
			} else if (treeModel.getColumnClass(i) == ImageButton.class) {
				column.setMinWidth(BUTTON_WIDTH);
				column.setMaxWidth(BUTTON_WIDTH);
			}
		}
	}

	/**
	 * Rebuilds the tree from the model after nodes were added or removed, then reloads the rows.
	 * Does nothing before init.
	 */
	public void refresh() {
		if (treeModel == null) {
			return;
		}
		if (treeModel instanceof AbstractTreeTableModel) {
			((AbstractTreeTableModel) treeModel).nodeStructureChanged();
		}
		rows.fireTableDataChanged();
	}

	private Object nodeAt(int row) {
		return tree.getPathForRow(row).getLastPathComponent();
	}

	private void cellClicked(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		int column = columnAtPoint(e.getPoint());
		if (row < 0 || column < 0 || treeModel == null) {
			return;
		}
		Object value = getValueAt(row, column);
		if (value instanceof AbstractButton) {
			((AbstractButton) value).doClick();
		} else if (getColumnClass(column) == TreeTableModel.class) {
			TreePath path = tree.getPathForRow(row);
			Rectangle label = tree.getPathBounds(path);
			int x = e.getX() - getCellRect(row, column, false).x;
			if (x < label.x || e.getClickCount() == 2) {
				if (tree.isExpanded(path)) {
					tree.collapsePath(path);
				} else {
					tree.expandPath(path);
				}
			}
		}
	}

	@Override
	public void updateUI() {
		super.updateUI();
		if (tree != null) {
			tree.updateUI();
		}
	}

	/**
	 * The tree painted in the first column. paintedRow is the row of the cell being painted; the
	 * tree is given the full table height and moved up by that many rows before painting.
	 */
	private class TreeCell extends JTree implements TableCellRenderer {
		private int paintedRow;

		TreeCell(TreeTableModel model) {
			super(model);
			setRootVisible(false);
			setShowsRootHandles(true);
			setRowHeight(ROW_HEIGHT);
			setFont(JTreeTable.this.getFont());
		}

		@Override
		public void setBounds(int x, int y, int width, int height) {
			super.setBounds(x, 0, width, JTreeTable.this.getHeight());
		}

		@Override
		public void paint(Graphics g) {
			g.translate(0, -paintedRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			paintedRow = row;
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			return this;
		}
	}
}
