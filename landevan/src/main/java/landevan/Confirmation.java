/*
 * Window placed near the top-right of the screen that lists pending incoming transfers, one
 * AdapterConfirmaion row per SendModel. addConfirmation adds rows, and reply or removeProcess
 * removes them. After each change the height is set to 80 pixels per row plus 30, and the window
 * hides when its last row is removed. reply sends the answer on a background thread; accept and
 * trust also tell the local service to accept the session. Trust and block also store the sender's
 * status through the session.
 */
package landevan;

import java.awt.Dimension;
import java.util.ArrayList;

import landevan.Component.LinearLayout;
import landevan.Component.LandevanDialog;
import landevan.model.SendModel;

public class Confirmation extends LandevanDialog {

    /**
     * Reply codes passed from the rows to reply(); they are only compared locally, and the answer
     * sent over the network uses ServiceCom codes.
     */
    public static int REPLY_OK = 1;
    public static int REPLY_REJECT = 2;
    public static int REPLY_TRUST = 3;
    public static int REPLY_BLOCK = 4;

    LinearLayout mainLayout;
    ArrayList<AdapterConfirmaion> arrayList;
    Landevan landevan;

    public Confirmation(Landevan landevan) {
        super(LandevanDialog.TYPE_SMALL_NO_ATTRIBUTE);
        this.landevan = landevan;
        setTitle("Confirmation");
        mainLayout = new LinearLayout(LinearLayout.VERTICAL);
        arrayList = new ArrayList<>();
        addComponent(mainLayout);
        setSize(300, 30);
        setPreferredSize(new Dimension(300, 30));
        Dimension d = Func.getScreenResolution();
        // Places the window's right edge 30 pixels left of the screen's right edge and its top 75
        // pixels down.
        int left = d.width - 30 - this.getWidth();
        setLocation(left, 75);
    }

    /**
     * The position is computed again on each show from the current width and the screen
     * resolution.
     */
    public void Show() {
        this.setVisible(true);
        Dimension d = Func.getScreenResolution();
        int left = d.width - 30 - this.getWidth();
        setLocation(left, 75);
    }

    public void Hide() {
        this.setVisible(false);
    }

    public void addConfirmation(SendModel model) {
        AdapterConfirmaion adapter = new AdapterConfirmaion(model, this);
        arrayList.add(adapter);
        mainLayout.addComponent(adapter, 0f);
        Dimension d = new Dimension();
        d.width = this.getWidth();
        // Example: three pending rows give 80 * 3 + 30 = 270 pixels; the width stays as it was.
        d.height = 80 * arrayList.size() + 30;
        this.setSize(d);
        this.setPreferredSize(d);
        Show();
    }

    public void showDetail(SendModel model) {
        SendDetail detail = new SendDetail(this);
        detail.setData(model);
        detail.setVisible(true);
    }

    /**
     * The network send runs on a new thread, so the calling button handler is not held up by the
     * connection timeout. The row is removed at once on the calling thread, possibly before the
     * answer has gone out.
     */
    public void reply(final int reply, final SendModel model) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                String data = "";

                //comunica reply
                if (reply == REPLY_OK) {
                    data = ServiceCom.REPLY_ACCEPT + "," + model.session;
                    if (landevan != null) {
                        landevan.service.acceptSession(model);
                    }
                } else if (reply == REPLY_REJECT) {
                    data = ServiceCom.REPLY_REJECT + "," + model.session;
                } else if (reply == REPLY_TRUST) {
                    data = ServiceCom.REPLY_ACCEPT + "," + model.session;
                    if (landevan != null) {
                        landevan.service.acceptSession(model);
                        landevan.session.RememberComp(model.comp, DB.STATUS_TRUST);
                    }
                } else if (reply == REPLY_BLOCK) {
                    data = ServiceCom.REPLY_REJECT + "," + model.session;
                    if (landevan != null) {
                        landevan.session.RememberComp(model.comp, DB.STATUS_BLOCK);
                    }
                }
                // data stays empty for an unknown reply code, and then nothing is sent.
                if (!data.isEmpty()) {
                    Comunication.sendTCPString(model.comp.main_local_address, ServiceCom.COM_TYPE_REPLY_ASK, data);
                }
            }
        };
        thread.start();
        removeProcess(model);
    }

    /**
     * Matches rows by session string; if several rows share a session, only the last one found is
     * removed.
     */
    public void removeProcess(SendModel model) {
        AdapterConfirmaion selected = null;
        for (AdapterConfirmaion adapter : arrayList) {
            SendModel model1 = adapter.model;
            if (model1 != null) {
                if (model1.session.equals(model.session)) {
                    selected = adapter;
                }
            }
        }
        if (selected != null) {
            removeProcess(selected);
        }
    }

    public void removeProcess(AdapterConfirmaion adapter) {
        arrayList.remove(adapter);
        mainLayout.remove(adapter);
        // Hides before resizing, so after the last row goes the hidden window is left at the
        // 30-pixel height.
        if (arrayList.isEmpty()) {
            Hide();
        }
        Dimension d = new Dimension();
        d.width = this.getWidth();
        d.height = 80 * arrayList.size() + 30;
        this.setSize(d);
        this.setPreferredSize(d);
    }
}
