/*
 * Builds a SQLite script and database from MODEL through the CLI, then checks a composite foreign
 * key and a self-reference. It then reads the database back with no destination and checks that
 * the model survives. The MLD blocks are compared as sets, and the saved .dbc is loaded once more.
 * A second test calls the analysis, transform and arrange steps directly and checks that every set
 * gets its own cell on the grid. A third checks that a missing file and a failing statement are
 * each reported as one error line.
 */
package dbconcept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import database.DBSqlite;
import graph.DiagramAdapter;
import model.Diagram;
import transform.MLDToDiagram;

/**
 * SQLite script and database from a model, and the model read back from the database.
 */
class SqliteTest {
	// A composite key (Ligne), a composite foreign key (Remarque) and a self reference (Chef).
	static final String MODEL = CliTest.MODEL + "\nLigne: numero [INT], _rang [INT], texte [TEXT]\n"
			+ "Noter, 11 Remarque, 0N Ligne\nRemarque: id [INT], contenu [TEXT]\nDiriger, 01 Employe, 0N Employe\n"
			+ "Employe: matricule [INT], nom\n";

	@TempDir
	Path dir;

	@Test
	void buildsTheDatabaseAndReadsTheSameModelBack() throws Exception {
		Path dbc = Cli.write(dir, "m.dbc", MODEL);
		Path db = Files.createDirectory(dir.resolve("db")).resolve("m.db");
		assertEquals("", Cli.run("-s", dbc.toString(), "-d", "sqlite:" + db));
		// Ligne's key is (numero, rang), so Remarque's foreign key gets rang with the table name
		// added, as rangLigne.
		assertTrue(Cli.read(dir.resolve("m-sqlite.sql")).contains("FOREIGN KEY (numero, rangLigne) REFERENCES Ligne (numero, rang)"));
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + db);
				ResultSet fk = connection.createStatement().executeQuery("SELECT \"table\" FROM pragma_foreign_key_list('Employe')")) {
			assertTrue(fk.next());
			assertEquals("Employe", fk.getString(1));
		}

		// Without a destination the outputs go beside the database.
		assertEquals("", Cli.run("-s", "sqlite:" + db));
		// The MLD is split on blank lines and compared as sets. Read-back may order the tables
		// differently, but each block must be identical.
		assertEquals(blocks(Cli.read(dir.resolve("m.mld"))), blocks(Cli.read(dir.resolve("db/m.mld"))));
		for (String svg : new String[]{"mcd", "mld", "mpd", "uml-domain"}) {
			assertTrue(Files.size(dir.resolve("db/m-" + svg + ".svg")) > 0);
		}
		// The saved .dbc loads again, with its identifiers.
		assertEquals("", Cli.run("-s", dir.resolve("db/m.dbc").toString()));
		String reloaded = Cli.read(dir.resolve("db/m.mld"));
		for (String entity : new String[]{"Client", "Commande", "Produit", "Ligne", "Remarque", "Employe", "Contenir"}) {
			assertTrue(reloaded.contains(entity + " ("), entity);
		}
		// The reloaded MLD must still report Ligne's composite primary key.
		assertTrue(reloaded.contains("clé primaire : numero, rang"), reloaded);
	}

	@Test
	void arrangesTheReadBackDiagramOnDistinctCells() throws Exception {
		Path db = dir.resolve("m.db");
		Cli.run("-s", Cli.write(dir, "m.dbc", MODEL).toString(), "-d", "sqlite:" + db);
		// Runs the same read-back path without the CLI, so the arranged grid can be inspected.
		Diagram diagram = MLDToDiagram.transform(DBSqlite.analyse(db.toString()));
		DiagramAdapter.arrange(diagram);
		Set<Integer> cells = new HashSet<>();
		Object objects = diagram.iterator();
		while (((model.ObjectsIterator) objects).hasNext()) {
			model.Set set = ((model.ObjectsIterator) objects).next();
			assertTrue(set.row < diagram.height && set.col < diagram.width, set.name);
			// row * width + col numbers each cell once; with a width of 4, row 1 and column 2 give
			// 6. add returns false for a cell that is already taken.
			assertTrue(cells.add(set.row * diagram.width + set.col), set.name);
		}
		assertEquals(10, cells.size());
	}

	@Test
	void reportsAMissingDatabaseAndAFailingStatement() throws Exception {
		// A missing file is reported as one line.
		assertEquals("error: file 'nofile.db' not found\n", Cli.run("-s", "sqlite:nofile.db"));
		// The second statement fails because Ok already exists, and the third comes after it.
		Path sql = Cli.write(dir, "bad.sql", "CREATE TABLE Ok (id INT);\nCREATE TABLE Ok (id INT);\nCREATE TABLE Never (id INT);\n");
		String printed = Cli.printed(() -> DBSqlite.createDatabase(dir.resolve("bad.db").toString(), sql.toString()));
		// The output must be a single error line that names the failure and ends with a newline.
		assertTrue(printed.startsWith("error: ") && printed.contains("already exists") && printed.indexOf('\n') == printed.length() - 1, printed);
	}

	static Set<String> blocks(String mld) {
		// Blocks are separated by one blank line.
		return new HashSet<>(List.of(mld.split("\n\n")));
	}
}
