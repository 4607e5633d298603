/*
 * Checks that MolfileReader.read builds an MDocument from an RGfile and from a plain molfile. For
 * the RGfile, the main graph is an RgMolecule whose root and R-group members are checked by index,
 * with bonds compared by identity to the atoms they join. For the molfile, the graph is a plain
 * Molecule whose coordinates are compared exactly and whose page settings stay disabled.
 */
package beldetia.struc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class MolfileReaderTest
{
	@Test
	void readsRgfileRootAndRgroupMembers() throws Exception {
		MDocument doc = MolfileReader.read("src/test/resources/rgroups.rgf");
		RgMolecule mol = (RgMolecule)doc.getMainMoleculeGraph();
		assertSame(doc, mol.getDocument());
		assertEquals("Substituted ethane", mol.getName());
		assertEquals(4, mol.getRootG().getAtoms().size());
		// The third root atom is the R-group attachment point.
		assertEquals("R#", mol.getRootG().getAtoms().get(2).getSymbol());
		assertEquals(3, mol.getRootG().getBonds().size());
		assertEquals(2, mol.getRgroupCount());
		assertEquals(1, mol.getRgroupId(0));
		assertEquals(2, mol.getRgroupMemberCount(0));
		MoleculeGraph member = mol.getRgroupMemberG(0, 1);
		assertEquals("N", member.getAtoms().get(0).getSymbol());
		// assertSame demands the very atom object held in the member's atom list, not an equal
		// copy.
		assertSame(member.getAtoms().get(1), member.getBonds().get(0).atom2());
		assertEquals(2, mol.getRgroupId(1));
		assertEquals("Cl", mol.getRgroupMemberG(1, 0).getAtoms().get(0).getSymbol());
		// the whole molecule holds the root and every member
		assertEquals(8, mol.getAtoms().size());
	}

	@Test
	void readsMolfile() throws Exception {
		MDocument doc = MolfileReader.read("src/test/resources/ethanol.mol");
		Molecule mol = (Molecule)doc.getMainMoleculeGraph();
		// A plain molfile must not yield an R-group capable graph.
		assertFalse(mol instanceof RgMoleculeGraphIface);
		assertEquals("Ethanol", mol.getName());
		assertEquals(3, mol.getAtoms().size());
		MoleculeGraph.Atom o = mol.getAtoms().get(2);
		assertEquals("O", o.getSymbol());
		// assertEquals on doubles is exact here, so the coordinates must come through unrounded.
		assertEquals(2.6, o.getX());
		assertEquals(0.0, o.getY());
		assertSame(o, mol.getBonds().get(1).atom2());
		assertFalse(doc.getPageSettings().isEnabled());
	}
}
