/*
 * Adds table-style column metadata and per-node cell access to a Swing tree model, so that each
 * tree node supplies one row of column values.
 */
package landevan.Component;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel
{
    public int getColumnCount();

    public String getColumnName(int column);

    public Class getColumnClass(int column);

    public Object getValueAt(Object node, int column);

    public boolean isCellEditable(Object node, int column);

    public void setValueAt(Object aValue, Object node, int column);    
}
