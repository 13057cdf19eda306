/*
 * Renders list cells by returning the list values themselves as components. CompItem and
 * CompItemList values are first switched between their selected and normal states to match the
 * selection.
 */
package landevan.Component;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ItemListCellRenderer implements ListCellRenderer<Object> {

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		if (value instanceof CompItem) {
			CompItem item = (CompItem) value;
			if (isSelected) {

				item.setState(CompItem.STATE_SELECTED);

			} else {

				item.setState(CompItem.STATE_NORMAL);

			}

		}
		else if (value instanceof CompItemList) {
			CompItemList item = (CompItemList) value;
			if (isSelected) {
				item.setState(CompItemList.STATE_SELECTED);

			} else {
				item.setState(CompItemList.STATE_NORMAL);
			}

		}
		// Each value must itself be a Component, or this cast throws ClassCastException; values of
		// other Component types are returned unchanged.
		return ((Component) value);
	}

}
