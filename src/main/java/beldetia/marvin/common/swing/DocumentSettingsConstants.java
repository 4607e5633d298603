package beldetia.marvin.common.swing;

/**
 * Paper sizes in model units, one centimetre being 4.2 units, in the order LETTER, A0, A1, A2,
 * A3, A4, A5, B5. Heights are negative: a page runs from y = 0 down.
 */
public class DocumentSettingsConstants
{
	public static final double[] PAGE_WIDTHS = {
		21.59 * 4.2, 84.1 * 4.2, 59.4 * 4.2, 42.0 * 4.2, 29.7 * 4.2, 21.0 * 4.2, 14.8 * 4.2, 17.6 * 4.2
	};
	public static final double[] PAGE_HEIGHTS = {
		-27.94 * 4.2, -118.9 * 4.2, -84.1 * 4.2, -59.4 * 4.2, -42.0 * 4.2, -29.7 * 4.2, -21.0 * 4.2, -25.0 * 4.2
	};
}
