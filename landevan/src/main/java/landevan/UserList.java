/*
 * Shows a borderless dialog, placed beside the main Landevan window, that lists devices under
 * category headers and opens SendDialog windows to send files to them. Device data comes from
 * landevan.service into deviceList through refreshList. refreshFilter then turns deviceList into the
 * mixed CategoryItem and CompItem rows of the shared list model, either as a search result or as
 * category sections. Device names used for sending are read back from that model, so they follow
 * the current filter. Each SendDialog opened here is kept in sendDialogs and gets the new name
 * list after every refreshList. The dialog hides itself when it loses activation.
 */
package landevan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import landevan.Component.CategoryItem;
import landevan.Component.CompItem;
import landevan.Component.ImageButton;
import landevan.Component.ImageView;
import landevan.Component.ItemListCellRenderer;
import landevan.Component.LinearLayout;
import landevan.Component.MyScrollPane;
import landevan.Component.LandevanButton;
import landevan.Component.LandevanDialog;
import landevan.Component.LandevanTextField;
import landevan.Constant.ThemesColors;
import landevan.model.Comp;

public class UserList extends LandevanDialog {
    LinearLayout controls;
    JList<CompItem> list;
    /**
     * Device lists indexed by category: entry i holds the devices shown under categoryList entry
     * i. Two lists are created, and refreshList refills only index 0.
     */
    ArrayList<ArrayList<Comp>> deviceList;
    /**
     * Category headers in display order; the constructor adds a single one, so the full rebuild in
     * refreshFilter shows only deviceList index 0.
     */
    ArrayList<CategoryItem> categoryList;
    int posX, posY;
    int counter;
    ArrayList<SendDialog> sendDialogs;
    LandevanTextField searchField;
    /**
     * Filter text from the last refreshFilter call; an empty value equal to the new text makes
     * refreshFilter update rows in place instead of rebuilding the model.
     */
    String searchText;
    /**
     * Raw model holding both CategoryItem headers and CompItem rows, so every reader checks the
     * element type before casting.
     */
    DefaultListModel model = new DefaultListModel();
    ItemListCellRenderer render = new ItemListCellRenderer();
    MyScrollPane scrollBar;
    JLabel emptyLabel;
    public Landevan landevan;

    public UserList(Landevan landevan) {
        super(TYPE_NO_HEADER);
        this.landevan = landevan;
        counter = 0;
        deviceList = new ArrayList<>();
        deviceList.add(new ArrayList<Comp>());
        deviceList.add(new ArrayList<Comp>());
        categoryList = new ArrayList<>();
        categoryList.add(new CategoryItem("Device List"));

        emptyLabel = new JLabel("No Device on List", JLabel.CENTER);
        emptyLabel.setFont(Themes.getFont(Font.PLAIN, 18));
        emptyLabel.setForeground(Color.GRAY);
        this.setSize(350, 500);
        this.setUndecorated(true);
        init(getContentPane());
        sendDialogs = new ArrayList<>();
    }

    /**
     * Collects distinct device names from the CompItem rows now in the model, keeping first-seen
     * order. Rows hidden by a search or a closed category are not included, and an empty model
     * yields an empty list.
     */
    private ArrayList<String> getDeviceName() {
        ArrayList<String> names = new ArrayList<>();

        for (int i = 0; i < model.size(); i++) {
            if (model.get(i) instanceof CompItem) {
                CompItem item = (CompItem) model.get(i);
                if (!names.contains(item.getDeviceName())) {
                    names.add(item.getDeviceName());
                }
            }
        }
        return names;
    }

    /**
     * Pushes the current model's device names to each SendDialog opened so far, so their device
     * choices follow the latest refresh.
     */
    private void SyncDeviceName() {
        SendDialog sendDialog = null;
        ArrayList<String> devices = getDeviceName();
        if (sendDialogs != null && sendDialogs.size() > 0) {
            for (int i = 0; i < sendDialogs.size(); i++) {
                sendDialog = sendDialogs.get(i);
                sendDialog.setDevices(devices);
            }
        }
    }

    /**
     * Opens a new SendDialog preloaded with the visible device names. dest and files may be null:
     * the Send button passes both as null and a double-click passes no files. The dialog is
     * registered in sendDialogs so later refreshList calls update its device names.
     */
    private void send(String[] dest, File[] files) {
        SendDialog sendDialog = new SendDialog(this);
        sendDialog.setDevices(getDeviceName());
        sendDialog.addDestination(dest);
        sendDialogs.add(sendDialog);
        sendDialog.show();
        sendDialog.addFiles(files);
    }

    /**
     * Positions the dialog next to the main window and shows it. It then clears the search,
     * rebuilds the rows and asks the service to refresh its devices.
     */
    public void Show() {
        Point p = landevan.getLocationOnScreen();
        int w = this.getWidth();
        int h = this.getHeight();
        // Places the dialog left of the main window with a 10 px gap when there is room (left edge
        // at least dialog width plus 50), otherwise to its right. With width 350 and the main
        // window at x 500, 500 >= 400, so x1 = 500 - 350 - 10 = 140.
        int x1 = (p.x >= w + 50) ? p.x - w - 10 : p.x + landevan.getWidth() + 10;
        // Aligns the dialog's bottom with the main window's bottom when that bottom is at least
        // dialog height plus 50, otherwise puts it 10 px from the top. With height 500 and a main
        // window at y 300 that is 300 tall, 600 >= 550, so y1 = 300 - 500 + 300 = 100 and the
        // dialog ends at 600.
        int y1 = (p.y + landevan.getHeight() >= h + 50) ? p.y - h + landevan.getHeight() : 10;
        this.setLocation(x1, y1);
        this.setVisible(true);
        this.requestFocus();
        // Clearing the field fires the document listener only if it had text; the explicit
        // refreshFilter("") after it also covers a field that was already empty.
        searchField.setText("");
        refreshFilter("");
        refresh();
    }

    public void Hide() {
        this.setVisible(false);
    }

    /**
     * Builds four GridBag rows: header, search bar, scrolling device list and button bar. Only the
     * list row has vertical weight, so it takes all extra height. It must run after the
     * constructor creates deviceList and categoryList, because it ends by filling the model.
     */
    void init(Container pane) {
        GridBagConstraints c = new GridBagConstraints();
        pane.setLayout(new GridBagLayout());

        //HEADER
        JPanel header = new JPanel();
        header.setLayout(new BorderLayout());
        header.setBackground(ThemesColors.MainColor());
        header.setPreferredSize(new Dimension(350, 40));
        //TITLE
        JLabel title = new JLabel("Landevan");
        title.setFont(Themes.getFontTitle(Font.PLAIN, 14));
        title.setForeground(ThemesColors.FontTitleColor());
        title.setHorizontalAlignment(JLabel.CENTER);
        title.setBorder(new EmptyBorder(0, 35, 0, 0));
        header.add(title, BorderLayout.CENTER);
        //SETTINGS BUTTON
        ImageButton settings = new ImageButton(Func.readImageIconFromResource("setting_normal.png"));
        settings.setPressedIcon(new ImageIcon(Func.readImageFromResource("setting_mouseover.png")));
        settings.setBorder(new EmptyBorder(10, 10, 10, 10));
        settings.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                landevan.showSettings();
            }
        });
        header.add(settings, BorderLayout.EAST);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = 0;
        c.gridx = 0;
        c.gridy = 0;
        pane.add(header, c);

        //SEARCHABLE
        LinearLayout searchPanel = new LinearLayout(LinearLayout.HORIZONTAL);
        searchPanel.setBackground(Color.WHITE);
        searchField = new LandevanTextField("Search");
        searchField.setFont(Themes.getFont(Font.PLAIN, 14));
        searchField.setBorder(new EmptyBorder(10, 5, 10, 5));
        // Every edit to the search text re-filters the list at once.
        searchField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                refreshFilter(searchField.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                refreshFilter(searchField.getText());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                refreshFilter(searchField.getText());
            }
        });

        ImageView imageView = new ImageView(Func.readImageFromResource("search.png"));
        JPanel iconPanel = new JPanel();
        iconPanel.add(imageView);
        iconPanel.setOpaque(false);
        iconPanel.setBorder(new EmptyBorder(7, 0, 0, 0));
        ImageButton btn_clear = new ImageButton(Func.readImageIconFromResource("delete.png"));
        btn_clear.setBorder(new EmptyBorder(5, 5, 0, 5));
        btn_clear.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                searchField.setText("");
            }
        });
        ImageButton btn_refresh = new ImageButton(Func.readImageIconFromResource("Loading_Arrows_16.png"));
        btn_refresh.setBorder(new EmptyBorder(5, 5, 0, 5));
        btn_refresh.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only asks the service to refresh; this method itself does not change the rows.
                refresh();
            }
        });
        searchPanel.addComponent(iconPanel, 0f);
        searchPanel.addComponent(searchField, 1f);
        searchPanel.addComponent(btn_clear, 0f);
        searchPanel.addComponent(btn_refresh, 0f);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = 0;
        c.gridx = 0;
        c.gridy = 1;
        pane.add(searchPanel, c);

        //LIST
        list = new JList(model);

        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setLayoutOrientation(JList.VERTICAL);
        list.setVisibleRowCount(-1);
        list.setBackground(Color.WHITE);
        list.setCellRenderer(render);
        list.setFocusable(false);
        list.setDragEnabled(true);
        // Lets the list export the marked device names as text and accept files dropped from
        // outside, which opens a SendDialog for them.
        list.setTransferHandler(new TransferHandler() {
            private int[] indices = null;

            @Override
            public boolean canImport(TransferSupport info) {
                // Only file-list drops are accepted; text, including this list's own exported
                // names, is refused.
                if (!info.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
                    return false;
                else
                    return true;
            }

            @Override
            protected Transferable createTransferable(JComponent c) {
                // Builds "landevan:" followed by each CompItem whose own selected flag is set, each
                // with a "; " separator. Devices A and B marked give "landevan:A; B; ". Rows are read
                // from the model, not from the JList selection.
                String data_pas = "landevan:";
                for (int i = 0; i < model.size(); i++) {
                    if (model.get(i) instanceof CompItem) {
                        CompItem item = (CompItem) model.get(i);
                        if (item.isSelected()) {
                            data_pas = data_pas + item.getDeviceName() + "; ";
                        }
                    }
                }
                return new StringSelection(data_pas);
            }

            @Override
            public int getSourceActions(JComponent c) {
                return TransferHandler.COPY;
            }

            @Override
            public boolean importData(TransferHandler.TransferSupport info) {
                boolean isAccepted = true;
                // Pasted data is refused; only drag-and-drop reaches the send path.
                if (!info.isDrop()) {
                    isAccepted = false;
                }
                if (isAccepted && !info.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    displayDropLocation("List doesn't accept a drop of this type.");
                    isAccepted = false;
                }

                if (isAccepted) {
                    /* Check for insert location */
                    JList.DropLocation dl = (JList.DropLocation) info.getDropLocation();
                    int index = dl.getIndex();

                    /* Get the dropped files. */
                    List<File> data;
                    Transferable t = info.getTransferable();
                    try {
                        // A failed read of the dropped files rejects the drop.
                        data = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
                    } catch (Exception e) {
                        return false;
                    }
                    if (data != null && data.size() > 0) {
                        for (File file : data) {
                        }
                        // Dropping on a device row sends the files to that device. A header row or
                        // an index outside the model opens SendDialog with the files and no destination.
                        if (index >= 0 && index < model.size() && model.get(index) instanceof CompItem) {
                            CompItem item = (CompItem) model.get(index);
                            if (item != null) {
                                String to = item.getDeviceName();
                                send(new String[]{to}, data.toArray(new File[0]));
                            } else {
                                isAccepted = false;
                            }
                        } else {
                            send(null, data.toArray(new File[0]));
                        }
                    }
                }

                return isAccepted;
            }


            private void displayDropLocation(String string) {
            }

            @Override
            protected void exportDone(JComponent source, Transferable data, int action) {
                super.exportDone(source, data, action);
            }
        });
        // USE_SELECTION makes the row under the cursor the drop index that importData reads.
        list.setDropMode(DropMode.USE_SELECTION);
        list.setBorder(new EmptyBorder(0, 0, 0, 0));
        // A click on a header toggles it through ClickEvent and re-runs the filter with the
        // current text, so the header's rows are shown or removed. A double click on a device row
        // opens SendDialog addressed to that device with no files.
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                JList list = (JList) evt.getSource();
                int index = list.locationToIndex(evt.getPoint());
                if (model.get(index) instanceof CategoryItem) {
                    CategoryItem item = (CategoryItem) model.get(index);
                    item.ClickEvent();
                    // With empty search text this reaches the in-place branch of refreshFilter,
                    // which honours the header's open state.
                    refreshFilter(searchText);
                } else if (model.get(index) instanceof CompItem && evt.getClickCount() >= 2) {
                    send(new String[]{((CompItem) model.get(index)).getDeviceName()}, null);
                }
                list.repaint();
            }
        });
        scrollBar = new MyScrollPane(list);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        c.gridx = 0;
        c.gridy = 2;
        pane.add(scrollBar, c);


        controls = new LinearLayout(LinearLayout.HORIZONTAL);
        LandevanButton open = new LandevanButton("Open Folder");
        controls.addComponent(open, 1f);
        open.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                landevan.openFolder();
            }
        });
        LandevanButton send = new LandevanButton("Send");
        send.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // No destination and no files: both are chosen in the new SendDialog.
                send(null, null);
            }
        });
        controls.addComponent(send, 1f);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = 0;
        c.gridx = 0;
        c.gridy = 3;
        pane.add(controls, c);


        addWindowListener(new WindowListener() {
            @Override
            public void windowOpened(WindowEvent e) {

            }

            @Override
            public void windowClosing(WindowEvent e) {

            }

            @Override
            public void windowClosed(WindowEvent e) {

            }

            @Override
            public void windowIconified(WindowEvent e) {

            }

            @Override
            public void windowDeiconified(WindowEvent e) {

            }

            @Override
            public void windowActivated(WindowEvent e) {

            }

            @Override
            public void windowDeactivated(WindowEvent e) {
                // The list hides as soon as another window takes activation, so it acts like a
                // popup.
                Hide();
            }
        });
        // Fills the model once at construction. deviceList is still empty, so only the category
        // header appears, and searchText becomes empty.
        refreshFilter("");
    }

    /**
     * Replaces the devices with the service's current list, re-applies the search text and updates
     * the open send dialogs. Both lists are cleared first so stale devices do not remain.
     */
    public void refreshList(CompList list) {
        deviceList.get(0).clear();
        deviceList.get(1).clear();
        for (Comp c : landevan.service.list.getList()) {
            deviceList.get(0).add(c);
        }
        refreshFilter(searchField.getText());
        // Runs after the filter because device names are read from the rebuilt model.
        SyncDeviceName();
    }

    /**
     * Rebuilds the model in one of three ways. Non-empty text gives a locked search section. Empty
     * text that repeats the previous call gives an in-place refresh honouring header open states.
     * Otherwise every category is rebuilt with all its devices.
     */
    public void refreshFilter(String text) {
        if (text != null && !text.isEmpty()) {
            model.removeAllElements();
            CategoryItem category = new CategoryItem("Search : " + text, CategoryItem.STATE_LOCK);
            model.addElement(category);
            for (int i = 0; i < deviceList.get(0).size(); i++) {
                // Matching is a case-sensitive substring test on the device name.
                if (deviceList.get(0).get(i).name.contains(text)) {
                    model.addElement(new CompItem(deviceList.get(0).get(i), category));
                }
            }
        } else {
            // Same empty text as the previous call: keep the existing header rows and only replace
            // the device rows under them.
            if (searchText != null && searchText.equals(text)) {
                //filter out all except of CategoryItem
                for (int i = model.size() - 1; i >= 0; i--) {
                    if (!(model.get(i) instanceof CategoryItem)) {
                        model.removeElementAt(i);
                    }
                }
                int c_cat = 0;
                //add new items
                for (int i = 0; i < model.size(); i++) {
                    if (model.get(i) instanceof CategoryItem) {
                        CategoryItem category = (CategoryItem) model.get(i);
                        if (category.isOpen() && deviceList.size() > c_cat && deviceList.get(c_cat) != null && deviceList.get(c_cat).size() > 0) {
                            ArrayList<Comp> d_list = deviceList.get(c_cat);
                            for (int j = d_list.size() - 1; j >= 0; j--) {
                                // Inserting each device at i + 1 from the last one down leaves
                                // them in list order. For [A, B], B goes in first and A then lands
                                // before it, giving header, A, B.
                                model.add(i + 1, new CompItem(d_list.get(j), category));
                            }
                        }
                        c_cat++;
                    }
                }
            } else {
                // Full rebuild: each header from categoryList followed by all of its devices,
                // without checking whether the header is open.
                model.removeAllElements();
                for (int i = 0; i < categoryList.size(); i++) {
                    CategoryItem category = categoryList.get(i);
                    model.addElement(category);
                    if (deviceList.size() > i && deviceList.get(i) != null && deviceList.get(i).size() > 0) {
                        ArrayList<Comp> d_list = deviceList.get(i);
                        for (int j = 0; j < d_list.size(); j++) {
                            model.addElement(new CompItem(d_list.get(j), category));
                        }
                    }
                }
            }
        }

        // Recorded last so the next call can compare its text with this one.
        searchText = text;
    }

    void refresh() {
        landevan.service.refresh();
    }
}
