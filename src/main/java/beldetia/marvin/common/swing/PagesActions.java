package beldetia.marvin.common.swing;

import beldetia.struc.PageSettings;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class PagesActions
{
	/**
	 * A modal message over the owner saying that a value entered is invalid.
	 */
	public static void showErrorMessageDialog(Component owner) {
		JOptionPane.showMessageDialog(owner, MolPanel.GRESOURCES.getString("invalidValue"),
				MolPanel.GRESOURCES.getString("error"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The status bar text: "Page n of N" for a multipage document, empty otherwise.
	 */
	public static String getPageStatus(PageSettings ps) {
		if (!ps.isEnabled()) {
			return "";
		}
		return MessageFormat.format(MolPanel.GRESOURCES.getString("pageOf"), ps.getSelectedPage() + 1,
				ps.getColumnCount() * ps.getRowCount());
	}
}
