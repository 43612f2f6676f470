/*
 * Writes PHP classes and a relational model from two .dbc models and checks chosen lines of each
 * output.
 */
package dbconcept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * PHP classes from a model, and the model rules (model.Set, code.Code) that their bodies rest on.
 */
class PhpCodeTest {
	@TempDir
	Path dir;

	@Test
	void writesOneClassPerEntityAndClassAssociation() throws Exception {
		// nom has no type, and the assertions below show it written as string; Ligne is an
		// association with a field, and Pile an interface using T.
		Path dbc = Cli.write(dir, "m.dbc", "Client: numero [INT], nom\nPasser, 0N Client, 11 Commande\n"
				+ "Commande: num [INT], total [DOUBLE]\nLigne, 1N Commande, 0N Produit: quantite [INT]\n\n"
				+ "Produit: ref, prix [FLOAT]\nPersonne: id [INT], nom\nEmploye: salaire [DOUBLE], cadre [BOOLEAN]\n/\\ Personne > Employe\n"
				+ "Pile (): empiler(x [T]), depiler() [T]\n");
		assertEquals("", Cli.run("-s", dbc.toString(), "-d", "php:" + dir.resolve("out")));
		try (var files = Files.list(dir.resolve("out"))) {
			// Seven files: Client, Commande, Ligne, Produit, Personne, Employe and Pile; Passer
			// gets none.
			assertEquals(7, files.count());
		}
		String client = Cli.read(dir.resolve("out/Client.php"));
		assertTrue(client.contains("function getNom(): string {\n\t\treturn $this->nom;"), client);
		assertTrue(client.contains("function setNom(string $nom): string {\n\t\t$this->nom = $nom;"), client);
		// The getter returns a clone of the commandes array, while add and remove change it in
		// place and return $this.
		assertTrue(client.contains("function getCommandes(): array/*<Commande>*/ {\n\t\treturn $this->commandes->clone();"), client);
		assertTrue(client.contains("addCommande(Commande $item): Client {\n\t\t$this->commandes->add($item);\n\t\treturn $this;"), client);
		assertTrue(client.contains("removeCommande(Commande $item): Client {\n\t\t$this->commandes->remove($item);"), client);
		assertTrue(client.contains("\t\t$this->commandes = [];\n"), client);
		String employe = Cli.read(dir.resolve("out/Employe.php"));
		assertTrue(employe.contains("class Employe extends Personne {"), employe);
		// The parent constructor receives the inherited id and nom before Employe sets its own
		// fields.
		assertTrue(employe.contains("function __construct(int $id, string $nom, float $salaire, bool $cadre) {\n\t\tparent::__construct($id, $nom);\n"
				+ "\t\t$this->salaire = $salaire;\n"), employe);
		String pile = Cli.read(dir.resolve("out/Pile.php"));
		assertTrue(pile.contains("interface Pile<T> {"), pile);
		// Even in the interface, depiler gets a body that returns null.
		assertTrue(pile.contains("function depiler(): mixed {\n\t\treturn null;"), pile);
	}

	@Test
	void loadsSubsetsWeakLinksAndThreeLinkAssociations() throws Exception {
		// "_11 Salle" makes Salle depend on Batiment, Occuper links three entities, and "/\
		// Personne - Enseignant" makes Enseignant a subset of Personne.
		Path dbc = Cli.write(dir, "m.dbc", "Batiment: nom, ville\nPiece, _11 Salle, 0N Batiment\nSalle: numero, places [INT]\n\n"
				+ "Cours: code, titre\nOccuper, 0N Salle, 0N Cours, 0N Creneau\nCreneau: debut [DATETIME], fin [DATETIME]\n\n"
				+ "Personne: id [INT], nom\nEnseignant: bureau\n/\\ Personne - Enseignant\n");
		assertEquals("", Cli.run("-s", dbc.toString()));
		String mld = Cli.read(dir.resolve("m.mld"));
		// The weak entity's key takes its owner's key; the subset takes its superset's.
		assertTrue(mld.contains("Salle (nom, numero, places)\n    clé primaire : nom, numero\n    clé étrangère : nom référence Batiment(nom)\n"), mld);
		// The three-way association is keyed by every linked key: Salle's nom appears as nomSalle
		// and Cours's code as codeCours, while numero and debut keep their names.
		assertTrue(mld.contains("Occuper (nomSalle, numero, codeCours, debut)\n    clé primaire : nomSalle, numero, codeCours, debut\n"
				+ "    clé étrangère : nomSalle, numero référence Salle(nom, numero)\n"), mld);
		assertTrue(mld.contains("Enseignant (id, bureau)\n    clé primaire : id\n    clé étrangère : id référence Personne(id)\n"), mld);
		for (String svg : new String[]{"mcd", "mld", "mpd", "uml-domain"}) {
			// Checks only that each diagram was written and is not empty.
			assertTrue(Files.size(dir.resolve("m-" + svg + ".svg")) > 0);
		}
	}
}
