/*
 * Models a node in a JTreeTable, built in one of three ways. A File-backed node reads its name,
 * size, date and type from disk and lists its children lazily, sorted by name. A root node wraps a
 * list it is given. A node built from FileModel data builds its whole subtree at once and is
 * read-only. Direct children of a root can supply a delete button that removes them from the
 * root's list and refreshes the tree.
 */
package landevan.Component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import landevan.Func;
import landevan.model.FileModel;

public class FileNode {

  private File file;
  private ArrayList children;
  private boolean isReadOnly;
  private String name, modifyDate, type;
  private long size;
  private boolean isRoot;
  private FileNode parent;
  private JTreeTable tree;

  public FileNode(File file, FileNode parent, JTreeTable tree) {
    this.file = file;
    this.name = file.getName();
    this.size = file.length();
    DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    this.modifyDate = df.format(new Date(file.lastModified()));
    this.type = file.isFile() ? "File" : "Directory";
    isRoot = false;
    this.parent = parent;
    this.tree = tree;
    this.isReadOnly = false;
  }
  
   /**
    * The list is kept as given, not copied. A root has no file, so getFile() returns a File for
    * the separator.
    */
   public FileNode(String rootName, ArrayList<FileNode> filelist, JTreeTable tree, boolean isReadOnly) {
    this.name = rootName;
    this.children = filelist;
    this.modifyDate = "";
    this.size = 0;
    this.type = "Directory";
    isRoot = true;
    parent = null;
    this.tree = tree;
    this.isReadOnly = isReadOnly;
  }
  
  /**
   * Builds the subtree at once by recursion. A null child list leaves children null, which
   * isLeaf() reports as a leaf; an empty list gives a non-leaf with no children.
   */
  public FileNode(String filename, long size, boolean isDir, ArrayList<FileModel> child, FileNode parent, JTreeTable tree) {
    this.name = filename;
    this.size = size;
    this.modifyDate = "";
    isRoot = false;
    this.parent = parent;
    this.tree = tree;
    this.type = isDir ? "Directory" : "File";
    if(child != null){
        children = new ArrayList<>();
       for(FileModel f : child){
           children.add(new FileNode(f.getFilename(), f.getSize(), f.isIsDir(), f.getChild(), this, tree));
       }
    }
    else{
        this.children = null;
    }
    this.isReadOnly = true;
  }

  /**
   * Returns true if the file is a root.
   *
   * @return true if this file is a FileRoot object.
   */
  public boolean isRoot() {
    return isRoot;
  }

  /**
   * One static sorter is shared by all nodes; it orders names with String.compareTo, so uppercase
   * names sort before lowercase ones.
   */
  private static MergeSort fileMS = new MergeSort() {
    public int compareElementsAt(int elementIndex1, int elementIndex2) {
      return ((String) toSort[elementIndex1]).compareTo((String) toSort[elementIndex2]);
    }
  };

  public String toString() {
    return name;
  };

  public File getFile() {
    if (file != null) {
      return file;
    }

    return new File(File.separator);
  }

  /**
   * Returns a cached list only when it is non-empty, so an empty directory is listed again on
   * every call. File.list() returns null for a non-directory or on I/O failure, leaving children
   * unchanged. A SecurityException is ignored and also leaves them unchanged.
   */
  protected ArrayList getChildren() {
    if (children != null && children.size() > 0) {
      return children;
    }

    try {
      if (file != null) {
        String[] files = file.list();
        if (files != null) {
          fileMS.sort(files);
          children = new ArrayList();
          String path = file.getPath();
          for (int i = 0; i < files.length; i++) {
            File childFile = new File(path, files[i]);
            children.add(new FileNode(childFile, this, tree));
          }
        }
      }
    } catch (SecurityException se) {
    }
    return children;
  }

  public String getName() {
    return name;
  }

  public String getModifyDate() {
    return modifyDate;
  }

  public long getSize() {
    return size;
  }

  public String getSizeString() {
    String text = "";
    if (size > 0) {
      text = readableFileSize(size);
    }
    return text;
  }

  public String getType() {
    return type;
  }
  
  /**
   * Removes the node only from the in-memory list, not from disk, then redraws the tree.
   */
  public void DeleteChild(FileNode node){
      children.remove(node);
      tree.refresh();
  }

  /**
   * Loads children lazily on first use and reports 0 when nothing could be listed.
   */
  public int getChildCount() {
    if (children == null) {
      getChildren();
    }
    if (children == null){
      return 0;
    }
    return children.size();
  }

  public boolean isLeaf() {
    if (this.file == null) {
      return children == null;
    }
    return file.isFile();
  }
  
  /**
   * Must not be called on a root, whose parent is null. A button is made only for a direct child
   * of a root; deeper nodes get null.
   */
  public ImageButton getButtonDelete(){
      if(parent.isRoot){
        ImageButton delete = new ImageButton(Func.readImageIconFromResource("cross106.png"));
        delete.setToolTipText("Delete");
        delete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                parent.DeleteChild(FileNode.this);
            }
        });
        return delete;
      }
      return null;
  }
  
  /**
   * digitGroups is the whole number of powers of 1024 in size: 1536 gives log ratio about 1.06, so
   * 1, then 1536/1024 = 1.5 and the result is "1.5 kB".
   */
  private String readableFileSize(long size) {
    if(size <= 0) return "0";
    final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
    int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
    return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
}

    /**
     * True for nodes built from FileModel data and for roots created read-only.
     */
    public boolean isIsReadOnly() {
        return isReadOnly;
    }
  
  

}
