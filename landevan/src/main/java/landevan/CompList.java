/*
 * Keeps the list of known remote machines. Adding an entry drops older entries that share its id
 * or local address but differ from it, and reports whether the new entry was stored. Lookups
 * return null when nothing matches.
 */
package landevan;

import java.util.ArrayList;
import java.util.List;

import landevan.model.Comp;

public class CompList {

    List<Comp> comp_list = new ArrayList<Comp>();

    /**
     * Walks backward so that remove(i) does not shift entries not yet visited. A match on main_id,
     * address and name means comp is already known, and nothing is added. A match on id with a
     * changed address or name, or a different id at the same address, drops the old entry.
     * Example: A is known, then arrives with a new name; the old entry is removed, the new one is
     * added and the method returns true.
     */
    public boolean addComp(Comp comp) {
        boolean isRec = false;
        for (int i = comp_list.size() - 1; i >= 0; i--) {
            Comp c = comp_list.get(i);
            if (c.main_id.equals(comp.main_id)) {
                if (c.main_local_address.equals(comp.main_local_address) && c.name.equals(comp.name)) {
                    isRec = true;
                } else {
                    comp_list.remove(i);
                }
            } else if (c.main_local_address.equals(comp.main_local_address)) {
                comp_list.remove(i);
            }
        }
        if (isRec == false) {
            comp_list.add(comp);
        }
        return !isRec;
    }

    public void removeComp(String ip) {
        for (int i = comp_list.size() - 1; i >= 0; i--) {
            Comp c = comp_list.get(i);
            if (c.main_local_address.equals(ip)) {
                comp_list.remove(i);
            }
        }
    }

    public List<Comp> getList() {
        return comp_list;
    }

    public int size() {
        return comp_list.size();
    }

    public Comp get(int index) {
        Comp c = null;
        if (index >= 0 && index < comp_list.size()) {
            c = comp_list.get(index);
        }
        return c;
    }

    /**
     * Returns the last match, since the loop keeps overwriting c.
     */
    public Comp getMainAddress(String mainAddress) {
        Comp c = null;
        for (Comp comp : comp_list) {
            if (comp.main_local_address.equals(mainAddress)) {
                c = comp;
            }
        }
        return c;
    }

    /**
     * Only the argument is trimmed; stored names are compared as they are, case-sensitively.
     */
    public Comp getName(String name) {
        Comp c = null;
        name = name.trim();
        for (Comp comp : comp_list) {
            if (comp.name.equals(name)) {
                c = comp;
            }
        }
        return c;
    }
}
