/*
 * Adapts a tree of FileNode objects to a tree-table model. Each navigation call casts the Object
 * node to FileNode and delegates to it, and getValueAt maps a column index to one of the node's
 * display values. The root node given to the constructor also fixes the column set: a read-only
 * root reports only the name and size columns.
 */
package landevan.Component;

import java.util.ArrayList;

public class FileSystemModel extends AbstractTreeTableModel implements TreeTableModel {

	ArrayList<FileNode> fileList = new ArrayList<>();

	protected static String[] cNames = { "Name", "Size", "Modified", "" };
	protected static String[] cNames_read = { "Name", "Size" };

	protected static Class[] cTypes = { TreeTableModel.class, String.class, String.class, ImageButton.class };

	protected static Class[] cTypes_read = { TreeTableModel.class, String.class };
	public static final Integer ZERO = new Integer(0);

	FileNode node;

	public FileSystemModel(FileNode node) {
		super(node);
		this.node = node;
	}

	public int getChildCount(Object node) {
		FileNode h = (FileNode) node;
		return h.getChildCount();
	}

	public Object getChild(Object node, int i) {
		FileNode h = (FileNode) node;
		return h.getChildren().get(i);
	}

	public boolean isLeaf(Object node) {
		FileNode h = (FileNode) node;
		return h.isLeaf();
	}

	public int getColumnCount() {

		// Count and names follow the root passed to the constructor, not the node being shown: a
		// read-only root gives 2 columns, any other root gives 4.
		if (node.isIsReadOnly()) {
			return cNames_read.length;
		}
		return cNames.length;
	}

	public String getColumnName(int column) {

		if (node.isIsReadOnly()) {
			return cNames_read[column];
		}
		return cNames[column];

	}

	public Class getColumnClass(int column) {

		if (node.isIsReadOnly()) {
			return cTypes[column];
		}
		return cTypes[column];
	}

	/**
	 * Column 0 gives the name, 1 the size text, 2 the modify date and 3 the delete button; any
	 * other index, or a SecurityException from the node, yields null.
	 */
	public Object getValueAt(Object node, int column) {
		FileNode h = (FileNode) node;
		try {
			switch (column) {
			case 0:
				return h.getName();
			case 1:
				return h.getSizeString();
			case 2:
				return h.getModifyDate();
			case 3:
				return h.getButtonDelete();
			}
		} catch (SecurityException se) {
		}

		return null;
	}

};
