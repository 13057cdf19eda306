/*
 * One row in the confirmation window for an incoming transfer, showing the sender name, the file
 * count, a "remember" checkbox and three buttons. Accept and reject turn into one of four reply
 * codes, depending on the checkbox. The code and this row's SendModel go to the owning
 * Confirmation, which answers the sender and removes the row. Detail asks the owner to open a
 * detail window for the same model.
 */
package landevan;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import landevan.Component.LinearLayout;
import landevan.Component.LandevanButton;
import landevan.Component.LandevanCheckbox;
import landevan.Component.LandevanLabel;
import landevan.model.Comp;
import landevan.model.SendModel;

public class AdapterConfirmaion extends LinearLayout {

    Confirmation parent;
    SendModel model;
    Comp comp;
    LandevanButton button_cancel, button_ok;
    JCheckBox remember;

    public AdapterConfirmaion(SendModel model, Confirmation confirm) {
        super(LinearLayout.VERTICAL);
        this.model = model;
        parent = confirm;
        if (model != null) {
            comp = model.comp;
        }
        // The text reads the sender name from model.comp and the size of the model's file list; a
        // sender "PC1" with 3 files reads "PC1 send 3 files, Accept ?".
        LandevanLabel label = new LandevanLabel(comp.name + " send " + String.valueOf(model.getFiles().size()) + " files, Accept ?");
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setFontSize(15);
        label.setBorder(new EmptyBorder(5, 0, 0, 0));
        addComponent(label, 1f);

        remember = new LandevanCheckbox("Remember my action");
        remember.setHorizontalAlignment(SwingConstants.CENTER);
        // This listener only relabels the buttons; accept() and reject() read the checkbox again
        // when a button is pressed, and that reading decides the reply.
        remember.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (remember.isSelected()) {
                    button_cancel.setText("Block");
                    button_ok.setText("Trust");
                } else {
                    button_cancel.setText("Reject");
                    button_ok.setText("Accept");
                }
            }

        });
        addComponent(remember, 1f);
        LinearLayout l1 = new LinearLayout(LinearLayout.HORIZONTAL);
        button_cancel = new LandevanButton("Reject");
        button_ok = new LandevanButton("Accept");
        LandevanButton button_detail = new LandevanButton("Detail");
        l1.addComponent(button_cancel, 0f);
        l1.addComponent(button_detail, 0f);
        l1.addComponent(button_ok, 0f);
        button_detail.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                detail();
            }
        });
        button_cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                reject();
            }
        });
        button_ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                accept();
            }
        });
        addComponent(l1, 1f);
        setPreferredSize(new Dimension(600, 80));
        setMinimumSize(new Dimension(600, 80));
    }

    /**
     * With the box ticked the sender is to be remembered as trusted (REPLY_TRUST); otherwise only
     * this transfer is accepted (REPLY_OK).
     */
    void accept() {
        if (remember.isSelected()) {
            parent.reply(Confirmation.REPLY_TRUST, model);
        } else {
            parent.reply(Confirmation.REPLY_OK, model);
        }
    }

    /**
     * Ticked gives REPLY_BLOCK and unticked gives REPLY_REJECT; both refuse the current transfer.
     */
    void reject() {
        if (remember.isSelected()) {
            parent.reply(Confirmation.REPLY_BLOCK, model);
        } else {
            parent.reply(Confirmation.REPLY_REJECT, model);
        }
    }

    void detail() {
        parent.showDetail(model);
    }

    public SendModel getModel() {
        return model;
    }

}
