/*
 * Stacks one AdapterProgressList row per transfer in a small dialog anchored near the bottom-right
 * of the screen, growing upward as rows are added and shrinking as they are removed. addProcess
 * adds the row, resizes and shows the dialog, starts a polling thread when the first row appears,
 * then starts the ProgressModel. That thread calls Process on every row each 500 ms until no rows
 * remain. setReply forwards a reply to the rows whose model matches a session.
 */
package landevan;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.logging.Level;
import java.util.logging.Logger;

import landevan.Component.LinearLayout;
import landevan.Component.LandevanDialog;
import landevan.model.ProgressModel;

public class Progress extends LandevanDialog {

  LinearLayout mainLayout;
  /**
   * Anchor 50 px above the screen bottom and 30 px in from the right edge; Show recomputes it.
   */
  int bottom;
  int left;
  Thread thread;
  public Landevan landevan;

  public Progress(Landevan landevan) {
    super(TYPE_SMALL_NO_ATTRIBUTE);
    this.landevan = landevan;
    setTitle("PLUNGing ...");
    mainLayout = new LinearLayout(LinearLayout.VERTICAL);
    addComponent(mainLayout);

    setSize(300, 30);
    setPreferredSize(new Dimension(300, 30));
    Dimension d = Func.getScreenResolution();

    bottom = d.height - 50;
    left = d.width - 30 - getWidth();
    setLocation(left, bottom - getHeight());
  }

  /**
   * The loop ends once no rows remain, and addProcess starts a new thread for the next first row;
   * rows are processed from last to first.
   */
  private void initThread() {
    thread = new Thread() {
      @Override
      public void run() {
        super.run();
        while (mainLayout.getComponents().length > 0) {
          try {
            Component[] components = mainLayout.getComponents();
            for (int i = components.length - 1; i >= 0; i--) {
              AdapterProgressList adapter = (AdapterProgressList) components[i];
              adapter.Process();
            }
            sleep(500);
          } catch (InterruptedException ex) {
            Logger.getLogger(Progress.class.getName()).log(Level.SEVERE, null, ex);
          }
        }
      }
    };
  }

  public void Show() {
    Dimension d = Func.getScreenResolution();
    bottom = d.height - 50;
    left = d.width - 30 - getWidth();
    setLocation(left, bottom - getHeight());
    setVisible(true);
  }

  public void Hide() {
    setVisible(false);
  }

  public void setReply(int reply, String session) {
    for (Component component : mainLayout.getComponents()) {
      AdapterProgressList adapter = (AdapterProgressList) component;
      if (adapter.progress.isSession(session)) {
        adapter.progress.AskReply(reply);
      }
    }
  }

  public void addProcess(ProgressModel progress) {
    Point location = getLocation();
    int w = getWidth();
    int h = getHeight();

    // b is the current bottom edge; the new height is 60 px per row plus 30, and the window is
    // moved up so b stays fixed, e.g. two rows give 150 px placed at b - 150.
    int b = location.y + h;

    AdapterProgressList adapter = new AdapterProgressList(progress, this);
    mainLayout.addComponent(adapter, 0.0f);

    Dimension d = new Dimension();
    d.width = w;
    d.height = 60 * mainLayout.getComponents().length + 30;
    setSize(d);
    setPreferredSize(d);
    setLocation(location.x, b - d.height);
    Show();

    // A poller is started only for the first row and only if no earlier poller is still alive.
    if (mainLayout.getComponents().length == 1) {
      if (thread == null || !thread.isAlive()) {
        initThread();
        thread.start();
      }
    }
    progress.start();
  }

  public void removeProcess(AdapterProgressList adapter) {
    Point location = getLocation();
    int w = getWidth();
    int h = getHeight();

    // Removal also keeps the bottom edge fixed; with zero rows the dialog is hidden and its height
    // falls back to 30 px.
    int b = location.y + h;
    mainLayout.remove(adapter);
    if (mainLayout.getComponents().length == 0) {
      Hide();
    }
    Dimension d = new Dimension();
    d.width = w;
    d.height = 60 * mainLayout.getComponents().length + 30;
    setSize(d);
    setPreferredSize(d);
    setLocation(location.x, b - d.height);
  }

}
