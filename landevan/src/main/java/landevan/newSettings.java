/*
 * Builds a settings dialog whose rows edit the device name, download folder, save mode,
 * visibility, window opacity and trusted or blocked device lists. The constructor only lays out
 * the controls and leaves the dialog hidden, so Show() must be called to load current values from
 * landevan.settingData and landevan.myProfile before the dialog appears. OK copies the controls back
 * into the same settings object through button_ok() and passes it to landevan.setSetting. The opacity
 * slider changes the window as it moves, before OK is pressed, so Cancel has to put the saved
 * opacity back.
 */
package landevan;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import landevan.Component.LinearLayout;
import landevan.Component.LandevanButton;
import landevan.Component.LandevanCheckbox;
import landevan.Component.LandevanComboxbox;
import landevan.Component.LandevanDialog;
import landevan.Component.LandevanLabel;
import landevan.Component.LandevanSlider;
import landevan.Component.LandevanTextField;
import landevan.model.SettingsData;

public class newSettings extends LandevanDialog{

    /**
     * One chooser is reused for every Browse click and limited to directories, so the path it
     * returns always names a folder.
     */
    JFileChooser fc = new JFileChooser();
    LinearLayout mainLayout;
    LandevanTextField edit_destination, edit_name;
    LandevanComboxbox combobox;
    LandevanCheckbox checkbox;
    /**
     * Show() and the slider listener use this reference without a null check, so it must be
     * non-null before the dialog is shown or the slider is moved.
     */
    Landevan landevan;
    LandevanSlider slider;

    public newSettings(Landevan landevan) {
        super(LandevanDialog.TYPE_NORMAL);
        setTitle("Settings");
        this.landevan = landevan;

        mainLayout = new LinearLayout(LinearLayout.VERTICAL);

        fc.setDialogTitle("Select Landevan Download Destination");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        //main view
        LinearLayout row = new LinearLayout(LinearLayout.HORIZONTAL);
        // Each row starts with a 120-pixel, right-aligned caption padded 5 pixels on the right;
        // rows without a caption use an empty label of the same size so their controls line up
        // with the captioned fields.
        LandevanLabel label = new LandevanLabel("Name");
        label.setSize(new Dimension(120, 30));
        label.setAlignment(LandevanLabel.ALIGN_RIGHT);
        label.setBorder(new EmptyBorder(0, 0, 0, 5));

        edit_name = new LandevanTextField();
        edit_name.setToolTipText("Device Name");
        
        row.addComponent(label, 0f);
        row.addComponent(edit_name, 1f);

        LinearLayout space = new LinearLayout(LinearLayout.HORIZONTAL);
        space.setSize(10, 5);
        row.addComponent(space, 0f);

        mainLayout.addComponent(row, 0f);

        row = new LinearLayout(LinearLayout.HORIZONTAL);
        row.setBorder(new EmptyBorder(5, 0, 0, 0));
        label = new LandevanLabel("Download Path");
        label.setSize(new Dimension(120, 30));
        label.setAlignment(LandevanLabel.ALIGN_RIGHT);
        label.setBorder(new EmptyBorder(0, 0, 0, 5));

        edit_destination = new LandevanTextField();
        edit_destination.setPreferredSize(new Dimension(385, 33));

        LandevanButton button = new LandevanButton("Browse");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //Handle open button action.
                fc.setCurrentDirectory(new File(edit_destination.getText()));
                int returnVal = fc.showOpenDialog(newSettings.this);

                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    edit_destination.setText(file.getPath());
                }
            }
        });

        row.addComponent(label, 0f);
        row.addComponent(edit_destination, 1f);
        row.addComponent(button, 0f);
        mainLayout.addComponent(row, 0f);


        row = new LinearLayout(LinearLayout.HORIZONTAL);
        label = new LandevanLabel("");
        label.setSize(new Dimension(120, 30));
        label.setAlignment(LandevanLabel.ALIGN_RIGHT);
        label.setBorder(new EmptyBorder(0, 0, 0, 5));
        row.setBorder(new EmptyBorder(5, 0, 0, 0));
        // The order of these entries is stored data: the selected index is saved as saveType and
        // Show() selects by saveType, so index 0 is a separate folder per download, 1 the device
        // folder and 2 the same folder. Reordering them changes what stored values mean.
        DefaultComboBoxModel saveTypes = new DefaultComboBoxModel<>();
        //Add the list of options to the model
        saveTypes.addElement("Save every download in separate folder");
        saveTypes.addElement("Save in device folder");
        saveTypes.addElement("Save in same folder");
        combobox = new LandevanComboxbox();
        combobox.setModel(saveTypes);
        combobox.setPreferredSize(new Dimension(385, 33));
        row.addComponent(label,0f);
        row.addComponent(combobox,0f);
        row.addComponent(new LandevanLabel(""),1f);
        mainLayout.addComponent(row,0f);

        row = new LinearLayout(LinearLayout.HORIZONTAL);
        label = new LandevanLabel("");
        label.setSize(new Dimension(120, 30));
        label.setAlignment(LandevanLabel.ALIGN_RIGHT);
        label.setBorder(new EmptyBorder(0, 0, 0, 5));
        row.setBorder(new EmptyBorder(5, 0, 0, 0));
        // The checkbox is stored inverted: checked means isInvisible is false, both in button_ok()
        // and in Show().
        checkbox = new LandevanCheckbox("Allow other device see me");
        row.addComponent(label,0f);
        row.addComponent(checkbox,0f);
        row.addComponent(new LandevanLabel(""),1f);
        mainLayout.addComponent(row,0f);
        
        row = new LinearLayout(LinearLayout.HORIZONTAL);
        row.setBorder(new EmptyBorder(5, 0, 0, 0));
        label = new LandevanLabel("Transparancy icon");
        label.setSize(new Dimension(120, 30));
        label.setAlignment(LandevanLabel.ALIGN_RIGHT);
        label.setBorder(new EmptyBorder(0, 0, 0, 5));
        row.addComponent(label, 0f);
        slider = new LandevanSlider();
        // Slider values are divided by 100 to give window opacity, so 75 gives 0.75; the minimum
        // of 30 keeps opacity set from here at 0.3 or above.
        slider.setMinimum(30);
        slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Opacity is applied on every change, before OK, and cancel() undoes it from the
                // saved alpha.
                newSettings.this.landevan.setOpacity(slider.getValue()/100f);
            }
        });
        row.addComponent(slider, 0f);
        row.addComponent(new LandevanLabel(""),1f);
        mainLayout.addComponent(row, 0f);
        
        row = new LinearLayout(LinearLayout.HORIZONTAL);
        row.setBorder(new EmptyBorder(5, 0, 0, 0));
        label = new LandevanLabel("");
        label.setSize(new Dimension(120, 30));
        label.setAlignment(LandevanLabel.ALIGN_RIGHT);
        label.setBorder(new EmptyBorder(0, 0, 0, 5));
        row.addComponent(label, 0f);
        LandevanButton buttonTrust = new LandevanButton("Trust Devices");
        buttonTrust.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                super.mouseClicked(evt);
                // true opens the trusted-device list; the Block Devices button below passes false
                // for the blocked list.
                newSettings.this.landevan.showUserList(true);
            }
        });
        
        row.addComponent(buttonTrust, 0f);
        row.addComponent(new LandevanLabel(""),1f);
        mainLayout.addComponent(row, 0f);
        
        row = new LinearLayout(LinearLayout.HORIZONTAL);
        row.setBorder(new EmptyBorder(5, 0, 0, 0));
        label = new LandevanLabel("");
        label.setSize(new Dimension(120, 30));
        label.setAlignment(LandevanLabel.ALIGN_RIGHT);
        label.setBorder(new EmptyBorder(0, 0, 0, 5));
        row.addComponent(label, 0f);
        LandevanButton buttonBlock = new LandevanButton("Block Devices");
        buttonBlock.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                super.mouseClicked(evt);
                newSettings.this.landevan.showUserList(false);
            }
        });
        
        row.addComponent(buttonBlock, 0f);
        row.addComponent(new LandevanLabel(""),1f);
        mainLayout.addComponent(row, 0f);
        
        //BUTTONS
        row = new LinearLayout(LinearLayout.HORIZONTAL);
        row.setBorder(new EmptyBorder(10, 0, 0, 0));
        LandevanButton about_button = new LandevanButton("About");
        about_button.setSize(150, 50);
        about_button.setBorder(new EmptyBorder(0, 20, 0, 30));
        about_button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                super.mouseClicked(evt);
                // A new About window is created on every click.
                new About().setVisible(true);
            }
        });
        
        LandevanButton ok_button = new LandevanButton("OK");
        ok_button.setSize(150, 50);
        ok_button.setBorder(new EmptyBorder(0, 0, 0, 30));

        LandevanButton cancel_button = new LandevanButton("Cancel");
        cancel_button.setSize(150, 50);
        cancel_button.setBorder(new EmptyBorder(0, 0, 0, 30));
        
        ok_button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                super.mouseClicked(evt);
                // Settings are written before the dialog hides.
                button_ok();
                setVisible(false);
            }
        });
        
        cancel_button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                super.mouseClicked(evt);
                // Only the opacity needs undoing here, because the other controls write nothing
                // until OK and Show() reloads them next time.
                cancel();
                setVisible(false);
            }
        });
        
        row.addComponent(about_button,0f);
        row.addComponent(new LinearLayout(LinearLayout.HORIZONTAL),1f);
        row.addComponent(cancel_button,0f);
        row.addComponent(ok_button,0f);
        mainLayout.addComponent(row, 0f);

        addComponent(mainLayout);
        // The dialog is 600 by 340, starts hidden and is centred on the screen; SAVE_TYPE_NO_FOLDER
        // is only a default until Show() selects the stored saveType.
        setSize(600, 340);
        setPreferredSize(new Dimension(600, 340));
        setVisible(false);
        setLocationRelativeTo(null);
        combobox.setSelectedIndex(SettingsData.SAVE_TYPE_NO_FOLDER);
    }

    /**
     * Restores the opacity that the slider may have changed, using the alpha still held in
     * settingData, which OK has not overwritten.
     */
    void cancel() {
        if (landevan != null) {
            landevan.setOpacity(landevan.settingData.getAlpha() / 100f);
        }
    }

    /**
     * Edits landevan.settingData in place. A name or path that is blank after trimming keeps its
     * previous value, but a non-blank one is stored untrimmed. Save type, visibility and alpha are
     * always overwritten. setSetting then receives the raw name text, which may be blank even when
     * data.name was kept.
     */
    void button_ok() {
        if (landevan != null) {
            SettingsData data = landevan.settingData;

            if (!edit_name.getText().trim().isEmpty()) {
                data.name = edit_name.getText();
            }

            if (!edit_destination.getText().trim().isEmpty()) {
                data.downloadPath = edit_destination.getText();
            }

            data.saveType = combobox.getSelectedIndex();

            data.isInvisible = !checkbox.isSelected();

            data.alpha = slider.getValue();
            
            landevan.setSetting(data, edit_name.getText());
        }
    }

    /**
     * The name comes from myProfile rather than settingData. saveType must be a valid index into
     * the three combo entries.
     */
    public void Show() {
        edit_destination.setText(landevan.settingData.downloadPath);
        edit_name.setText(landevan.myProfile.name);
        checkbox.setSelected(!landevan.settingData.isInvisible);
        combobox.setSelectedIndex(landevan.settingData.saveType);
        slider.setValue(landevan.settingData.getAlpha());
        setVisible(true);
    }
}
