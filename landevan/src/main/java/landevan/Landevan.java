/*
 * Runs a small undecorated, always-on-top window showing a logo that is the entry point for file
 * transfers: a click, or a drag of files over the logo, opens the user list; the popup menu opens
 * the download folder; dragging moves the window and saves its position. The constructor loads
 * settings and the local profile from DB, clamps the saved position to the screen, and lays out
 * the logo with a hidden close button and a hidden alert indicator. It then starts ServiceCom,
 * which calls back through sendNotification, receivedFile, refreshList, showIndicator and
 * serviceFail. Outgoing and incoming transfers both become ProgressModel entries handed to the
 * shared Progress dialog. Update checks run at construction and again on window activation once
 * Const.TIME_UPDATE milliseconds have passed.
 */
package landevan;

import java.awt.Color;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import lib.Server;

import landevan.Component.ImageButton;
import landevan.Component.ImageView;
import landevan.model.Comp;
import landevan.model.ProgressModel;
import landevan.model.SendModel;
import landevan.model.SettingsData;

public class Landevan extends JFrame {

  /**
   * Sound selectors for playSound; any value other than SOUND_DOUBLE plays the single-tone file.
   */
  public static int SOUND_SINGLE = 1;
  public static int SOUND_DOUBLE = 2;

  /**
   * Cursor offset inside the window, recorded on mousePressed; mouseDragged subtracts it from the
   * screen position so the grab point stays under the cursor, e.g. pressing at (10,5) and dragging
   * to screen (300,200) puts the window at (290,195).
   */
  int posX;
  int posY;
  UserList list;
  public ServiceCom service;
  Confirmation confirmation;
  /**
   * Time of the last windowActivated; mouseClicked ignores clicks within 200 ms of it, so a click
   * that only activates the window does not also open the user list.
   */
  long millis_actived;
  ImageButton btn_close, btn_indicator;
  /**
   * btn_close is hidden on an exit only when isMouseEnter, isButtonEnter and isBtnMinimize are all
   * false, so it stays up while the pointer is over the window or over the button itself.
   */
  boolean isMouseEnter;
  boolean isButtonEnter;
  boolean isBtnMinimize;
  /**
   * Set by every drag, so mouseReleased saves the location only after a real move and not after a
   * plain click.
   */
  boolean isMoved;
  public SettingsData settingData;
  public Comp myProfile;
  private newSettings f_settings;
  DB session;
  Progress progress;
  JPopupMenu menu = new JPopupMenu("Popup");
  UserListBlockTrust userListTrust = new UserListBlockTrust();
  ImageView logo;

  /**
   * Time of the last checkUpdate; windowActivated compares it with Const.TIME_UPDATE to space out
   * update checks.
   */
  long last_time_update = 0;

  public Landevan() {
    super("Landevan");
    setUndecorated(true);
    setAlwaysOnTop(true);
    setLocationRelativeTo(null);
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    // A fully transparent background lets the logo image's own transparency show through; the
    // toolkit accepts a non-opaque frame background only on an undecorated frame, which is why
    // setUndecorated(true) comes first.
    setBackground(new Color(0, 0, 0, 0));
    setIconImage(Func.readImageFromResource("landevan.png"));
    setCursor(new Cursor(Cursor.HAND_CURSOR));

    isMouseEnter = false;
    isButtonEnter = false;
    isBtnMinimize = false;
    isMoved = false;
    session = new DB();

    f_settings = new newSettings(this);
    progress = new Progress(this);
    list = new UserList(this);
    confirmation = new Confirmation(this);

    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // A click opens the user list only if it is not a popup trigger, the popup menu is not
        // already open, and more than 200 ms have passed since activation.
        if (!e.isPopupTrigger()) {
          if (!menu.isShowing()) {
            long now = System.currentTimeMillis();
            if (now - millis_actived > 200) {
              list.Show();
            }
          }
        }
      }

      @Override
      public void mousePressed(MouseEvent e) {
        posX = e.getX();
        posY = e.getY();

        // The popup trigger is checked on both press and release because platforms differ in which
        // of the two events reports it.
        if (e.isPopupTrigger()) {
          menu.show(e.getComponent(), e.getX(), e.getY());
        }
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        // settingData is assigned later in this constructor, but mouse events only arrive after
        // main makes the frame visible, so by then it is set.
        if (isMoved) {
          isMoved = false;
          Point p = getLocation();
          settingData.x = p.x;
          settingData.y = p.y;
          session.setSettings(settingData);
        }

        if (e.isPopupTrigger()) {
          menu.show(e.getComponent(), e.getX(), e.getY());
        }
      }

      @Override
      public void mouseEntered(MouseEvent e) {
        isMouseEnter = true;
        btn_close.setVisible(true);
        // Hovering raises opacity to full; leaving restores the configured alpha.
        setOpacity(1);
      }

      @Override
      public void mouseExited(MouseEvent e) {
        isMouseEnter = false;
        if (!isButtonEnter && !isMouseEnter && !isBtnMinimize) {
          btn_close.setVisible(false);
        }
        // The alpha setting is a percentage, e.g. getAlpha() of 70 gives opacity 0.7f.
        setOpacity(settingData.getAlpha() / 100f);
      }
    });

    addMouseMotionListener(new MouseAdapter() {
      @Override
      public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);
        moveLocation(e.getXOnScreen() - posX, e.getYOnScreen() - posY);
        isMoved = true;
      }
    });

    Container panel = getContentPane();
    panel.setLayout(null);
    logo = new ImageView(Func.readImageFromResource("landevan.png"));

    // A drag whose data offers a file list opens the user list as soon as it enters the logo.
    new DropTarget(logo, new DropTargetAdapter() {
      @Override
      public void dragEnter(DropTargetDragEvent event) {
        Transferable transferable = event.getTransferable();
        if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
          list.Show();
        }
      }

      @Override
      public void drop(DropTargetDropEvent dtde) {
      }
    });

    btn_close = new ImageButton(Func.readImageIconFromResource("close.png"));
    btn_indicator = new ImageButton(Func.readImageIconFromResource("alert.png"));
    btn_close.setSize(26, 26);
    btn_indicator.setSize(26, 26);

    btn_close.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        close();
      }
    });

    btn_indicator.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        openFolder();
      }
    });

    btn_close.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent e) {
        isButtonEnter = true;
        btn_close.setVisible(true);
        setOpacity(1);
      }

      @Override
      public void mouseExited(MouseEvent e) {
        isButtonEnter = false;
        if (!isButtonEnter && !isMouseEnter && !isBtnMinimize) {
          btn_close.setVisible(false);
        }
        setOpacity(settingData.getAlpha() / 100f);
      }
    });

    panel.add(logo);
    panel.add(btn_close);
    panel.add(btn_indicator);
    // Both buttons are moved to z-order 0 so they paint over the logo; btn_indicator is moved last
    // and ends up in front.
    panel.setComponentZOrder(btn_close, 0);
    panel.setComponentZOrder(btn_indicator, 0);

    Insets insets = panel.getInsets();
    Dimension size = logo.getPreferredSize();
    logo.setBounds(0 + insets.left, 0 + insets.top, size.width, size.height);
    Dimension size_x = btn_close.getPreferredSize();
    // The window is one button width wider than the logo, leaving room for the close button near
    // the logo's right edge; its height equals the logo's.
    setSize(size.width + size_x.width, size.height);

    addWindowListener(new WindowAdapter() {
      @Override
      public void windowActivated(WindowEvent e) {
        millis_actived = System.currentTimeMillis();
        setOpacity(1);
        // Activation starts another update check only once at least Const.TIME_UPDATE ms have
        // passed since the previous one.
        if (millis_actived - last_time_update >= Const.TIME_UPDATE) {
          checkUpdate();
        }
      }

      @Override
      public void windowDeactivated(WindowEvent e) {
        setOpacity(settingData.getAlpha() / 100f);
      }

      @Override
      public void windowClosing(WindowEvent e) {
        // Closes the service connection before EXIT_ON_CLOSE ends the process.
        service.CloseConnection();
      }
    });

    btn_close.setVisible(false);
    btn_indicator.setVisible(false);

    settingData = session.getSettings();
    myProfile = session.getMyProfile();

    // With no stored settings, defaults are created and saved with the panel insets as the
    // position; setLocation is not called on this branch.
    if (settingData == null) {
      settingData = new SettingsData();
      settingData.x = insets.left;
      settingData.y = insets.top;
      session.setSettings(settingData);
    } else {
      // A saved position is clamped to stay at least 20 px inside the right and bottom screen
      // edges, e.g. on a 1920 px wide screen with a 100 px wide window, any x above 1800 becomes
      // 1800.
      Dimension screenSize = Func.getScreenResolution();
      int m_left = screenSize.width - getWidth() - 20;
      int m_top = screenSize.height - getHeight() - 20;
      if (settingData.x > m_left) {
        settingData.x = m_left;
      }
      if (settingData.y > m_top) {
        settingData.y = m_top;
      }
      setLocation(settingData.x, settingData.y);
    }

    // With no stored profile, one is taken from ServiceCom.getMyComp and saved for later runs.
    if (myProfile == null) {
      myProfile = ServiceCom.getMyComp();
      session.setMyProfile(myProfile);
    }

    // The profile type picks the button offsets: on TYPE_LOCAL_MAC the close button sits 10 px
    // right of the logo edge and 7 px above the top, and the indicator 7 px past the left;
    // otherwise the offsets are 3 px and 0.
    if (myProfile.type == Comp.TYPE_LOCAL_MAC) {
      btn_close.setBounds(size.width - size_x.width + insets.left + 10, -7, size_x.width, size_x.height);
      btn_indicator.setBounds(-7, size.height - 30, size_x.width, size_x.height);
    } else {
      btn_close.setBounds(size.width - size_x.width + insets.left + 3, 0, size_x.width, size_x.height);
      btn_indicator.setBounds(0, size.height - 26, size_x.width, size_x.height);
    }

    if (settingData.isInvisible) {
      logo.setImages(Func.readImageFromResource("landevan_invisible.png"));
    }

    // ServiceCom receives this frame and can call back into it; those callbacks read settingData
    // and myProfile, both set above.
    service = new ServiceCom(this);
    service.start();
    setOpacity(settingData.getAlpha() / 100f);

    JMenuItem item = new JMenuItem("Open Folder");
    item.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        openFolder();
      }
    });

    menu.add(item);
    // The version query in checkUpdate runs on the calling thread; only the download runs on a
    // separate thread.
    checkUpdate();
  }

  private boolean isActiveApp() {
    return false;
  }

  private void moveLocation(int x, int y) {
    setLocation(x, y);
  }

  /**
   * Asks for confirmation first: cancel minimizes the window instead of exiting, while OK closes
   * the service connection and ends the process.
   */
  private void close() {

    DialogExit dialog = new DialogExit();
    dialog.setCancelAction(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        minimize();
        dialog.setVisible(false);
        dialog.dispose();
      }

    });

    dialog.setOKAction(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        service.CloseConnection();
        System.exit(0);
        dialog.setVisible(false);
        dialog.dispose();
      }
    });

    dialog.show("Are you sure want to Exit ? <br> all send or receive files will be cancel");

  }

  private void minimize() {
    setState(Frame.ICONIFIED);
  }

  public void refreshList(CompList list) {
    this.list.refreshList(list);
  }

  /**
   * Trusted senders are accepted and blocked senders rejected without asking; any other status
   * plays the double sound and queues a confirmation for the user.
   */
  public void sendNotification(SendModel send) {
    int status = session.getCompStatus(send.comp);
    if (status == DB.STATUS_TRUST) {
      confirmation.reply(Confirmation.REPLY_OK, send);
    } else if (status == DB.STATUS_BLOCK) {
      confirmation.reply(Confirmation.REPLY_REJECT, send);
    } else {
      playSound(SOUND_DOUBLE);
      confirmation.addConfirmation(send);
    }
  }

  public void showIndicator() {
    btn_indicator.setVisible(true);
  }

  public void showSettings() {
    f_settings.Show();
  }

  public void showUserList(boolean isTrust) {
    userListTrust.Show(session, isTrust);
  }

  /**
   * The profile name is saved and pushed through refreshProfile only when it changed; the settings
   * are always replaced, saved and refreshed, and the logo switches between the normal and the
   * invisible image.
   */
  public void setSetting(SettingsData data, String name) {
    if (!myProfile.name.equals(name)) {
      myProfile.name = name;
      session.setMyProfile(myProfile);
      service.refreshProfile();
    }
    settingData = data;
    setOpacity(settingData.getAlpha() / 100f);
    session.setSettings(settingData);
    service.refresh();
    if (settingData.isInvisible) {
      logo.setImages(Func.readImageFromResource("landevan_invisible.png"));
    } else {
      logo.setImages(Func.readImageFromResource("landevan.png"));
    }
  }

  /**
   * Name lookups run on a background thread; names the service cannot resolve are skipped, and
   * each resolved machine gets its own ProgressModel with the same file array.
   */
  public void sendFile(final String[] comps, final File[] files) {
    new Thread() {
      @Override
      public void run() {
        super.run();
        for (String c_s : comps) {
          Comp comp = service.getCompByName(c_s);
          if (comp != null) {
            sendFile(comp, files);
          }
        }
      }
    }.start();
  }

  public void sendFile(Comp comp, File[] files) {
    ProgressModel model = new ProgressModel(comp, files);
    progress.addProcess(model);
  }

  /**
   * downloadPath is taken from the settings re-read from DB, while saveType comes from the
   * in-memory settingData; setSetting saves both together, so they match. For example, base
   * "/home/u/dl" with SAVE_TYPE_USER_FOLDER and a sender whose name validFolderName leaves as
   * "pc1" gives "/home/u/dl/pc1/"; SAVE_TYPE_INDEPENDENT also adds "_" and a date-based folder
   * name, and any other type uses the base folder.
   */
  public void receivedFile(SendModel sendModel, long length, InputStream is) {
    String downloadPath = session.getSettings().downloadPath;
    if (!downloadPath.endsWith(File.separator)) {
      downloadPath += File.separator;
    }
    if (settingData.saveType == SettingsData.SAVE_TYPE_INDEPENDENT) {
      downloadPath += Func.validFolderName(sendModel.comp.name) + "_" + Func.FolderNameByDate() + File.separator;
    } else if (settingData.saveType == SettingsData.SAVE_TYPE_USER_FOLDER) {
      downloadPath += Func.validFolderName(sendModel.comp.name) + File.separator;
    }
    ProgressModel model = new ProgressModel(sendModel, length, is, downloadPath);
    progress.addProcess(model);
  }

  /**
   * Opens the base download folder, not a per-sender subfolder, with the file manager chosen by
   * profile type; other types open nothing, but the indicator is hidden in every case.
   */
  public void openFolder() {
    String path = settingData.downloadPath;
    if (!path.endsWith(File.separator)) {
      path += File.separator;
    }
    // the path is passed as a separate argument so spaces in it stay intact
    if (myProfile.type == Comp.TYPE_LOCAL_WINDOWS) {
      try {
        Runtime.getRuntime().exec(new String[]{"explorer.exe", path});
      } catch (IOException ex) {
        Logger.getLogger(Landevan.class.getName()).log(Level.SEVERE, null, ex);
      }
    } else if (myProfile.type == Comp.TYPE_LOCAL_MAC) {
      try {
        Runtime.getRuntime().exec(new String[]{"open", path});
      } catch (IOException ex) {
        Logger.getLogger(Landevan.class.getName()).log(Level.SEVERE, null, ex);
      }
    } else if (myProfile.type == Comp.TYPE_LOCAL_LINUX) {
      try {
        Runtime.getRuntime().exec(new String[]{"nautilus", path});
      } catch (IOException ex) {
        Logger.getLogger(Landevan.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
    btn_indicator.setVisible(false);
  }

  /**
   * A failure to set the system look and feel is only printed; the frame is then built and shown
   * on the event dispatch thread.
   */
  public static void main(String[] args) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (UnsupportedLookAndFeelException | IllegalAccessException | InstantiationException | ClassNotFoundException ex) {
      ex.printStackTrace();
    }

    EventQueue.invokeLater(new Runnable() {
      @Override
      public void run() {
        Landevan sw = new Landevan();
        sw.setVisible(true);
      }
    });
  }

  /**
   * last_time_update is set right after the version query, whether or not a newer version exists.
   * On Windows and Linux the update is downloaded into the working directory on a background
   * thread and installed only if its MD5 equals the one the server reports; on Mac a dialog offers
   * the web page instead.
   */
  void checkUpdate() {
    int serverVersion = Server.getInt(Const.SERVER_CHECK);
    last_time_update = System.currentTimeMillis();
    if (serverVersion > Const.VERSION) {
      if (myProfile.type == Comp.TYPE_LOCAL_WINDOWS) {
        new Thread() {
          @Override
          public void run() {
            try {
              super.run();
              String path = new File(".").getCanonicalPath() + File.separator;
              Server.downloadFromUrl(Const.SERVER_DOWNLOAD_WIN, path + "LandevanUpdate.landevan");
              String md5_server = Server.getString(Const.SERVER_DOWNLOAD_WIN_MD5);
              String md5 = Func.FileMD5(new File(path + "LandevanUpdate.landevan"));
              if (md5_server.equals(md5)) {
                update();
              }
            } catch (IOException ex) {
              Logger.getLogger(Landevan.class.getName()).log(Level.SEVERE, null, ex);
            }
          }
        }.start();
      } else if (myProfile.type == Comp.TYPE_LOCAL_MAC) {
        showUpdateDialog();
      } else if (myProfile.type == Comp.TYPE_LOCAL_LINUX) {
        new Thread() {
          @Override
          public void run() {
            try {
              super.run();
              String path = new File(".").getCanonicalPath() + File.separator;
              Server.downloadFromUrl(Const.SERVER_DOWNLOAD_LINUX, path + "LandevanUpdate.landevan");
              String md5_server = Server.getString(Const.SERVER_DOWNLOAD_LINUX_MD5);
              String md5 = Func.FileMD5(new File(path + "LandevanUpdate.landevan"));
              if (md5_server.equals(md5)) {
                update();
              }
            } catch (IOException ex) {
              Logger.getLogger(Landevan.class.getName()).log(Level.SEVERE, null, ex);
            }
          }
        }.start();
      }
    }
  }

  /**
   * Starts the BrataTor program from the working directory (the exe on Windows, the jar through
   * java on Linux) and then exits; for other types cmd stays empty and nothing runs.
   */
  void update() {
    try {
      String path = new File(".").getCanonicalPath() + File.separator;
      String[] cmd = new String[0];
      if (myProfile.type == Comp.TYPE_LOCAL_WINDOWS) {
        cmd = new String[]{path + "BrataTor.exe"};
      } else if (myProfile.type == Comp.TYPE_LOCAL_LINUX) {
        cmd = new String[]{"java", "-jar", path + "BrataTor.jar"};
      }
      if (cmd.length > 0) {
        Runtime.getRuntime().exec(cmd);
        System.exit(0);
      }
    } catch (IOException ex) {
      Logger.getLogger(Landevan.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Only an OK action is set; OK opens Const.SERVER_WEB in the default browser.
   */
  void showUpdateDialog() {
    DialogConfirm confirm = new DialogConfirm();
    confirm.setOKAction(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        showWeb();
      }

    });
    confirm.show("New Version Found, Update ?");
  }

  void showWeb() {
    if (Desktop.isDesktopSupported()) {
      try {
        Desktop.getDesktop().browse(new URI(Const.SERVER_WEB));
      } catch (IOException ex) {
        Logger.getLogger(Landevan.class.getName()).log(Level.SEVERE, null, ex);
      } catch (URISyntaxException ex) {
        Logger.getLogger(Landevan.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }

  /**
   * The sound is loaded as a resource relative to the Landevan class; the STOP listener closes
   * each clip after playback, so the line is released, and any failure is only printed.
   */
  public static void playSound(int sound_type) {
    try {
      String filename = "asset/sound/landevan.wav";
      if (sound_type == Landevan.SOUND_DOUBLE) {
        filename = "asset/sound/landevan_db.wav";
      }
      AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(Landevan.class.getResource(filename));
      Clip clip = AudioSystem.getClip();
      clip.open(audioInputStream);
      audioInputStream.close();
      clip.addLineListener(event -> {
        if (event.getType() == LineEvent.Type.STOP) {
          clip.close();
        }
      });
      clip.start();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Switches the logo to the error image and tells the user that the service could not start.
   */
  public void serviceFail() {
    logo.setImages(Func.readImageFromResource("landevan_error.png"));
    DialogMessages dialogMsg = new DialogMessages();
    dialogMsg.show("Unable to start Landevan Service. It might be conflict with other app");
  }
}
