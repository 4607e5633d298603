/*
 * Holds a document's page grid: whether it is multipage, its rows and columns, the selected page,
 * and the page size and margins, all in model units. The setters store values as given. The canvas
 * and the status bar read the grid only while it is enabled.
 */
package beldetia.struc;

import beldetia.marvin.common.swing.DocumentSettingsConstants;

/**
 * The page grid of a document, in model coordinates. Page heights and the top and bottom margins
 * are negative, as y grows upwards and a page runs from y = 0 down.
 */
public class PageSettings implements Cloneable
{
	private boolean enabled = false;
	private int rowCount = 1;
	private int columnCount = 1;
	/**
	 * This is 0-based and counted row by row; the status bar shows it plus 1.
	 */
	private int selectedPage = 0;
	// A4
	private double width = DocumentSettingsConstants.PAGE_WIDTHS[5];
	/**
	 * The A4 entry: 21.0 × 4.2 = 88.2 units wide and −29.7 × 4.2 = −124.74 high.
	 */
	private double height = DocumentSettingsConstants.PAGE_HEIGHTS[5];
	// 1 cm each
	private double leftMargin = 4.2, rightMargin = 4.2, topMargin = -4.2, bottomMargin = -4.2;

	/**
	 * Every field is a primitive, so the shallow copy from Object.clone shares nothing with the
	 * source.
	 */
	@Override
	public PageSettings clone() {
		try {
			return (PageSettings)super.clone();
		}
		catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this branch cannot be reached.
			throw new AssertionError(e);
		}
	}

	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public int getRowCount() { return rowCount; }
	public void setRowCount(int rowCount) { this.rowCount = rowCount; }
	public int getColumnCount() { return columnCount; }
	public void setColumnCount(int columnCount) { this.columnCount = columnCount; }
	public int getSelectedPage() { return selectedPage; }
	public void setSelectedPage(int selectedPage) { this.selectedPage = selectedPage; }
	public double getWidth() { return width; }
	public void setWidth(double width) { this.width = width; }
	public double getHeight() { return height; }
	public void setHeight(double height) { this.height = height; }
	public double getLeftMargin() { return leftMargin; }
	public void setLeftMargin(double leftMargin) { this.leftMargin = leftMargin; }
	public double getRightMargin() { return rightMargin; }
	public void setRightMargin(double rightMargin) { this.rightMargin = rightMargin; }
	public double getTopMargin() { return topMargin; }
	public void setTopMargin(double topMargin) { this.topMargin = topMargin; }
	public double getBottomMargin() { return bottomMargin; }
	public void setBottomMargin(double bottomMargin) { this.bottomMargin = bottomMargin; }
}
