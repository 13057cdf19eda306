/*
 * Shows an incoming send request and lets the user answer it. The constructor builds every widget
 * in init, so setData must be called after construction. setData fills the read-only sender field
 * and appends the offered files to fileList, which is the same list handed to the root tree node,
 * and then refreshes the tree. Accept and Reject each pass a reply code, together with the stored
 * SendModel, back to the owning Confirmation and close the dialog. The checkbox turns those
 * answers into their remembered forms.
 */
package landevan;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import landevan.Component.FileNode;
import landevan.Component.FileSystemModel;
import landevan.Component.JTreeTable;
import landevan.Component.LinearLayout;
import landevan.Component.LandevanButton;
import landevan.Component.LandevanCheckbox;
import landevan.Component.LandevanDialog;
import landevan.Component.LandevanLabel;
import landevan.Component.LandevanTextField;
import landevan.model.FileModel;
import landevan.model.SendModel;

public class SendDetail extends LandevanDialog {
    LandevanTextField to;
    JTreeTable container;
    LandevanButton button_cancel, button_ok;
    LandevanCheckbox checkbox;
    FileNode root;
    /**
     * Passed to the root node in init and filled later by setData, so its entries are what the
     * tree shows after a refresh.
     */
    ArrayList<FileNode> fileList = new ArrayList<FileNode>();
    ArrayList<String> dest_name = new ArrayList<String>();
    SendModel data;
    Confirmation parent;
    public SendDetail(Confirmation p) {
	super(TYPE_NORMAL);
	setTitle("Send");
	setSize(800, 580);
	setLocationRelativeTo(null);
	parent = p;
	init();
    }
    /**
     * Each call appends to fileList without clearing it, so calling twice lists the files twice.
     * data and data.comp must be non-null, or the first line throws NullPointerException.
     */
    public void setData(SendModel data){
	this.data = data;
	//set to
	to.setText(data.comp.name);
	
	if(data.getFiles()!=null){
	    for(FileModel f : data.getFiles()){
		fileList.add(new FileNode(f.getFilename(),f.getSize(),f.isIsDir(),f.getChild(),root,container));
	    }
	}
	// Called once after the loop, so the tree is redrawn a single time for all the added nodes.
	container.refresh();
    }
    void init(){
	LinearLayout main = new LinearLayout(LinearLayout.VERTICAL);
	LinearLayout l1;
	LandevanLabel label;
	
	button_cancel = new LandevanButton("Reject");
	button_ok = new LandevanButton("Accept");
	
	to = new LandevanTextField();
	to.setEditable(false);
	
	container = new JTreeTable();
	// fileList is shared with the root here, which is why setData only appends to the list and
	// refreshes.
	root = new FileNode("Root", fileList,container,true);
	container.init(new FileSystemModel(root));
	
	JScrollPane scroll = new JScrollPane(container);
	
	button_ok.addActionListener(new ActionListener(){

	    @Override
	    public void actionPerformed(ActionEvent e) {
		// A selected checkbox picks REPLY_TRUST over REPLY_OK. Without a parent the dialog just
		// closes and no reply is sent.
		if(parent!=null){
		    if(checkbox.isSelected()){
			parent.reply(Confirmation.REPLY_TRUST, data);
		    } else {
			parent.reply(Confirmation.REPLY_OK, data);
		    }
		}
		dispose();
	    }
	    
	});
	button_cancel.addActionListener(new ActionListener(){

	    @Override
	    public void actionPerformed(ActionEvent e) {
		// The same choice applies on rejection: REPLY_BLOCK when remembered, otherwise
		// REPLY_REJECT.
		if(parent!=null){
		    if(checkbox.isSelected()){
			parent.reply(Confirmation.REPLY_BLOCK, data);
		    } else {
			parent.reply(Confirmation.REPLY_REJECT, data);
		    }
		}
		dispose();
	    }
	    
	});
	
	l1 = new LinearLayout(LinearLayout.HORIZONTAL);
	label = new LandevanLabel("From :"); label.setAlignment(LandevanLabel.ALIGN_RIGHT); label.setSize(new Dimension(75,20)); label.setBorder(new EmptyBorder(0, 0, 0, 10));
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
	l1.addComponent(new LinearLayout(LinearLayout.HORIZONTAL), 1);
	checkbox = new LandevanCheckbox("Remember my action");
	checkbox.addActionListener(new ActionListener(){

	    @Override
	    public void actionPerformed(ActionEvent e) {
		// Relabels the buttons so their text matches the reply they will send. The button
		// listeners read the checkbox at click time, so these labels do not change the outcome.
		if(checkbox.isSelected()){
		    button_cancel.setText("Block");
		    button_ok.setText("Trust");
		} else {
		    button_cancel.setText("Reject");
		    button_ok.setText("Accept");
		}
	    }
	    
	});
	l1.addComponent(checkbox, 0);
	l1.setBorder(new EmptyBorder(10, 0, 0, 25));
	main.addComponent(l1, 0);
	
	l1 = new LinearLayout(LinearLayout.HORIZONTAL);
	l1.addComponent(new LinearLayout(LinearLayout.HORIZONTAL), 1);
	button_cancel.setSize(75,20);
	l1.addComponent(button_cancel, 0);
	button_ok.setSize(75,20);
	l1.addComponent(button_ok, 0);
	l1.setBorder(new EmptyBorder(10, 0, 0, 25));
	main.addComponent(l1, 0);
	

	
	addComponent(main);
    }
}
