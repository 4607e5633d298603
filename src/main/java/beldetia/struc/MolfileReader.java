/*
 * Reads a molfile or an RGfile from disk into an MDocument, using readCtab for every connection
 * table it meets.
 */
package beldetia.struc;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Reads an MDL molfile (V2000) into a Molecule, or an MDL RGfile into an RgMolecule.
 */
public class MolfileReader
{
	public static MDocument read(String path) throws IOException {
		List<String> lines = Files.readAllLines(Path.of(path));
		// Without the $MDL marker the file is a plain molfile: its first line is the name and its
		// counts line is the fourth, at index 3.
		if (!lines.get(0).startsWith("$MDL")) {
			Molecule mol = new Molecule();
			mol.addGraph(readCtab(lines, 3));
			mol.setName(lines.get(0).trim());
			return new MDocument(mol);
		}
		RgMolecule mol = new RgMolecule();
		boolean inRgroup = false;
		for (int i = 0; i < lines.size(); ++i) {
			String line = lines.get(i).trim();
			if (line.equals("$HDR")) {
				mol.setName(lines.get(i + 1).trim());
			}
			else if (line.equals("$RGP")) {
				// Each $RGP opens a new R-group whose id is on the next line; every later $CTAB
				// joins that group, while a $CTAB before any $RGP becomes the root.
				mol.addRgroup(Integer.parseInt(lines.get(i + 1).trim()));
				inRgroup = true;
			}
			else if (line.equals("$CTAB")) {
				MoleculeGraph g = readCtab(lines, i + 1);
				if (inRgroup) {
					mol.addRgroupMember(g);
				}
				else {
					mol.setRoot(g);
				}
			}
		}
		return new MDocument(mol);
	}

	/**
	 * Reads the counts line at start, then the atom and bond blocks in their fixed columns.
	 */
	private static MoleculeGraph readCtab(List<String> lines, int start) {
		String counts = lines.get(start);
		// Counts take three-character columns: a counts line "  3  2" gives 3 atoms on the next
		// lines and 2 bonds right after them.
		int atomCount = Integer.parseInt(counts.substring(0, 3).trim());
		int bondCount = Integer.parseInt(counts.substring(3, 6).trim());
		MoleculeGraph g = new MoleculeGraph();
		for (int i = 1; i <= atomCount; ++i) {
			String line = lines.get(start + i);
			g.addAtom(line.substring(31, Math.min(34, line.length())).trim(),
					Double.parseDouble(line.substring(0, 10).trim()), Double.parseDouble(line.substring(10, 20).trim()));
		}
		for (int i = 1; i <= bondCount; ++i) {
			String line = lines.get(start + atomCount + i);
			// Bond lines number atoms from 1, so subtracting 1 gives addBond's 0-based index.
			g.addBond(Integer.parseInt(line.substring(0, 3).trim()) - 1, Integer.parseInt(line.substring(3, 6).trim()) - 1);
		}
		return g;
	}
}
