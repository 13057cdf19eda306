/*
 * Builds the outgoing send form: a destination field and a file tree that the user fills, then
 * hands both to the application's sendFile. Destinations live only as text in the To field, each
 * ending in "; ". They can arrive through addDestination, a drag of a "landevan:" string, or typing
 * with the AutoComplete whose dictionary setDevices sets. Files collect in fileList, which the
 * root tree node also holds, through addFiles, a file drop on the tree's scroll pane, or the Add
 * button's chooser; each path appends and then refreshes the tree. Send splits the text into
 * names, turns the nodes back into File objects and closes the dialog.
 */
package landevan;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import net.iharder.dnd.FileDrop;

import landevan.Component.AutoComplete;
import landevan.Component.FileNode;
import landevan.Component.FileSystemModel;
import landevan.Component.JTreeTable;
import landevan.Component.LinearLayout;
import landevan.Component.LandevanButton;
import landevan.Component.LandevanDialog;
import landevan.Component.LandevanLabel;
import landevan.Component.LandevanTextField;

public class SendDialog extends LandevanDialog {
    LandevanTextField to;
    JTreeTable container;
    LandevanButton button_cancel, button_ok, button_add;
    FileNode root;
    ArrayList<FileNode> fileList = new ArrayList<FileNode>();
    ArrayList<String> dest_name = new ArrayList<String>();
    AutoComplete autoSuggestor;
    JFileChooser fc = new JFileChooser();
    UserList parent;
    public SendDialog(UserList p) {
	super(TYPE_NORMAL);
	setTitle("Send");
	setAlwaysOnTop(false);
	parent = p;
	setSize(800, 600);
	setLocationRelativeTo(null);
	init();
    }
    public void setDevices(ArrayList<String> destination){
	autoSuggestor.setDictionary(destination);
    }
    /**
     * Null or empty input is ignored. Otherwise each file becomes a node under root and the tree
     * is refreshed once.
     */
    public void addFiles(File[] files){
	if(files!=null && files.length>0){
	    for(File file : files){
		fileList.add(new FileNode(file,root,container));
	    }
	    container.refresh();
	}
    }
    /**
     * Appends each name plus "; " to what is already typed. For example, empty text and {"a","b"}
     * gives "a; b; ", the form the Send button splits apart.
     */
    public void addDestination(String[] destination){
	if(destination!=null && destination.length>0){
	    String f_dest = to.getText();
	    for(String dest : destination){
		f_dest += dest+"; ";
	    }
	    to.setText(f_dest);
	}
    }
    private void init(){
	LinearLayout main = new LinearLayout(LinearLayout.VERTICAL);
	LinearLayout l1;
	LandevanLabel label;
	
	fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	fc.setMultiSelectionEnabled(true);
	
	button_cancel = new LandevanButton("Cancel");
	button_ok = new LandevanButton("Send");
	button_add = new LandevanButton("Add file or folder");
	
	to = new LandevanTextField();
	new DropTarget(to, new DropTargetListener(){

	    @Override
	    public void dragEnter(DropTargetDragEvent dtde) {}

	    @Override
	    public void dragOver(DropTargetDragEvent dtde) {}

	    @Override
	    public void dropActionChanged(DropTargetDragEvent dtde) {}

	    @Override
	    public void dragExit(DropTargetEvent dte) {}

	    @Override
	    public void drop(DropTargetDropEvent event) {
		// The drop is accepted as a copy before its data is read. Each serialized-object flavor is
		// then tried in turn.
		event.acceptDrop(DnDConstants.ACTION_COPY);
		Transferable transferable = event.getTransferable();
		DataFlavor[] flavors=transferable.getTransferDataFlavors();
		for (DataFlavor flavor:flavors)
		 {
		    try
		    {
			
			// Only serialized objects carrying "landevan:" destinations are appended
			if (flavor.isFlavorSerializedObjectType())
			{
			    // A payload that is not a String fails the cast, and the catch below only prints
			    // it, like any other read failure.
			    String data = (String)transferable.getTransferData(flavor);
			    // Only text shaped like "landevan:pc1; " is taken. Every "landevan:" is removed, and
			    // "pc1; " is appended to the field as is.
			    if(data.startsWith("landevan:") && data.endsWith("; ")){
				data = data.replace("landevan:", "");
				to.setText(to.getText()+data);
			    }
			}
		    }
		    catch (Exception e)
		    {
			e.printStackTrace();
		    }
		}
	    }
	    
	});
	autoSuggestor = new AutoComplete(to, this, null ,Color.WHITE.brighter(),Color.BLUE,Color.RED,0.75f);
	
	container = new JTreeTable();
	root = new FileNode("Root", fileList,container,false);
	container.init(new FileSystemModel(root));
	
	JScrollPane scroll = new JScrollPane(container);
	
	// Dropped files and folders join fileList the same way as in addFiles, but without the null or
	// empty check.
	new FileDrop( scroll, new FileDrop.Listener(){

	    @Override
	    public void filesDropped(File[] files) {
		for(int i = 0 ; i<files.length ; i++){
		    fileList.add(new FileNode(files[i], root, container));
		}
		container.refresh();
	    }
	    
	});
	
	button_ok.addActionListener(new ActionListener(){

	    @Override
	    public void actionPerformed(ActionEvent e) {
		// Splitting "a; b; " gives {"a","b"} because String.split drops trailing empty strings. An
		// empty field still yields one empty name.
		String[] comps = to.getText().split("; ");
		// Files are taken from the nodes in list order. Names and files go to sendFile as two
		// separate arrays.
		File[] files = new File[fileList.size()];
		for(int i = 0 ; i<fileList.size() ; i++){
		    files[i] = fileList.get(i).getFile();
		}
		// parent and its landevan must be non-null here. dispose runs only after sendFile returns.
		parent.landevan.sendFile(comps, files);
		dispose();
	    }
	    
	});
	button_cancel.addActionListener(new ActionListener(){

	    @Override
	    public void actionPerformed(ActionEvent e) {
		dispose();
	    }
	    
	});
	button_add.addActionListener(new ActionListener(){

	    @Override
	    public void actionPerformed(ActionEvent e) {
		// The chooser allows files and folders with multi-select, as set in init. Nothing is added
		// unless the user approves.
		int returnVal = fc.showOpenDialog(SendDialog.this);

                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File[] files = fc.getSelectedFiles();
		    for(int i = 0 ; i<files.length ; i++){
			fileList.add(new FileNode(files[i], root, container));
		    }
		    container.refresh();
                }
	    }
	    
	});
	
	l1 = new LinearLayout(LinearLayout.HORIZONTAL);
	label = new LandevanLabel("To :"); label.setAlignment(LandevanLabel.ALIGN_RIGHT); label.setSize(new Dimension(75,20)); label.setBorder(new EmptyBorder(0, 0, 0, 10));
	l1.addComponent(label, 0);
	l1.addComponent(to, 1);
	l1.setBorder(new EmptyBorder(0, 0, 0, 10));
	main.addComponent(l1, 0);
	
	l1 = new LinearLayout(LinearLayout.HORIZONTAL);
	label = new LandevanLabel("Files :"); label.setAlignment(LandevanLabel.ALIGN_RIGHT); label.setSize(new Dimension(75,20)); label.setBorder(new EmptyBorder(0, 0, 0, 10));
	l1.addComponent(label, 0);
	l1.addComponent(scroll, 1);
	l1.setBorder(new EmptyBorder(10, 0, 0, 10));
	main.addComponent(l1, 0);
	
	l1 = new LinearLayout(LinearLayout.HORIZONTAL);
	button_add.setSize(100,20);
	label = new LandevanLabel(""); label.setSize(new Dimension(75,20));
	l1.addComponent(label, 0);
	l1.addComponent(button_add, 0);
	l1.addComponent(new LinearLayout(LinearLayout.HORIZONTAL), 1);
	l1.setBorder(new EmptyBorder(10, 0, 0, 10));
	main.addComponent(l1, 0);
	
	l1 = new LinearLayout(LinearLayout.HORIZONTAL);
	l1.addComponent(new LinearLayout(LinearLayout.HORIZONTAL), 1);
	button_cancel.setSize(75,20);
	l1.addComponent(button_cancel, 0);
	button_ok.setSize(75,20);
	l1.addComponent(button_ok, 0);
	l1.setBorder(new EmptyBorder(10, 0, 0, 10));
	main.addComponent(l1, 0);
	
	addComponent(main);
    }
}
