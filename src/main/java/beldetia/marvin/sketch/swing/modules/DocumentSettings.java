/*
 * Presents a dialog for editing a document's page settings and the main molecule's name, and
 * writes them back when OK is pressed. A host drives it through callback: setSketchPanel and
 * setMol or setDocument must come before show, and setSketchCanvas before OK, because show builds
 * every component from those fields and OK refreshes through them. All edits go into a clone of
 * the document's PageSettings. focusLost parses each numeric field into that clone,
 * itemStateChanged switches multipage mode on or off, and actionPerformed either copies the clone
 * back with the chosen page size or just hides the dialog.
 */
package beldetia.marvin.sketch.swing.modules;

import beldetia.marvin.common.swing.DocumentSettingsConstants;
import beldetia.marvin.common.swing.MolPanel;
import beldetia.marvin.common.swing.PagesActions;
import beldetia.marvin.sketch.swing.SketchCanvas;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.swing.ActionButton;
import beldetia.marvin.swing.MAction;
import beldetia.marvin.util.CallbackIface;
import beldetia.marvin.util.SwingUtil;
import beldetia.struc.MDocument;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.PageSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Registered as its own listener for the two actions, the show timer, the page-size combo, the
 * checkbox and the focus of all seven text fields, so each handler below tells events apart by
 * source or command.
 */
public class DocumentSettings implements CallbackIface,ActionListener,FocusListener,ItemListener
{
	/**
	 * Rebuilt on every show and null until the first one.
	 */
	private JDialog dialog = null;

    private SketchPanel sketchPanel;

    private MAction okAction;
    private MAction cancelAction;

    /**
     * Set to "show" only by the show callback; the timer branch of actionPerformed reads it to
     * decide what to do when the timer fires.
     */
    private String pendingAction = null;
    
    private JTextField rowCountField, columnCountField;
    private JTextField leftMarginField, rightMarginField, topMarginField, bottomMarginField;
    
    /**
     * Recomputed each time a text field loses focus, and false when a numeric field held text that
     * did not parse or was negative. OK refuses to apply page settings while it is false, and any
     * ok or cancel command sets it back to true.
     */
    private boolean inputValid = true;
    private MDocument document;
    private Molecule molecule = null;
    /**
     * Clone taken by setMol or setDocument. Dialog edits land here and reach the document only on
     * OK, so cancel leaves the document's settings as they were. Edits stay in this copy across
     * later shows until one of those keys replaces it.
     */
    private PageSettings pageSettings = null;
    private SketchCanvas sketchCanvas = null;
    private JComboBox pageSizeCombo;
    private JCheckBox multipageCheckBox;
    
    private JTextField nameField;
    
    private static final ResourceBundle resourceBundle;

    static {
        // Loaded once per class. If the bundle is missing, a message goes to standard error and
        // System.exit(1) ends the JVM, so every getString below can assume the bundle exists.
        ResourceBundle bundle = null;
        try {
            bundle = MolPanel.getResourceBundle(DocumentSettings.class.getName());
        } catch (MissingResourceException e) {
            System.err.println("DocumentSettings.properties not found");
            System.exit(1);
        }
        resourceBundle = bundle;
    }
    
    /**
     * Captured from UIManager when this class is initialized, so it holds whatever look and feel
     * was installed at that moment and does not follow later changes.
     */
    public final static LookAndFeel DEFAULT_LOOKANDFEEL = UIManager.getLookAndFeel();

    /**
	 * Constructor. Creates the necessary actions.
	 *
	 */
    public DocumentSettings()
    {
        // The command strings "ok" and "cancel" are what actionPerformed compares against, so they
        // must stay in step with it. The labels come from MolPanel's shared resources, not from
        // this class's bundle.
        okAction = new MAction("ok", MolPanel.GRESOURCES.getString("ok"));
        okAction.addActionListener(this);

        cancelAction = new MAction("cancel", MolPanel.GRESOURCES.getString("cancel"));
        cancelAction.addActionListener(this);
    }
    
    /**
     * Dispatches on methodKey. Unknown keys are ignored, and the result is always null. A working
     * order is setSketchPanel, setDocument, setSketchCanvas, then show.
     */
    public Object callback(String methodKey, Object value)
    {
        if (methodKey.equals("setSketchPanel")) {
        	sketchPanel = (SketchPanel)value;
        }
    	else if(methodKey.equals("show")) {
            // layoutDialog needs sketchPanel for the owner window and pageSettings for the field
            // values, so both must be set before show.
            layoutDialog();
            dialog.pack();
            dialog.setLocationRelativeTo(sketchPanel);

            // the dialog is shown later by a one-shot timer
            pendingAction = "show";
            // The Timer fires one event on the Swing event thread about 20 ms later;
            // actionPerformed recognizes it by its source type and then checks pendingAction.
            Timer timer = new Timer(20, this);
            timer.setRepeats(false);
            timer.start();          
        }
    	else if(methodKey.equals("setMol")) {
    		molecule = (Molecule)value;
    		// The document is taken from the molecule, and its settings are cloned so the dialog
    		// never edits the document's own PageSettings object.
    		document = molecule.getDocument();
    		pageSettings = document.getPageSettings().clone();
    	}
    	else if(methodKey.equals("setDocument")) {
    		document = (MDocument)value;
    		// The main graph is cast to Molecule, so it must be one or be null. A null graph
    		// leaves the title field empty.
    		molecule = (Molecule)document.getMainMoleculeGraph();
    		pageSettings = document.getPageSettings().clone();
    	}
    	else if(methodKey.equals("setSketchCanvas")) {
    		sketchCanvas = (SketchCanvas)value;
    	}
    	
        return null;
    }

    
    private void layoutDialog()
	{
		// Creates the JDialog and its panels, disposing the one from the previous show
    	if(dialog != null)
    		dialog.dispose();
    	// The new dialog is owned by whichever kind of window holds the sketch panel, a dialog or
    	// a frame.
    	if(sketchPanel.isParentWindowDialog())
    		dialog = new JDialog(sketchPanel.getParentDialog());
    	else
    		dialog = new JDialog(sketchPanel.getParentFrame());
		dialog.setTitle(resourceBundle.getString("documentSettings"));
		Container c = dialog.getContentPane();
        GridBagLayout gb = new GridBagLayout();
        c.setLayout(gb);
        GridBagConstraints gbc = SwingUtil.createTopLeftConstraints();

		// The main panel gets weighty 1 and fills both ways. The button row below gets weighty 0
		// and horizontal fill, so resizing the dialog stretches only the settings area.
		gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets.top = 5;
        gbc.insets.left = 5;
        gbc.insets.right = 5;
        gbc.insets.bottom = 0;

		gbc.gridy++;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        // createMainPanel and createButtonPanel add their panels to the content pane themselves.
        // Here only their constraints are set, which GridBagLayout accepts after the add.
        JPanel mainPanel = createMainPanel();
        gb.setConstraints(mainPanel, gbc);

		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets.top = 2;
		gbc.insets.bottom = 1;
		gbc.weighty = 0;

        gbc.gridy++;
        Component buttonPanel = createButtonPanel();
        gb.setConstraints(buttonPanel, gbc);
	}
    
    private JPanel createMainPanel()
    {
		JPanel panel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		panel.setLayout(gridbag);
		// A fresh GridBagConstraints starts with gridy RELATIVE (-1), so the increments below put
		// title, type, grid, size and margins on rows 0 to 4, whatever order the panels were built
		// in.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
        c.insets.right = 10;
        c.insets.left = 10;
        
        // Build order matters. createTypePanel runs before createGridPanel and createMarginsPanel,
        // and its checkbox can fire itemStateChanged while those fields are still null or belong
        // to the previous dialog. That is why the handler checks for null. Any count of 0 it
        // raises to 1 is then read by the grid panel.
        JPanel sizePanel = createSizePanel();
        JPanel titlePanel = createTitlePanel();
        JPanel documentType = createTypePanel();
        JPanel gridPanel = createGridPanel();
        JPanel marginsPanel = createMarginsPanel();
        
        c.gridy++;
        panel.add(titlePanel);
        gridbag.setConstraints(titlePanel, c);
        
        c.gridy++;
        panel.add(documentType);
        gridbag.setConstraints(documentType, c);
        
        c.gridy++;
        panel.add(gridPanel);
        gridbag.setConstraints(gridPanel, c);
        
        c.gridy++;
        panel.add(sizePanel);
        gridbag.setConstraints(sizePanel, c);

        c.gridy++;
        panel.add(marginsPanel);
        gridbag.setConstraints(marginsPanel, c);
        
        dialog.getContentPane().add(panel);
		return panel;
    }
        
    private JPanel createTitlePanel()
    {
    	JPanel panel = SwingUtil.createSubPanel(resourceBundle.getString("documentTitle"));
		GridBagLayout gridbag = new GridBagLayout();
		panel.setLayout(gridbag);
		GridBagConstraints c = SwingUtil.createTopLeftConstraints();
        c.insets.right = 5;
        
        JLabel nameLabel = new JLabel(resourceBundle.getString("title") + ":");
        gridbag.setConstraints(panel.add(nameLabel), c);
        
        // Read only on OK. Its focus events change no page setting, because focusLost updates only
        // the six numeric fields.
        nameField = new JTextField(15);
        panel.add(nameField);
        if(molecule != null)
        	nameField.setText(molecule.getName());
        nameField.addFocusListener(this);
        
        c.weightx = 1;
        c.weighty = 1;
        c.gridx++;
        gridbag.setConstraints(nameField, c);
    	return panel;
    }
    
    private JPanel createMarginsPanel()
    {
    	JPanel panel = SwingUtil.createSubPanel(resourceBundle.getString("margins"));
    	GridBagLayout gridbag = new GridBagLayout();
		panel.setLayout(gridbag);
		GridBagConstraints c = SwingUtil.createTopLeftConstraints();
        c.insets.right = 5;
        
        JLabel leftLabel = new JLabel(resourceBundle.getString("left") + ":");
        gridbag.setConstraints(panel.add(leftLabel), c);
        
        leftMarginField = new JTextField(5);
        panel.add(leftMarginField);
        // The field shows the stored margin divided by 4.2, and focusLost multiplies back. For
        // example, a stored left margin of 42.0 shows as 10.0.
        leftMarginField.setText(String.valueOf(pageSettings.getLeftMargin() / 4.2));
        leftMarginField.addFocusListener(this);
        // Margin and count fields are editable only in multipage mode; itemStateChanged switches
        // this afterwards.
        leftMarginField.setEditable(pageSettings.isEnabled());
        
        c.weightx = 1;
        c.weighty = 1;
        c.gridx++;
        gridbag.setConstraints(leftMarginField, c);
        
        c.gridx++;
        JLabel rightLabel = new JLabel(resourceBundle.getString("right") + ":");
        gridbag.setConstraints(panel.add(rightLabel), c);
        
        rightMarginField = new JTextField(5);
        panel.add(rightMarginField);
        rightMarginField.setText(String.valueOf(pageSettings.getRightMargin() / 4.2));
        rightMarginField.addFocusListener(this);
        rightMarginField.setEditable(pageSettings.isEnabled());
        
        c.weightx = 1;
        c.weighty = 1;
        c.gridx++;
        gridbag.setConstraints(rightMarginField, c);
        
        c.weightx = 0;
        c.weighty = 0;
        // gridx goes back to 0 and gridy advances, so top and bottom form a second row under left
        // and right.
        c.gridx = 0;
        c.gridy++;
        JLabel topLabel = new JLabel(resourceBundle.getString("top") + ":");
        gridbag.setConstraints(panel.add(topLabel), c);
        
        topMarginField = new JTextField(5);
        panel.add(topMarginField);
        // Top and bottom divide by -4.2 instead. A stored top margin of -42.0 shows as 10.0, and
        // focusLost turns a typed 10.0 back into -42.0.
        topMarginField.setText(String.valueOf(pageSettings.getTopMargin() / -4.2));
        topMarginField.addFocusListener(this);
        topMarginField.setEditable(pageSettings.isEnabled());
        
        c.weightx = 1;
        c.weighty = 1;
        c.gridx++;
        gridbag.setConstraints(topMarginField, c);
        
        c.gridx++;
        JLabel bottomLabel = new JLabel(resourceBundle.getString("bottom") + ":");
        gridbag.setConstraints(panel.add(bottomLabel), c);
        
        bottomMarginField = new JTextField(5);
        panel.add(bottomMarginField);
        bottomMarginField.setText(String.valueOf(pageSettings.getBottomMargin() / -4.2));
        bottomMarginField.addFocusListener(this);
        bottomMarginField.setEditable(pageSettings.isEnabled());
        
        c.weightx = 1;
        c.weighty = 1;
        c.gridx++;
        gridbag.setConstraints(bottomMarginField, c);
    	
    	return (panel);
    }
    
    
    private Component createButtonPanel()
    {
        // Creates the button panel
		JPanel panel = new JPanel();
		// Adds itself to the content pane; layoutDialog sets its constraints afterwards.
		dialog.getContentPane().add(panel);
        // Both buttons wrap the MAction objects built in the constructor, so a click reaches
        // actionPerformed with command ok or cancel.
        panel.add(new ActionButton(okAction));
        panel.add(new ActionButton(cancelAction));

		return panel;
    }
    
    private JPanel createTypePanel()
    {
    	JPanel panel = SwingUtil.createSubPanel(resourceBundle.getString("documentType"));
    	GridBagLayout gridbag = new GridBagLayout();
		panel.setLayout(gridbag);
		GridBagConstraints c = SwingUtil.createTopLeftConstraints();
        c.insets.right = 5;
        
        multipageCheckBox = new JCheckBox();
        multipageCheckBox.setText(resourceBundle.getString("multipageDocument"));
        // The listener is attached before setSelected. A new checkbox starts unselected, so
        // selecting it here fires a SELECTED event into itemStateChanged while the dialog is still
        // being built.
        multipageCheckBox.addItemListener(this);
        multipageCheckBox.setActionCommand("checkBox");
        multipageCheckBox.setSelected(pageSettings.isEnabled());
    
        panel.add(multipageCheckBox);
        gridbag.setConstraints(multipageCheckBox, c);
        
        return(panel);
    }

    
    private JPanel createGridPanel()
    {
    	JPanel panel = SwingUtil.createSubPanel(resourceBundle.getString("documentGrid"));
    	GridBagLayout gridbag = new GridBagLayout();
		panel.setLayout(gridbag);
		GridBagConstraints c = SwingUtil.createTopLeftConstraints();
        c.insets.right = 5;
        
        JLabel heightLabel = new JLabel(resourceBundle.getString("height") + ":");
        gridbag.setConstraints(panel.add(heightLabel), c);

        rowCountField = new JTextField(5);
        panel.add(rowCountField);
        // Row and column counts appear as plain integers with no scaling.
        rowCountField.setText(String.valueOf(pageSettings.getRowCount()));
        rowCountField.addFocusListener(this);
        rowCountField.setEditable(pageSettings.isEnabled());
        
        c.weightx = 1;
        c.weighty = 1;
        c.gridx++;
        gridbag.setConstraints(rowCountField, c);

        c.gridx++;
        JLabel heightPagesLabel = new JLabel(resourceBundle.getString("Settings.pages"));
        gridbag.setConstraints(panel.add(heightPagesLabel), c);

        c.weightx = 0;
        c.weighty = 0;
        c.gridx = 0;
        c.gridy++;
        JLabel widthLabel = new JLabel(resourceBundle.getString("width") + ":");
        gridbag.setConstraints(panel.add(widthLabel), c);
        
        columnCountField = new JTextField(5);
        panel.add(columnCountField);
        columnCountField.setText(String.valueOf(pageSettings.getColumnCount()));
        columnCountField.addFocusListener(this);
        columnCountField.setEditable(pageSettings.isEnabled());
        
        c.weightx = 1;
        c.weighty = 1;
        c.gridx++;
        gridbag.setConstraints(columnCountField, c);
        
        c.gridx++;
        JLabel widthPagesLabel = new JLabel(resourceBundle.getString("Settings.pages"));
        gridbag.setConstraints(panel.add(widthPagesLabel), c);
        
        return(panel);
    }
    

    private JPanel createSizePanel()
    {
    	JPanel panel = SwingUtil.createSubPanel(resourceBundle.getString("documentSize"));
    	GridBagLayout gridbag = new GridBagLayout();
		panel.setLayout(gridbag);
		GridBagConstraints c = SwingUtil.createTopLeftConstraints();
        c.insets.right = 10;
        
        JLabel pageSizeLabel = new JLabel(resourceBundle.getString("pageSize") + ":");
        gridbag.setConstraints(panel.add(pageSizeLabel), c);

        // Entry order here is display order only. The mapping to PAGE_WIDTHS and PAGE_HEIGHTS indices
        // lives in the if-chains below and on OK.
        String[] pageSizes = new String[] {
        		resourceBundle.getString("LETTER"),
        		resourceBundle.getString("A0"),
        		resourceBundle.getString("A1"),
        		resourceBundle.getString("A2"),
        		resourceBundle.getString("A3"),
        		resourceBundle.getString("A4"),
        		resourceBundle.getString("A5"),
        		resourceBundle.getString("B5")
        		};
        // A JComboBox built from an array starts with its first entry, LETTER, selected, and keeps
        // it when no width below matches.
        pageSizeCombo = new JComboBox(pageSizes);

        // Only the width is compared, using ==. If a width matches none of the eight entries,
        // LETTER stays selected, and OK then applies index 0.
        if(pageSettings.getWidth() == DocumentSettingsConstants.PAGE_WIDTHS[0]) // LETTER
        	pageSizeCombo.setSelectedItem(resourceBundle.getString("LETTER"));
        else if(pageSettings.getWidth() == DocumentSettingsConstants.PAGE_WIDTHS[1]) // A0
        	pageSizeCombo.setSelectedItem(resourceBundle.getString("A0"));
        else if(pageSettings.getWidth() == DocumentSettingsConstants.PAGE_WIDTHS[2]) // A1
        	pageSizeCombo.setSelectedItem(resourceBundle.getString("A1"));
        else if(pageSettings.getWidth() == DocumentSettingsConstants.PAGE_WIDTHS[3]) // A2
        	pageSizeCombo.setSelectedItem(resourceBundle.getString("A2"));
        else if(pageSettings.getWidth() == DocumentSettingsConstants.PAGE_WIDTHS[4]) // A3
        	pageSizeCombo.setSelectedItem(resourceBundle.getString("A3"));
        else if(pageSettings.getWidth() == DocumentSettingsConstants.PAGE_WIDTHS[5]) // A4
        	pageSizeCombo.setSelectedItem(resourceBundle.getString("A4"));
        else if(pageSettings.getWidth() == DocumentSettingsConstants.PAGE_WIDTHS[6]) // A5
        	pageSizeCombo.setSelectedItem(resourceBundle.getString("A5"));
        else if(pageSettings.getWidth() == DocumentSettingsConstants.PAGE_WIDTHS[7]) // B5
        	pageSizeCombo.setSelectedItem(resourceBundle.getString("B5"));
        // Added after the preset selection, so setSelectedItem does not reach actionPerformed.
        // Later changes fall through that method's branches too, since the combo is read only on
        // OK.
        pageSizeCombo.addActionListener(this);
        panel.add(pageSizeCombo);

        c.weightx = 1;
        c.weighty = 1;
        c.gridx++;
        gridbag.setConstraints(pageSizeCombo, c);
        
        return(panel);
    }
        
	/**
	 * Nothing to do on focus gain; parsing happens on focus loss.
	 */
	public void focusGained(FocusEvent e)
	{
	}
	
	public void focusLost(FocusEvent e)
	{
		// Parses the field that lost focus, writes it into the pageSettings clone and rewrites the
		// text in normal form. For example, typing 10 in the left margin field stores 42.0 and
		// shows 10.0. Typing 2.5 in a count field fails Integer parsing, so value stays -1 and
		// inputValid becomes false.
		Object source = e.getSource();
		inputValid = true;
		double value;
		if (source instanceof JTextField) {
			JTextField tf = (JTextField)source;
			// -1 marks failure. A parse error leaves it in place, and a typed negative number is
			// rejected the same way by the value >= 0 test below.
			value = -1;
			if(tf == rowCountField || tf == columnCountField) {
				try {
					// Count fields accept only whole numbers; 0 passes the check below.
					value = Integer.valueOf(tf.getText()).intValue();	
				}
				catch (NumberFormatException ex) {}
			}
			else if(tf == leftMarginField || tf == rightMarginField || tf == topMarginField || tf == bottomMarginField) {
				try {
					value = Double.valueOf(tf.getText()).doubleValue();
				}
				catch (NumberFormatException ex) {}
			}
			// Any other text field, such as the title, skips the update and leaves inputValid
			// true.
			if((tf == rowCountField || tf == columnCountField) || (tf == leftMarginField || tf == rightMarginField || tf == topMarginField || tf == bottomMarginField)) {
				if(value >= 0) {
					if(tf == rowCountField) {
						pageSettings.setRowCount((int)value);
						// Writing the parsed value back normalizes the text: "03" becomes "3", and
						// a margin typed as "5" becomes "5.0".
						rowCountField.setText(String.valueOf((int)value));
					}
					else if(tf == columnCountField) {
						pageSettings.setColumnCount((int)value);
						columnCountField.setText(String.valueOf((int)value));
					}
					else if(tf == leftMarginField) {
						pageSettings.setLeftMargin(value * 4.2);
						leftMarginField.setText(String.valueOf(value));
					}
					else if(tf == rightMarginField) {
						pageSettings.setRightMargin(value * 4.2);
						rightMarginField.setText(String.valueOf(value));
					}
					else if(tf == topMarginField) {
						pageSettings.setTopMargin(value * -4.2);
						topMarginField.setText(String.valueOf(value));
					}
					else if(tf == bottomMarginField) {
						pageSettings.setBottomMargin(value * -4.2);
						bottomMarginField.setText(String.valueOf(value));
					}
				} else {
					inputValid = false;
				}
			}
		}
    }
    

    /**
	 * Processes ActionEvent-s.
	 */
    public void actionPerformed(ActionEvent e)
    {
        // Three kinds of source arrive here: the show timer, the ok and cancel MActions, and the
        // page-size combo, which matches neither branch and is ignored.
        Object source = e.getSource();

        if (source instanceof Timer) {
        	if(pendingAction.equals("show")) {
        		dialog.setVisible(true);
        	}
        }
        else if (source instanceof MAction) {
            String command = e.getActionCommand();

            if (command.equals("ok")) {
            	// set name
            	if(nameField.getText() != null) {
            		// The name goes to the document's main graph, looked up here rather than taken
            		// from the molecule field, and only when that graph is a Molecule.
            		MoleculeGraph mol = document.getMainMoleculeGraph();
            		if(mol != null && mol instanceof Molecule)
            			((Molecule)mol).setName(nameField.getText());
            	} 

            	// The name change above is applied even when inputValid is false. The page
            	// settings below are not applied in that case, and the dialog is left visible.
            	if(inputValid) {
            		// find page size
                	String sizeSelectedItem = (String)pageSizeCombo.getSelectedItem();
                	// Matches by localized text. These branches must use the same PAGE_WIDTHS and
                	// PAGE_HEIGHTS indices as createSizePanel.
                	if(sizeSelectedItem.equals(resourceBundle.getString("LETTER"))) {
                		pageSettings.setWidth(DocumentSettingsConstants.PAGE_WIDTHS[0]);
            			pageSettings.setHeight(DocumentSettingsConstants.PAGE_HEIGHTS[0]);
                	}
                	else if(sizeSelectedItem.equals(resourceBundle.getString("A0"))) {
                		pageSettings.setWidth(DocumentSettingsConstants.PAGE_WIDTHS[1]);
            			pageSettings.setHeight(DocumentSettingsConstants.PAGE_HEIGHTS[1]);
                	}
                	else if(sizeSelectedItem.equals(resourceBundle.getString("A1"))) {
                		pageSettings.setWidth(DocumentSettingsConstants.PAGE_WIDTHS[2]);
            			pageSettings.setHeight(DocumentSettingsConstants.PAGE_HEIGHTS[2]);
                	}
                	else if(sizeSelectedItem.equals(resourceBundle.getString("A2"))) {
                		pageSettings.setWidth(DocumentSettingsConstants.PAGE_WIDTHS[3]);
            			pageSettings.setHeight(DocumentSettingsConstants.PAGE_HEIGHTS[3]);
                	}
                	else if(sizeSelectedItem.equals(resourceBundle.getString("A3"))) {
                		pageSettings.setWidth(DocumentSettingsConstants.PAGE_WIDTHS[4]);
            			pageSettings.setHeight(DocumentSettingsConstants.PAGE_HEIGHTS[4]);
                	}
                	else if(sizeSelectedItem.equals(resourceBundle.getString("A4"))) {
                		pageSettings.setWidth(DocumentSettingsConstants.PAGE_WIDTHS[5]);
            			pageSettings.setHeight(DocumentSettingsConstants.PAGE_HEIGHTS[5]);
                	}
                	else if(sizeSelectedItem.equals(resourceBundle.getString("A5"))) {
                		pageSettings.setWidth(DocumentSettingsConstants.PAGE_WIDTHS[6]);
            			pageSettings.setHeight(DocumentSettingsConstants.PAGE_HEIGHTS[6]);
                	}
                	else if(sizeSelectedItem.equals(resourceBundle.getString("B5"))) {
                		pageSettings.setWidth(DocumentSettingsConstants.PAGE_WIDTHS[7]);
            			pageSettings.setHeight(DocumentSettingsConstants.PAGE_HEIGHTS[7]);
                	}
                	// The edited clone is handed to the document, then the canvas, scrollbars,
                	// status bar and pages menu are refreshed in turn.
                	document.setPageSettings(pageSettings);
                	dialog.setVisible(false);
                	sketchCanvas.repaint();
                	sketchPanel.setScrollbars();
                	sketchPanel.updateStatusBar();
                	
                	sketchPanel.updatePagesMenu();
            	} else {
            		PagesActions.showErrorMessageDialog(dialog);
            	}
            }
            else if (command.equals("cancel")) {
                dialog.setVisible(false);
            }
            else if (command.equals("pageSetup")) {
            }
            // Runs after ok, cancel or any other MAction command, so each press starts the next
            // round with inputValid true.
            inputValid = true;
        }
    }
    
	public void itemStateChanged(ItemEvent e)
	{
	  // Only the multipage checkbox is handled. Turning it off disables multipage mode and makes
	  // the six fields read-only without clearing them. Turning it on enables the mode, raises a
	  // row or column count of 0 to 1, and refills and unlocks the fields from the clone. For
	  // example, settings with 0 rows and 2 columns become 1 row and 2 columns.
	  if(e.getItemSelectable() == multipageCheckBox) {
		  if(e.getStateChange() == ItemEvent.DESELECTED) {
			  pageSettings.setEnabled(false);
			  // The null checks cover the event fired while the dialog is being built, before
			  // these fields exist.
			  if(rowCountField != null)rowCountField.setEditable(false);
			  if(columnCountField != null)columnCountField.setEditable(false);
			  if(leftMarginField != null)leftMarginField.setEditable(false);
			  if(rightMarginField != null)rightMarginField.setEditable(false);
			  if(topMarginField != null)topMarginField.setEditable(false);
			  if(bottomMarginField != null)bottomMarginField.setEditable(false);
		  }
		  if(e.getStateChange() == ItemEvent.SELECTED) {
			  pageSettings.setEnabled(true);
			  if(pageSettings.getColumnCount() == 0)
				  pageSettings.setColumnCount(1);
			  if(pageSettings.getRowCount() == 0)
				  pageSettings.setRowCount(1);
			  setFieldText(rowCountField, String.valueOf(pageSettings.getRowCount()));
			  setFieldText(columnCountField, String.valueOf(pageSettings.getColumnCount()));
			  // Margins go through the same 4.2 and -4.2 divisions as createMarginsPanel, so both
			  // paths show the same text for the same setting.
			  setFieldText(leftMarginField, String.valueOf(pageSettings.getLeftMargin() / 4.2));
			  setFieldText(rightMarginField, String.valueOf(pageSettings.getRightMargin() / 4.2));
			  setFieldText(topMarginField, String.valueOf(pageSettings.getTopMargin() / -4.2));
			  setFieldText(bottomMarginField, String.valueOf(pageSettings.getBottomMargin() / -4.2));
		  }
   	  }
	}	
	
	private void setFieldText(JTextField tf, String text)
	{
		// Skips null fields, as on the first build. Otherwise it sets the text and makes the field
		// editable again.
		if(tf != null) {
			tf.setText(text);
			tf.setEditable(true);
		}
	}
}
