package beldetia.struc;

import java.util.ArrayList;
import java.util.List;

/**
 * Atoms, each an element symbol at a position, and the bonds between them.
 */
public class MoleculeGraph
{
	private final List<Atom> atoms = new ArrayList<>();
	private final List<Bond> bonds = new ArrayList<>();

	public static class Atom
	{
		private final String symbol;
		private final double x, y;

		public Atom(String symbol, double x, double y) {
			this.symbol = symbol;
			this.x = x;
			this.y = y;
		}

		public String getSymbol() { return symbol; }
		public double getX() { return x; }
		public double getY() { return y; }
	}

	public record Bond(Atom atom1, Atom atom2) {}

	public Atom addAtom(String symbol, double x, double y) {
		Atom a = new Atom(symbol, x, y);
		atoms.add(a);
		return a;
	}

	/**
	 * Bonds the atoms at two 0-based indices.
	 */
	public void addBond(int index1, int index2) {
		bonds.add(new Bond(atoms.get(index1), atoms.get(index2)));
	}

	/**
	 * Takes in the atoms and bonds of another graph; both graphs then share them.
	 */
	public void addGraph(MoleculeGraph g) {
		atoms.addAll(g.atoms);
		bonds.addAll(g.bonds);
	}

	public List<Atom> getAtoms() { return atoms; }
	public List<Bond> getBonds() { return bonds; }
}
