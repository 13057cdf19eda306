/*
 * Shows a centered borderless dialog listing the devices a DB session stores as trusted or as
 * blocked. It has a search filter and a Remove button that resets the status of marked devices.
 * Show must be called before any reload, since it supplies the session and the trust-or-block mode
 * that refreshList passes to session.getComp. refreshList copies those devices into deviceList,
 * and refreshFilter turns them into CompItemList rows. refreshFilter shows a gray empty message
 * instead of the scroll pane when no device row results. Remove writes DB.STATUS_NONE for each
 * marked row and reloads.
 */
package landevan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import landevan.Component.CategoryItem;
import landevan.Component.CompItem;
import landevan.Component.CompItemList;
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

public class UserListBlockTrust extends LandevanDialog {
    JPanel controls;
    JList<CompItem> list;
    /**
     * Devices loaded from the session for the current mode; refreshList replaces them and
     * refreshFilter reads them.
     */
    ArrayList<Comp> deviceList;
    int posX, posY;
    int counter;
    ArrayList<SendDialog> sendDialogs;
    LandevanTextField searchField;
    String searchText;
    DefaultListModel model = new DefaultListModel();
    ItemListCellRenderer render = new ItemListCellRenderer();
    boolean isTrust = true;//if true -> trust, false -> block
    /**
     * Set only by Show. refreshList and Remove both use it, so they need an earlier Show with a
     * non-null session.
     */
    DB session;
    JLabel title;
    JLabel emptyLabel;
    /**
     * Holds either the scroll pane or emptyLabel, switched by refreshFilter.
     */
    LinearLayout main;
    MyScrollPane scrollBar;

    public UserListBlockTrust() {
        super(TYPE_NO_HEADER);
        counter = 0;
        deviceList = new ArrayList<>();
        main = new LinearLayout(LinearLayout.VERTICAL);

        emptyLabel = new JLabel("No Device on List", JLabel.CENTER);
        emptyLabel.setFont(Themes.getFont(Font.PLAIN, 18));
        emptyLabel.setForeground(Color.GRAY);
        this.setSize(350, 500);
        this.setUndecorated(true);
        // init runs while isTrust still has its default true, so the title reads Trust Devices
        // until Show sets it.
        init(getContentPane());
        sendDialogs = new ArrayList<>();
    }

    private void test() {
        deviceList.add(new Comp("D 1"));
        deviceList.add(new Comp("D 2"));
        deviceList.add(new Comp("D 3"));
        deviceList.add(new Comp("D 4"));
        deviceList.add(new Comp("conclusions"));
        deviceList.add(new Comp("likely"));
        deviceList.add(new Comp("depending"));
        deviceList.add(new Comp("factors"));
        deviceList.add(new Comp("range"));
        deviceList.add(new Comp("non-edgy"));
    }

    /**
     * Collects distinct device names from model rows that are CompItem instances, keeping
     * first-seen order.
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
     * Sets the mode and retitles the header, centers the dialog on screen and shows it, then
     * clears the search and reloads from the session. A null session keeps the one from an earlier
     * call.
     */
    public void Show(DB session, boolean isTrust) {
        this.isTrust = isTrust;
        if (session != null) this.session = session;
        if (isTrust) {
            title.setText("Trust Devices");
        } else {
            title.setText("Block Devices");
        }
        this.setLocationRelativeTo(null);
        this.setVisible(true);
        this.requestFocus();
        // Clearing the text may already re-filter the old devices through the document listener;
        // refreshList right after loads the current ones.
        searchField.setText("");
        refreshList();
    }

    public void Hide() {
        this.setVisible(false);
    }

    /**
     * Lays out header, search bar, list area and button bar in four GridBag rows; only the list
     * area has vertical weight.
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
        if (isTrust) {
            title = new JLabel("Trust Devices");
        } else {
            title = new JLabel("Block Devices");
        }
        title.setFont(Themes.getFontTitle(Font.PLAIN, 14));
        title.setForeground(ThemesColors.FontTitleColor());
        title.setHorizontalAlignment(JLabel.CENTER);
        title.setBorder(new EmptyBorder(0, 35, 0, 0));
        header.add(title, BorderLayout.CENTER);
        //CLOSE BUTTON
        ImageButton close = new ImageButton(Func.readImageIconFromResource("clear5.png"));
        close.setBorder(new EmptyBorder(10, 10, 10, 10));
        close.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only hides the dialog; its contents stay until the next Show reloads them.
                setVisible(false);
            }
        });
        header.add(close, BorderLayout.EAST);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = 0;
        c.gridx = 0;
        c.gridy = 0;
        pane.add(header, c);

        //SEARCHABLE
        JPanel searchPanel = new JPanel();
        searchPanel.setBackground(Color.WHITE);
        searchPanel.setLayout(new BorderLayout());
        searchField = new LandevanTextField("Search");
        searchField.setFont(Themes.getFont(Font.PLAIN, 14));
        searchField.setBorder(new EmptyBorder(10, 5, 10, 5));
        // Each edit re-filters the loaded devices without going back to the session.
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
        searchPanel.add(searchField, BorderLayout.CENTER);
        ImageView imageView = new ImageView(Func.readImageFromResource("search.png"));
        JPanel iconPanel = new JPanel();
        iconPanel.add(imageView);
        iconPanel.setOpaque(false);
        iconPanel.setBorder(new EmptyBorder(7, 0, 0, 0));
        searchPanel.add(iconPanel, BorderLayout.WEST);
        ImageButton btn_clear = new ImageButton(Func.readImageIconFromResource("delete.png"));
        btn_clear.setBorder(new EmptyBorder(5, 5, 0, 5));
        btn_clear.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                searchField.setText("");
            }
        });
        searchPanel.add(btn_clear, BorderLayout.EAST);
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
        list.setBorder(new EmptyBorder(0, 0, 0, 0));

        scrollBar = new MyScrollPane(list);
        // The scroll pane sits inside main so refreshFilter can swap it with the empty label
        // without touching the outer layout.
        main.addComponent(scrollBar, 1f);
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        c.gridx = 0;
        c.gridy = 2;
        pane.add(main, c);

        //CONTROLS
        controls = new JPanel();
        controls.setLayout(new BorderLayout());
        LandevanButton removeButton = new LandevanButton("Remove");
        controls.setLayout(new BorderLayout());
        controls.add(removeButton, BorderLayout.LINE_START);
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Scans every row and reloads once at the end, and only if at least one marked
                // device was reset.
                boolean isChange = false;
                for (int i = 0; i < model.getSize(); i++) {
                    // the search header is a CategoryItem and is skipped
                    if (!(model.get(i) instanceof CompItemList)) {
                        continue;
                    }
                    CompItemList item = (CompItemList) model.get(i);
                    if (item.isSelected()) {
                        session.RememberComp(item.getComp(), DB.STATUS_NONE);
                        isChange = true;
                    }
                }
                if (isChange) {
                    refreshList();
                }
            }
        });
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = 0;
        c.gridx = 0;
        c.gridy = 3;
        pane.add(controls, c);

        // At construction deviceList is empty, so this shows the empty label.
        refreshFilter("");
    }

    /**
     * Reloads deviceList from the session for the current mode and re-applies the current search
     * text. session must already be set by Show, or the getComp call fails with a
     * NullPointerException.
     */
    public void refreshList() {
        deviceList.clear();
        for (Comp c : session.getComp(isTrust)) {
            deviceList.add(c);
        }
        refreshFilter(searchField.getText());
    }

    /**
     * Rebuilds the model. With text, it adds a locked search header plus the devices whose name
     * contains the text (case-sensitive); without text, it adds every device. Only device rows are
     * counted, so a search with no matches still shows the empty label even though the header row
     * exists.
     */
    public void refreshFilter(String text) {
        int count = 0;
        if (text != null && !text.isEmpty()) {
            model.removeAllElements();
            CategoryItem category = new CategoryItem("Search : " + text, CategoryItem.STATE_LOCK);
            model.addElement(category);
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).name.contains(text)) {
                    CompItemList c = new CompItemList(deviceList.get(i));
                    count++;
                    model.addElement(c);
                }
            }
        } else {
            model.removeAllElements();
            for (int i = 0; i < deviceList.size(); i++) {
                CompItemList c = new CompItemList(deviceList.get(i));
                count++;
                model.addElement(c);
            }
        }
        //EMPTY LIST CHECK
        main.removeAll();
        if (count == 0) {
            main.addComponent(emptyLabel, 1f);
        } else {
            main.addComponent(scrollBar, 1f);
        }
        main.revalidate();
        main.repaint();
        searchText = text;
    }
}
