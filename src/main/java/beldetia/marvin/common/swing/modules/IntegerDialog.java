/*
 * Runs a modal "go to page" dialog that a sketch or view host drives through string-keyed
 * callbacks. "setDocument" stores the document and a clone of its page settings, and "show" builds
 * the dialog and displays it through a one-shot 20 ms timer. The page field is checked when it
 * loses focus, and valid input is stored as a zero-based page in the cloned settings. OK writes
 * the settings back to the document and recentres the sketch and/or view, while invalid input
 * brings up an error dialog instead.
 */
package beldetia.marvin.common.swing.modules;

import beldetia.marvin.common.swing.MolPanel;
import beldetia.marvin.common.swing.PagesActions;
import beldetia.marvin.sketch.swing.SketchCanvas;
import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.swing.ActionButton;
import beldetia.marvin.swing.MAction;
import beldetia.marvin.util.CallbackIface;
import beldetia.marvin.util.SwingUtil;
import beldetia.marvin.view.swing.ViewCanvas;
import beldetia.marvin.view.swing.ViewPanel;
import beldetia.marvin.view.swing.modules.MViewFrame;
import beldetia.struc.MDocument;
import beldetia.struc.PageSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class IntegerDialog implements CallbackIface, ActionListener, FocusListener
{
	private JDialog dialog;
	private MAction okAction;
	private MAction cancelAction;
	private String state;
	/**
	 * Set true by focusLost for an in-range page and false for an out-of-range one; it is also
	 * cleared after every OK or Cancel.
	 */
	private boolean pageValid;
	/**
	 * A working copy, so Cancel leaves the document's own settings untouched.
	 */
	private PageSettings pageSettings;
	private SketchCanvas sketchCanvas;
	private SketchPanel sketchPanel;
	private MDocument document;
	private JTextField pageField;
	private MViewFrame viewFrame;
	private ViewPanel viewPanel;
	private ViewCanvas viewCanvas;
	private static final ResourceBundle resources;
	
	static {
		ResourceBundle bundle = null;
		try {
			bundle = MolPanel.getResourceBundle(IntegerDialog.class.getName());
		}
		catch (MissingResourceException e) {
			System.err.println("IntegerDialog.properties not found");
			System.exit(1);
		}
		resources = bundle;
	}
	
	public IntegerDialog() {
		dialog = null;
		state = null;
		pageValid = true;
		pageSettings = null;
		sketchCanvas = null;
		sketchPanel = null;
		viewFrame = null;
		viewPanel = null;
		viewCanvas = null;
		
		okAction = new MAction("ok", MolPanel.GRESOURCES.getString("ok"));
		okAction.addActionListener(this);
		
		cancelAction = new MAction("cancel", MolPanel.GRESOURCES.getString("cancel"));
		cancelAction.addActionListener(this);
	}
	
	/**
	 * "setDocument" must come before "show", because building the page panel reads pageSettings.
	 * It also dereferences the given document without a null check.
	 */
	@Override
	public Object callback(final String name, final Object o) {
		if (name.equals("setSketchPanel")) {
			sketchPanel = (SketchPanel)o;
		}
		else if (name.equals("setViewFrame")) {
            viewFrame = (MViewFrame)o;
        }
        else if (name.equals("setViewPanel")) {
            viewPanel = (ViewPanel)o;
        }
        else if (name.equals("show")) {
            this.createDialog();
            dialog.pack();
            state = "show";
            final Timer timer = new Timer(20, this);
            timer.setRepeats(false);
            timer.start();
        }
        else if (name.equals("setDocument")) {
            document = (MDocument)o;
            pageSettings = document.getPageSettings().clone();
        }
        else if (name.equals("setSketchCanvas")) {
            sketchCanvas = (SketchCanvas)o;
        }
        else if (name.equals("setViewCanvas")) {
            viewCanvas = (ViewCanvas)o;
        }
        return null;
    }
    
    /**
     * The owner is taken from the sketch panel, then the view frame, then the view panel, and the
     * walk stops at the first Frame or Dialog. Any earlier dialog is disposed first. Unlike its
     * construction flag might suggest, nothing here turns modality off, so the dialog stays modal.
     */
    private void createDialog() {
        Container owner = null;
        if (sketchPanel != null) {
            owner = sketchPanel;
        }
        else if (viewFrame != null) {
            owner = viewFrame;
        }
        else if (viewPanel != null) {
            owner = viewPanel;
        }
        while (owner != null && !(owner instanceof Frame) && !(owner instanceof Dialog)) {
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
            dialog = new JDialog((Frame)null, true);
        }
        dialog.setTitle(resources.getString("goToPage"));
        final Container contentPane = dialog.getContentPane();
        final GridBagLayout layout = new GridBagLayout();
        contentPane.setLayout(layout);
        final GridBagConstraints c = SwingUtil.createTopLeftConstraints();
        c.weightx = 1.0;
        c.weighty = 1.0;
        ++c.gridy;
        c.insets.right = 5;
        c.insets.left = 5;
        c.insets.top = 5;
        c.insets.bottom = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        // createPagePanel adds its panel to the content pane itself; its constraints are only
        // attached here. The page row sits above the button row because gridy is incremented
        // between them.
        layout.setConstraints(createPagePanel(), c);
        ++c.gridy;
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets.top = 2;
        c.insets.bottom = 1;
        // With zero vertical weight the button row keeps its height, and extra height goes to the
        // page row.
        c.weighty = 0.0;
        layout.setConstraints(createButtonPanel(), c);
    }
    
    private Component createPagePanel() {
        final JPanel panel = new JPanel();
        final GridBagLayout gridBag = new GridBagLayout();
        panel.setLayout(gridBag);
        final GridBagConstraints c = SwingUtil.createTopLeftConstraints();
        c.insets.right = 10;
        c.insets.left = 10;
        // The product is evaluated before concatenation, so 2 columns and 3 rows show "(1...6):",
        // not "(1...23):".
        gridBag.setConstraints(panel.add(new JLabel(resources.getString("enterPageNumber") + "(1..." + pageSettings.getColumnCount() * pageSettings.getRowCount() + "):")), c);
        ++c.gridx;
        panel.add(pageField = new JTextField(5));
        // The stored page is zero-based and shown one-based, so page 0 appears as "1".
        pageField.setText(String.valueOf(pageSettings.getSelectedPage() + 1));
        pageField.addFocusListener(this);
        gridBag.setConstraints(pageField, c);
        dialog.getContentPane().add(panel);
        return panel;
    }
    
    private Component createButtonPanel() {
        final JPanel panel = new JPanel();
        dialog.getContentPane().add(panel);
        panel.add(new ActionButton(okAction));
        panel.add(new ActionButton(cancelAction));
        return panel;
    }
    
    @Override
    public void focusGained(final FocusEvent e) {
    }
    
    /**
     * Parses the field when focus leaves it. Text that is not a number leaves val at 0, which
     * fails the range check.
     */
    @Override
    public void focusLost(final FocusEvent e) {
        final Object src = e.getSource();
        int val;
        pageValid = true;
        if (src instanceof JTextField) {
            final JTextField tf = (JTextField)src;
            val = 0;
            try {
                val = Integer.valueOf(tf.getText());
            }
            catch (NumberFormatException ex) {}
            if (tf == pageField) {
                // With 6 pages, "4" stores page 3 and is accepted, while "7", "0" or "abc" mark
                // the page invalid. The field is rewritten from the parsed value, so "04" becomes
                // "4".
                if (val > 0 && val <= pageSettings.getColumnCount() * pageSettings.getRowCount()) {
                    pageSettings.setSelectedPage(val - 1);
                    pageField.setText(String.valueOf(val));
                }
                else {
                    pageValid = false;
                }
            }
        }
    }
    
    /**
     * The timer branch only shows the dialog. The MAction branch handles OK and Cancel.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        final Object src = e.getSource();
        if (src instanceof Timer) {
            if (state.equals("show")) {
                dialog.setVisible(true);
            }
        }
        else if (src instanceof MAction) {
            final String command = e.getActionCommand();
            if (command.equals("ok")) {
                // On invalid input the error dialog appears and this dialog stays open.
                if (pageValid) {
                    document.setPageSettings(pageSettings);
                    dialog.setVisible(false);
                    // The sketch and view updates are separate checks, so both run when both hosts
                    // are set.
                    if (sketchPanel != null) {
                        sketchPanel.centraliseSelectedPage(pageSettings);
                        sketchCanvas.repaint();
                        sketchPanel.updateStatusBar();
                    }
                    if (viewCanvas != null) {
                        viewCanvas.centralize(pageSettings);
                        // The view frame's status bar is updated only when the canvas runs in a
                        // window.
                        if (viewCanvas.isInWin()) {
                            viewFrame.updateStatusBarSettings();
                        }
                        viewCanvas.repaint();
                    }
                }
                else {
                    PagesActions.showErrorMessageDialog(dialog);
                }
            }
            else if (command.equals("cancel")) {
                dialog.setVisible(false);
            }
            // A later OK therefore needs a fresh focus loss with a valid page before it takes
            // effect.
            pageValid = false;
        }
    }
}
