/*
 * One row in the progress window for a single transfer: an icon, the sender name, a progress bar
 * with a "value / max" line and a remaining-time estimate, and a cancel button. The constructor
 * hands this row to its ProgressModel through setAdapter. Each call to Process() then redraws the
 * row from the model's status and value. Running and testing states update the bar and the
 * estimate, and other states show a fixed message. Cancel and finish ask the owning Progress to
 * remove the row; finish first plays a sound. The cancel button only calls CancelProcess on the
 * model and does not remove the row itself.
 */
package landevan;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import landevan.Component.ImageButton;
import landevan.Component.ImageView;
import landevan.Component.LinearLayout;
import landevan.Component.ProgressBar;
import landevan.Constant.ThemesColors;
import landevan.model.ProgressModel;

public class AdapterProgressList extends LinearLayout {

    private ImageView icon;
    ImageButton button_close;
    private JLabel label_name;
    private JLabel label_progress;
    private JLabel label_time;
    private ProgressBar progressBar;
    ProgressModel progress;
    Progress parent;
    long start_time;
    String time_progress;
    LinearLayout p_info, p_center;

    public AdapterProgressList(ProgressModel progress, Progress p) {
        super(LinearLayout.HORIZONTAL);
        parent = p;
        this.progress = progress;
        p_center = new LinearLayout(LinearLayout.VERTICAL);

        label_name = new JLabel(progress.comp.name);
        label_name.setFont(Themes.getFont(Font.PLAIN, 16f));
        label_name.setForeground(ThemesColors.FontTextColor());
        label_name.setBorder(new EmptyBorder(0, 0, 3, 0));

        progressBar = new ProgressBar();
        progressBar.setSize(10, 2);
        progressBar.setPreferredSize(new Dimension(10, 2));
        progressBar.setForegroundColor(ThemesColors.MainColor());
        progressBar.setBackgroundColor(ThemesColors.BgProgressBar());
        // The bounds are copied from the model here, and Process() re-reads max on every call, so
        // a total that changes later is picked up.
        progressBar.setMax(progress.max);
        progressBar.setMin(progress.min);

        label_progress = new JLabel("");
        label_progress.setFont(Themes.getFont(Font.PLAIN, 10f));
        label_progress.setForeground(ThemesColors.FontTextInfoColor());
        label_progress.setBorder(new EmptyBorder(1, 0, 0, 0));

        label_time = new JLabel("");
        label_time.setFont(Themes.getFont(Font.PLAIN, 10f));
        label_time.setForeground(ThemesColors.FontTextInfoColor());
        label_time.setBorder(new EmptyBorder(1, 0, 0, 0));

        p_info = new LinearLayout(LinearLayout.HORIZONTAL);
        p_info.addComponent(label_progress, 1f);
        p_info.addComponent(label_time, 0f);
        p_info.setBackground(Color.WHITE);

        p_center.addComponent(label_name, 1f);
        p_center.addComponent(progressBar, 0f);
        p_center.addComponent(p_info, 1f);
        p_center.setBackground(Color.WHITE);

        ImageView image_icon = new ImageView(progress.image);
        image_icon.setMargin(0, 10, 0, 10);

        button_close = new ImageButton(Func.readImageIconFromResource("delete.png"));
        button_close.setToolTipText("Cancel");

        button_close.setBorder(new EmptyBorder(10, 10, 10, 10));
        button_close.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AdapterProgressList.this.progress.CancelProcess();
            }

        });
        button_close.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                AdapterProgressList.this.progress.CancelProcess();
            }

        });
        // Hands this row to the model, so code holding the model can reach the row.
        progress.setAdapter(this);
        time_progress = "";
        addComponent(image_icon, 0f);
        addComponent(p_center, 1f);
        addComponent(button_close, 0f);
        setPreferredSize(new Dimension(600, 60));
        setMinimumSize(new Dimension(600, 60));
        setBackground(Color.WHITE);
        // Zero means no running update has been seen yet. Process() stores the real start time on
        // the first running or testing update, so time spent waiting for confirmation does not
        // count toward the speed.
        start_time = 0;

    }

    /**
     * Overrides Component.getParent with the covariant Progress type, returning the progress
     * window given to the constructor rather than the Swing container holding the row.
     */
    @Override
    public Progress getParent() {
        return parent;
    }

    /**
     * Branches on the model's status on each call; only start_time and time_progress carry over
     * between calls.
     */
    public void Process() {
        if (progress.status == ProgressModel.STATUS_RUN || progress.status == ProgressModel.STATUS_TESTING) {
            if (start_time == 0) {
                start_time = System.currentTimeMillis();
            }
            long c_post = progress.value;
            long c_time = System.currentTimeMillis();
            // Elapsed seconds since the first running update; speed is then measured in model
            // value units per second.
            float d_time = ((c_time - start_time) / 1000f);
            float speed = 1;
            time_progress = "";
            // The estimate needs both elapsed time and some progress, so on the first call d_time
            // is 0 and the time label stays empty. Example: a value of 5000 after 2 s gives a
            // speed of 2500. With max 20000, the remaining 15000 take 15000 / 2500 = 6 s, which
            // Func.TimeToString formats.
            if (d_time > 0 && c_post > 0) {
                speed = c_post / d_time;
                // A max of zero or less is treated as an unknown total, so no remaining time is
                // shown.
                if (progress.max > 0) {
                    long r_post = progress.max - c_post;
                    int time_s = Math.round(r_post / speed);
                    time_progress = Func.TimeToString(time_s);
                }
            }
            progressBar.setMax(progress.max);
            label_progress.setText(progress.getValue() + " / " + progress.getMax());
            label_time.setText(time_progress);
            System.out.println("Progress:" + String.valueOf(progress.value));
            progressBar.setValue(progress.value);

        } else if (progress.status == ProgressModel.STATUS_ASK) {
            label_progress.setText("Waiting for confirmation");
            label_time.setText("");
            label_progress.setVisible(true);
        } else if (progress.status == ProgressModel.STATUS_PREPARE) {
            label_progress.setText("Preparing ...");
            label_time.setText("");
        } else if (progress.status == ProgressModel.STATUS_ERROR) {
            label_progress.setText("Landevan error.");
            label_time.setText("");
        } else if (progress.status == ProgressModel.STATUS_FINISHING) {
            label_progress.setText("Finishing");
            label_time.setText("");
        } else if (progress.status == ProgressModel.STATUS_REJECT) {
            label_progress.setText("Landevan rejected by other device");
            label_time.setText("");
        } else if (progress.status == ProgressModel.STATUS_CANCEL) {
            parent.removeProcess(this);
        } else if (progress.status == ProgressModel.STATUS_FINISH) {
            Landevan.playSound(Landevan.SOUND_SINGLE);
            parent.removeProcess(this);
        }
    }
}
