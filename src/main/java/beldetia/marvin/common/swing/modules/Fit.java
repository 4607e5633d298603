/*
 * Runs a non-modal "zoom to" dialog that a sketch panel or view panel drives through string-keyed
 * callbacks. The setter callbacks store the host components. "show" builds a fresh dialog and
 * defers displaying it with a one-shot 20 ms Swing timer. When the timer fires, the R-group list
 * is filled from the current document's main molecule and the dialog appears with the selection
 * option chosen. Apply then asks the sketch panel or view canvas to fit the selection, the R-group
 * root scaffold, or the members of one listed R-group. Wherever both hosts are set, the sketch
 * panel wins.
 */
package beldetia.marvin.common.swing.modules;

import beldetia.marvin.common.swing.MolPanel;
import beldetia.marvin.sketch.MolEditor;
import beldetia.marvin.sketch.swing.SketchCanvas;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.swing.ActionButton;
import beldetia.marvin.swing.MAction;
import beldetia.marvin.util.CallbackIface;
import beldetia.marvin.view.swing.ViewCanvas;
import beldetia.marvin.view.swing.ViewPanel;
import beldetia.struc.MDocument;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMoleculeGraphIface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Fit implements CallbackIface, ActionListener, MouseListener, ListSelectionListener
{
	private JDialog dialog;
	private SketchPanel sketchPanel;
	private SketchCanvas sketchCanvas;
	private ViewPanel viewPanel;
	private ViewCanvas viewCanvas;
	private JRadioButton selectionButton;
	private JRadioButton scaffoldButton;
	private JRadioButton rgroupButton;
	/**
	 * Enabled only while the R-group option is chosen; apply reads its single selected index.
	 */
	private JList rgroupList;
	/**
	 * Holds one "R" + id string per R-group, in the molecule's R-group index order.
	 */
	private DefaultListModel rgroupListModel;
	private MAction applyAction;
	private MAction closeAction;
	/**
	 * Set to "show" before the timer starts; the timer branch of actionPerformed acts only when it
	 * still equals "show".
	 */
	private String state;
	/**
	 * Assigned once by the static block below; every label and title in the dialog comes from it.
	 */
	private static final ResourceBundle resources;
	/**
	 * Captures whatever look and feel is installed when this class is initialised, not when a
	 * dialog is built.
	 */
	public static final LookAndFeel DEFAULT_LOOKANDFEEL = UIManager.getLookAndFeel();
	
	static {
		// A missing bundle prints a message and ends the JVM with status 1.
		ResourceBundle bundle = null;
		try {
			bundle = MolPanel.getResourceBundle(Fit.class.getName());
		}
		catch (MissingResourceException e) {
			System.err.println("Fit.properties not found");
			System.exit(1);
		}
		resources = bundle;
	}
	
	/**
	 * The two actions are made once, and every rebuilt dialog wraps the same actions in new
	 * buttons. Their events reach actionPerformed with the commands "apply" and "close".
	 */
	public Fit() {
		dialog = null;
		sketchPanel = null;
		sketchCanvas = null;
		viewPanel = null;
		viewCanvas = null;
		state = null;
		rgroupListModel = new DefaultListModel();
		
		applyAction = new MAction("apply", resources.getString("apply"));
		applyAction.addActionListener(this);
		
		closeAction = new MAction("close", resources.getString("close"));
		closeAction.addActionListener(this);
	}
	
	/**
	 * Dispatches on the callback name. "setMol", "setDocument" and unknown names are ignored. The
	 * result is always null.
	 */
	@Override
	public Object callback(final String name, final Object o) {
		if (name.equals("setSketchPanel")) {
			sketchPanel = (SketchPanel)o;
		}
		else if (name.equals("show")) {
			this.createDialog();
			dialog.pack();
			
			state = "show";
			// The single-shot timer hands the rest of "show" to actionPerformed on a later pass of
			// the event thread.
			final Timer timer = new Timer(20, this);
			timer.setRepeats(false);
			timer.start();
		}
		else if (!name.equals("setMol") && !name.equals("setDocument")) {
			if (name.equals("setSketchCanvas")) {
                sketchCanvas = (SketchCanvas)o;
            }
            else if (name.equals("setViewPanel")) {
                viewPanel = (ViewPanel)o;
            }
            else if (name.equals("setViewCanvas")) {
                viewCanvas = (ViewCanvas)o;
            }
        }
        return null;
    }
	
    /**
     * Disposes any earlier dialog, so each "show" starts from new components. The owner is found
     * by walking up from the sketch panel, or else the view panel, to the first enclosing Window.
     * The dialog is built modal but switched to non-modal before it is shown, so setVisible does
     * not block. The mouse listener lets mouseEntered refresh the R-group list.
     */
    private void createDialog() {
        Container owner = null;
        if (sketchPanel != null) {
            owner = sketchPanel;
        }
        else {
            owner = viewPanel;
        }
        while (owner != null && !(owner instanceof Window)) {
            owner = owner.getParent();
        }
        if (dialog != null) {
            dialog.dispose();
        }
        if (owner instanceof Dialog) {
            dialog = new JDialog((Dialog)owner, true);
        }
        else if (owner instanceof Frame) {
            dialog = new JDialog((Frame)owner, true);
        }
        else {
            // Reached when no Dialog or Frame was found, including a Window of another kind or no
            // host at all; the dialog then has no owner.
            dialog = new JDialog((Frame)null, true);
        }
        dialog.setTitle(resources.getString("marvinSketch") + ": " + resources.getString("fit"));
        this.createControlPanel(dialog);
        dialog.setModal(false);
        dialog.addMouseListener(this);
    }
    
    /**
     * One GridBagConstraints object is reused, so any field not reset carries over to the next
     * component. The label and the selection button share row 0; scaffold and R-group sit below in
     * column 1 spanning three columns. The list is at column 4, row 2, and apply and close share
     * row 3 at columns 3 and 4.
     */
    private Component createControlPanel(final JDialog dialog) {
        final JPanel panel = new JPanel();
        dialog.getContentPane().add(panel);
        panel.setLayout(new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        final JLabel rowLabel = new JLabel(Fit.resources.getString("zoomTo"));
        c.weightx = 0.5;
        c.weighty = 0.5;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(12, 12, 6, 6);
        panel.add(rowLabel, c);
        selectionButton = new JRadioButton(Fit.resources.getString("selection"));
        selectionButton.setActionCommand("selection");
        selectionButton.addActionListener(this);
        c.gridx = 1;
        c.gridy = 0;
        // scaffoldButton inherits the anchor and the gridwidth.
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(12, 5, 4, 6);
        c.gridwidth = 3;
        panel.add(selectionButton, c);
        scaffoldButton = new JRadioButton(Fit.resources.getString("scaffold"));
        scaffoldButton.setActionCommand("scaffold");
        scaffoldButton.addActionListener(this);
        c.gridx = 1;
        c.gridy = 1;
        c.insets = new Insets(0, 5, 4, 6);
        panel.add(scaffoldButton, c);
        rgroupButton = new JRadioButton(Fit.resources.getString("rgroupDefinition"));
        rgroupButton.setActionCommand("rgroupDefinition");
        rgroupButton.addActionListener(this);
        c.gridx = 1;
        c.gridy = 2;
        c.insets = new Insets(0, 5, 4, 6);
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.NORTHWEST;
        panel.add(rgroupButton, c);
        // Grouping makes the three options mutually exclusive, so apply acts on at most one of
        // them.
        final ButtonGroup group = new ButtonGroup();
        group.add(selectionButton);
        group.add(scaffoldButton);
        group.add(rgroupButton);
        rgroupList = new JList(rgroupListModel);
        // apply reads exactly one selected index.
        rgroupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        rgroupList.setVisibleRowCount(5);
        rgroupList.addListSelectionListener(this);
        final JScrollPane rgroupListSP = new JScrollPane(rgroupList);
        // The fixed 80x80 preferred size, rather than the five visible rows, sets the scroll
        // pane's laid-out size.
        rgroupListSP.setPreferredSize(new Dimension(80, 80));
        c.gridx = 4;
        c.gridy = 2;
        c.insets = new Insets(6, 6, 0, 11);
        // The apply button below reuses the anchor.
        c.anchor = GridBagConstraints.SOUTHEAST;
        c.gridwidth = 1;
        panel.add(rgroupListSP, c);
        final ActionButton applyButton = new ActionButton(applyAction);
        // Both buttons take apply's natural height and a width of 80, so they match.
        final int maxh = applyButton.getPreferredSize().height;
        applyButton.setPreferredSize(new Dimension(80, maxh));
        c.gridx = 3;
        c.gridy = 3;
        c.insets = new Insets(17, 5, 11, 0);
        c.gridwidth = 1;
        c.weightx = 0.5;
        c.weighty = 0.5;
        c.anchor = GridBagConstraints.SOUTHEAST;
        panel.add(applyButton, c);
        final ActionButton closeButton = new ActionButton(closeAction);
        c.gridx = 4;
        c.gridy = 3;
        c.insets = new Insets(17, 5, 11, 11);
        c.weightx = 0.5;
        c.weighty = 0.5;
        closeButton.setPreferredSize(new Dimension(80, maxh));
        panel.add(closeButton, c);
        return panel;
    }
    
    /**
     * Handles three event sources: the show timer, the apply and close actions, and the radio
     * buttons.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        final Object src = e.getSource();
        if (src instanceof Timer) {
            // The list is rebuilt before the dialog appears. Each show resets the dialog to the
            // selection option with the list disabled.
            if (state.equals("show")) {
                if (sketchPanel != null) {
                    final MolEditor l_editor = sketchPanel.getEditor();
                    if (l_editor != null) {
                        this.refreshRgroupList(l_editor.getDocument());
                    }
                }
                else if (viewCanvas != null) {
                    this.refreshRgroupList(viewCanvas.getDocument());
                }
                dialog.setVisible(true);
                selectionButton.setSelected(true);
                rgroupList.setEnabled(false);
            }
        }
        else if (src instanceof MAction) {
            final String command = e.getActionCommand();
            if (command.equals("apply")) {
                // Taken from the sketch editor's document if a sketch panel is set, otherwise from
                // the view canvas's document when it has one.
                MoleculeGraph mol = null;
                if (sketchPanel != null) {
                    mol = sketchPanel.getEditor().getDocument().getMainMoleculeGraph();
                }
                else if (viewCanvas != null && viewCanvas.getDocument() != null) {
                    mol = viewCanvas.getDocument().getMainMoleculeGraph();
                }
                // Fitting the selection is done only through a sketch panel; with only a view
                // canvas this option does nothing.
                if (selectionButton.isSelected() && sketchPanel != null) {
                    sketchPanel.fitFragment(true, null, 0);
                }
                if (scaffoldButton.isSelected()) {
                    if (mol == null || !(mol instanceof RgMoleculeGraphIface)) {
                        return;
                    }
                    // The root graph goes in a one-element array because both fitFragment variants
                    // take an array of graphs.
                    final MoleculeGraph[] root = { ((RgMoleculeGraphIface)mol).getRootG() };
                    if (sketchPanel != null) {
                        sketchPanel.fitFragment(false, root, 0);
                    }
                    else if (viewCanvas != null) {
                        viewCanvas.fitFragment(root);
                    }
                }
                else if (rgroupButton.isSelected() && mol != null) {
                    if (mol instanceof RgMoleculeGraphIface) {
                        final RgMoleculeGraphIface rgMol = (RgMoleculeGraphIface)mol;
                        if (!rgroupListModel.isEmpty() && rgroupList.getSelectedIndex() != -1) {
                            // list entries are "R" followed by the R-group id
                            final String rgs = (String)rgroupListModel.get(rgroupList.getSelectedIndex());
                            // For example, "R12" gives "12" and so id 12. The id is then mapped
                            // back to an index, because the list may be older than the molecule.
                            // An id that is no longer present gives -1, and apply then does
                            // nothing.
                            final long rgid = Long.parseLong(rgs.substring(1));
                            final int rgIdx = findRgroupIndex(rgMol, rgid);
                            if (rgIdx == -1) {
                                return;
                            }
                            final int rgSize = rgMol.getRgroupMemberCount(rgIdx);
                            final MoleculeGraph[] members = new MoleculeGraph[rgSize];
                            for (int i = 0; i < rgSize; ++i) {
                                members[i] = rgMol.getRgroupMemberG(rgIdx, i);
                            }
                            if (sketchPanel != null) {
                                // The sketch panel also receives the R-group id as an int; the
                                // scaffold fit passes 0 in its place.
                                sketchPanel.fitFragment(false, members, (int)rgid);
                            }
                            else if (viewCanvas != null) {
                                viewCanvas.fitFragment(members);
                            }
                        }
                    }
                }
            }
            else if (command.equals("close")) {
                dialog.setVisible(false);
            }
        }
        else if (src instanceof JRadioButton) {
            // The radio buttons only switch the list on or off; only the R-group option enables
            // it.
            final String command = e.getActionCommand();
            if (command.equals("selection")) {
                rgroupList.setEnabled(false);
            }
            else if (command.equals("scaffold")) {
                rgroupList.setEnabled(false);
            }
            else if (command.equals("rgroupDefinition")) {
                rgroupList.setEnabled(true);
            }
        }
    }
    
    /**
     * Scans R-groups in index order and returns the first index whose id equals rgid. It returns
     * -1 when none match or the molecule has no R-groups.
     */
    private int findRgroupIndex(final RgMoleculeGraphIface rgMol, final long rgid) {
        for (int i = 0, rgSize = rgMol.getRgroupCount(); i < rgSize; ++i) {
            if (rgMol.getRgroupId(i) == rgid) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Empty because apply reads the list selection on demand.
     */
    @Override
    public void valueChanged(final ListSelectionEvent e) {
    }
    
    /**
     * The old selection index is read before the model is cleared. A null document or main
     * molecule, or a molecule without R-group support, leaves the list with its previous entries.
     * The selection is restored by position, not by id. For example, if index 3 was selected and
     * the new list has 2 entries, index 0 is selected; if index 1 was selected, it stays at 1.
     */
    private void refreshRgroupList(final MDocument mdoc) {
        final int selectedIndex = rgroupList.getSelectedIndex();
        final MoleculeGraph mol = (mdoc != null) ? mdoc.getMainMoleculeGraph() : null;
        if (mol == null) {
            return;
        }
        if (mol instanceof RgMoleculeGraphIface) {
            final RgMoleculeGraphIface rgmol = (RgMoleculeGraphIface)mol;
            final int rgSize = rgmol.getRgroupCount();
            if (!rgroupListModel.isEmpty()) {
                rgroupListModel.clear();
            }
            for (int i = 0; i < rgSize; ++i) {
                final int rgid = rgmol.getRgroupId(i);
                rgroupListModel.addElement("R" + rgid);
            }
            if (!rgroupListModel.isEmpty()) {
                if (selectedIndex == -1 || selectedIndex >= rgroupListModel.getSize()) {
                    rgroupList.setSelectedIndex(0);
                }
                else if (selectedIndex >= 0 && selectedIndex < rgroupListModel.getSize()) {
                    rgroupList.setSelectedIndex(selectedIndex);
                }
            }
        }
    }
    
    /**
     * Uses the same source order as the timer branch: the sketch editor's document first, then the
     * view canvas's.
     */
    private void refresh() {
        if (sketchPanel != null) {
            final MolEditor l_editor = sketchPanel.getEditor();
            if (l_editor != null) {
                this.refreshRgroupList(l_editor.getDocument());
            }
        }
        else if (viewCanvas != null) {
            this.refreshRgroupList(viewCanvas.getDocument());
        }
    }
    
    @Override
    public void mouseClicked(final MouseEvent arg0) {
    }
    
    /**
     * Entering the dialog resyncs the list with edits made to the molecule while the non-modal
     * dialog stayed open.
     */
    @Override
    public void mouseEntered(final MouseEvent arg0) {
        this.refresh();
    }
    
    @Override
    public void mouseExited(final MouseEvent arg0) {
    }
    
    @Override
    public void mousePressed(final MouseEvent arg0) {
    }
    
    @Override
    public void mouseReleased(final MouseEvent arg0) {
    }
}
