package beldetia.marvin.common.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel holding a canvas in a scroll pane, and the resource bundles of the program.
 */
public class MolPanel extends JPanel
{
	/** The general bundle. */
	public static final ResourceBundle GRESOURCES = getResourceBundle(MolPanel.class.getName());

	protected MolPanel(JComponent canvas) {
		super(new BorderLayout());
		add(new JScrollPane(canvas), BorderLayout.CENTER);
	}

	/**
	 * Loads the .properties bundle of the named class from the classpath.
	 */
	public static ResourceBundle getResourceBundle(String className) throws MissingResourceException {
		return ResourceBundle.getBundle(className);
	}

	/**
	 * Adds a menu of one item, both named from the general bundle, and returns the item.
	 */
	public static JMenuItem addMenu(JMenuBar menuBar, String menuKey, String itemKey, ActionListener l) {
		JMenu menu = new JMenu(GRESOURCES.getString(menuKey));
		JMenuItem item = menu.add(GRESOURCES.getString(itemKey));
		item.addActionListener(l);
		menuBar.add(menu);
		return item;
	}
}
