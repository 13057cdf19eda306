package landevan;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.border.EmptyBorder;

import landevan.Component.ImageView;
import landevan.Component.LinearLayout;
import landevan.Component.LandevanButton;
import landevan.Component.LandevanDialog;
import landevan.Component.LandevanLabel;

public class About extends LandevanDialog {

    LandevanButton contactButton, cancelButton;
    LinearLayout mainLayout;
    LandevanLabel label;
    ImageView image;

    public About() {
        super(LandevanDialog.TYPE_NORMAL);
        setTitle("About");
        mainLayout = new LinearLayout(LinearLayout.VERTICAL);

        // The logo is read from a bundled resource named landevan.png.
        image = new ImageView(Func.readImageFromResource("landevan.png"));
        mainLayout.addComponent(image, 0f);

        label = new LandevanLabel("Landevan - File Messanger");
        label.setBorder(new EmptyBorder(10, 10, 0, 10));
        label.setAlignment(LandevanLabel.ALIGN_CENTER);
        mainLayout.addComponent(label, 0f);

        // The field label is reassigned here, so from now on it refers to the version line;
        // show(String) writes into this label, not into the title line.
        label = new LandevanLabel("Version " + Const.VERSION_STRING);
        label.setAlignment(LandevanLabel.ALIGN_CENTER);
        mainLayout.addComponent(label, 0f);

        LandevanLabel label1 = new LandevanLabel("Copyright © 2015, Example Studio");
        label1.setFontSize(12);
        label1.setAlignment(LandevanLabel.ALIGN_CENTER);
        mainLayout.addComponent(label1, 0f);

        label1 = new LandevanLabel("All rights reserved.");
        label1.setFontSize(12);
        label1.setAlignment(LandevanLabel.ALIGN_CENTER);
        mainLayout.addComponent(label1, 0f);

        LinearLayout line2 = new LinearLayout(LinearLayout.HORIZONTAL);
        line2.setBorder(new EmptyBorder(10, 0, 0, 0));
        // The button row gets a preferred size of 390 by 30 pixels inside the 400 by 250 dialog,
        // with 10 pixels of space above it.
        line2.setPreferredSize(new Dimension(390, 30));
        //create a "Contact Us" button
        contactButton = new LandevanButton("Contact Us");
        //if the button is clicked
        contactButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                contactUS();
            }
        });
        line2.addComponent(contactButton, 1f);
        mainLayout.addComponent(line2, 0f);
        addComponent(mainLayout);
        setSize(400, 250);
        setPreferredSize(new Dimension(400, 250));
        // The window starts hidden, and show(String) makes it visible; passing null to
        // setLocationRelativeTo centers it on the screen.
        setVisible(false);
        setLocationRelativeTo(null);
    }

    /**
     * Wraps msg in HTML center tags, so a long text wraps and stays centered inside the version
     * label.
     */
    public void show(String msg) {
        label.setText("<html><center>" + msg + "</center></html>");
        setVisible(true);
    }

    /**
     * Does nothing when the platform lacks the Desktop API. A failure to launch the handler or to
     * parse the mailto URI is only logged under the Landevan class logger; the user sees nothing.
     */
    void contactUS() {
        if (Desktop.isDesktopSupported()) {
            try {
                Desktop.getDesktop().browse(new URI(Const.SERVER_EMAIL));
            } catch (IOException ex) {
                Logger.getLogger(Landevan.class.getName()).log(Level.SEVERE, null, ex);
            } catch (URISyntaxException ex) {
                Logger.getLogger(Landevan.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
