/*
 * Runs the tool on a small .dbc model in a temporary folder and checks what it prints and the
 * files it writes beside the source.
 */
package dbconcept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tool's own jobs on a .dbc file: the relational model and the four diagrams.
 */
class CliTest {
	/**
	 * Passer, 0N Client to 11 Commande, gives Commande a foreign key to Client named numero1,
	 * since Commande already has numero; Contenir, linking 1N and 0N, becomes its own table keyed
	 * by both sides.
	 */
	static final String MODEL = "Client: numero [INT], nom [VARCHAR(50)]\nPasser, 0N Client, 11 Commande\n"
			+ "Commande: numero [INT], date [DATETIME]\n\nProduit: reference [VARCHAR(10)], prix [FLOAT]\n"
			+ "Contenir, 1N Commande, 0N Produit: quantite [INT]\n";

	@TempDir
	Path dir;

	@Test
	void printsUsageWithoutSourceOrForAnUnknownType() {
		assertTrue(Cli.run().startsWith("usage: dbconcept -s"));
		// An unknown source type such as "x:y" gets the same usage text as no arguments at all.
		assertTrue(Cli.run("-s", "x:y").startsWith("usage: dbconcept -s"));
	}

	@Test
	void writesTheRelationalModelAndFourDiagrams() throws Exception {
		Path dbc = Cli.write(dir, "m.dbc", MODEL);
		// A run that succeeds prints nothing.
		assertEquals("", Cli.run("-s", dbc.toString()));
		String mld = Cli.read(dir.resolve("m.mld"));
		assertTrue(mld.contains("Commande (numero, date, numero1)\n    clé primaire : numero\n"
				+ "    clé étrangère : numero1 référence Client(numero)\n"), mld);
		assertTrue(mld.contains("Contenir (numero, reference, quantite)\n    clé primaire : numero, reference\n"), mld);
		for (String svg : new String[]{"mcd", "mld", "mpd", "uml-domain"}) {
			Path file = dir.resolve("m-" + svg + ".svg");
			// Parsing each file as XML checks that it is well formed and that its root element is
			// svg.
			assertEquals("svg", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement().getNodeName());
			for (String entity : new String[]{"Client", "Commande", "Produit"}) {
				assertTrue(Cli.read(file).contains(">" + entity + "<"), svg + " names " + entity);
			}
		}
	}

	@Test
	void univWritesTheDisplayForm() throws Exception {
		Cli.run("-s", Cli.write(dir, "m.dbc", MODEL).toString(), "--univ");
		// --univ wraps the relation name in bold escapes and each key column in underline escapes,
		// with a # before the column.
		assertTrue(Cli.read(dir.resolve("m.mld")).contains("\u001b[1mContenir\u001b[0m (\u001b[4m#numero\u001b[0m, \u001b[4m#reference\u001b[0m, quantite)"));
	}

	@Test
	void reportsAMissingFileOrAnUnknownEntityAndWritesNothing() throws Exception {
		assertEquals("error: file '" + dir.resolve("none.dbc") + "' not found\n", Cli.run("-s", dir.resolve("none.dbc").toString()));
		Path dbc = Cli.write(dir, "bad.dbc", "Client: numero\n\nPasser, 0N Client, 11 Commande\n");
		assertEquals("error line 3 : no entity or association named 'Commande'\n", Cli.run("-s", dbc.toString()));
		try (var files = Files.list(dir)) {
			// Only bad.dbc is left in the folder: neither failing run wrote any file.
			assertEquals(1, files.count());
		}
		assertFalse(Files.exists(dir.resolve("bad.mld")));
	}
}
