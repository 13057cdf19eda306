/*
 * Builds a 400x200 dialog with a message row and Minimize and Exit buttons, laid out like the
 * confirmation dialog. Unlike that dialog, the buttons get no listeners here, so it stays open
 * until handlers added through setOKAction or setCancelAction act.
 */
package landevan;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;

import javax.swing.border.EmptyBorder;

import landevan.Component.LinearLayout;
import landevan.Component.LandevanButton;
import landevan.Component.LandevanDialog;
import landevan.Component.LandevanLabel;

public class DialogExit extends LandevanDialog {

    LandevanButton okButton;
    LandevanButton cancelButton;
    LinearLayout mainLayout;
    LandevanLabel label;

    public DialogExit() {
        super(LandevanDialog.TYPE_NORMAL);
        setTitle("Confirmation");

        mainLayout = new LinearLayout(LinearLayout.VERTICAL);
        LinearLayout line1 = new LinearLayout(LinearLayout.HORIZONTAL);
        line1.setPreferredSize(new Dimension(390, 120));
        label = new LandevanLabel("");
        label.setBorder(new EmptyBorder(0, 10, 0, 10));
        label.setAlignment(LandevanLabel.ALIGN_CENTER);
        line1.addComponent(label, 1.0F);
        mainLayout.addComponent(line1, 0.0F);
        LinearLayout line2 = new LinearLayout(LinearLayout.HORIZONTAL);
        line2.setPreferredSize(new Dimension(390, 30));
        // Neither button has a listener of its own. What Exit and Minimize do comes only from the
        // caller's handlers.
        okButton = new LandevanButton("Exit");
        cancelButton = new LandevanButton("Minimize");
        line2.addComponent(cancelButton, 1.0F);
        line2.addComponent(okButton, 1.0F);
        mainLayout.addComponent(line2, 0.0F);
        addComponent(mainLayout);
        setSize(400, 200);
        setPreferredSize(new Dimension(400, 200));
        setVisible(false);
        setLocationRelativeTo(null);
    }

    /**
     * Text is wrapped in html/center so the label centres and wraps it, then the hidden dialog is
     * shown.
     */
    public void show(String msg) {
        label.setText("<html><center>" + msg + "</center></html>");
        setVisible(true);
    }

    /**
     * Attaches to the Exit button. Each call adds one more mouse listener.
     */
    public void setOKAction(MouseAdapter action) {
        okButton.addMouseListener(action);
    }

    public void setCancelAction(MouseAdapter action) {
        cancelButton.addMouseListener(action);
    }
}
