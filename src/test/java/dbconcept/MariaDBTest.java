/*
 * Checks the MariaDB script, the database built from it and the model read back from that
 * database, all for one .dbc. The tests that build the database call fresh first, so each starts
 * without the _shop database.
 */
package dbconcept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The MariaDB jobs against the server that the setting dbconcept.maria names as
 * host,db,user,pass; they run in a fresh database beside db.
 */
class MariaDBTest {
	/**
	 * The expected keys show Ligne keyed by numero and rang, so Noter, 11 Remarque to 0N Ligne,
	 * gives Remarque the two-column foreign key numero and rangLigne.
	 */
	static final String DBC = """
			Client: numero [INT], nom [VARCHAR(50)], naissance [DATE]
			Passer, 0N Client, 11 Commande
			Commande: numero [INT], date [DATETIME], montant [DOUBLE]

			Produit: reference [VARCHAR(10)], prix [FLOAT]
			Contenir, 1N Commande, 0N Produit: quantite [INT]
			Ligne: numero [INT], _rang [INT], actif [BOOLEAN]

			Remarque: id [INT], texte [TEXT], heure [TIME]
			Noter, 11 Remarque, 0N Ligne
			""";

	@TempDir
	Path dir;

	/** host, db + "_shop", user, pass */
	static String[] setting() {
		// The property is split on every comma into host, database, user and password.
		String setting = System.getProperty("dbconcept.maria");
		assertNotNull(setting, "the setting dbconcept.maria (host,db,user,pass) is missing");
		String[] s = setting.split(",");
		// The tests use the database named with _shop added, never the one named in the setting.
		s[1] = s[1] + "_shop";
		return s;
	}

	/** The setting, its database dropped. */
	static String[] fresh() throws Exception {
		String[] s = setting();
		// The URL names no database, so the drop runs against the server itself.
		try (Connection connection = DriverManager.getConnection("jdbc:mariadb://" + s[0] + "/", s[2], s[3]);
				Statement statement = connection.createStatement()) {
			statement.execute("DROP DATABASE IF EXISTS " + s[1]);
		}
		return s;
	}

	@Test
	void scriptAddsForeignKeysAfterAllTables() throws Exception {
		// "maria" with no connection writes only the script m-maria.sql, and prints nothing.
		assertEquals("", Cli.run("-s", Cli.write(dir, "m.dbc", DBC).toString(), "-d", "maria"));
		String sql = Cli.read(dir.resolve("m-maria.sql"));
		// The last CREATE TABLE comes before this ALTER TABLE, so every table exists before any
		// foreign key is added.
		assertTrue(sql.lastIndexOf("CREATE TABLE") < sql.indexOf("ALTER TABLE Contenir ADD FOREIGN KEY (numero) REFERENCES Commande (numero);"), sql);
		assertTrue(sql.contains("ALTER TABLE Remarque ADD FOREIGN KEY (numero, rangLigne) REFERENCES Ligne (numero, rang);"), sql);
	}

	@Test
	void createsDatabaseWithEveryTableKeyAndForeignKey() throws Exception {
		String[] s = fresh();
		assertEquals("", Cli.run("-s", Cli.write(dir, "m.dbc", DBC).toString(), "-d", "maria:" + String.join(",", s)));
		try (Connection connection = DriverManager.getConnection("jdbc:mariadb://" + s[0] + "/" + s[1], s[2], s[3])) {
			// Names come back in lower case, so Remarque's rangLigne reads as rangligne.
			assertEquals(List.of("client (numero)", "commande (numero)", "commande (numero1) -> client (numero)", "contenir (numero) -> commande (numero)",
					"contenir (numero, reference)", "contenir (reference) -> produit (reference)", "ligne (numero, rang)", "produit (reference)",
					"remarque (id)", "remarque (numero, rangligne) -> ligne (numero, rang)"), Tables.describe(connection.getMetaData(), s[1], null));
		}
	}

	@Test
	void readsBackTheModelAndItsTypes() throws Exception {
		String[] s = fresh();
		Path dbc = Cli.write(dir, "m.dbc", DBC);
		Cli.run("-s", dbc.toString(), "-d", "maria:" + String.join(",", s));
		Path out = dir.resolve("out");
		// A maria source with a folder as destination writes revmaria.mld, revmaria.dbc and the
		// four diagrams there.
		assertEquals("", Cli.run("-s", "maria:" + String.join(",", s), "-d", out.toString()));
		// Comparing sets of blocks makes the order of the relations irrelevant.
		assertEquals(blocks(dir.resolve("m.mld")), blocks(out.resolve("revmaria.mld")));
		assertEquals(fields(Cli.read(dbc)), fields(Cli.read(out.resolve("revmaria.dbc"))));
		for (String svg : List.of("mcd", "mld", "mpd", "uml-domain")) {
			assertTrue(Files.exists(out.resolve("revmaria-" + svg + ".svg")), svg);
		}
		Files.delete(out.resolve("revmaria.mld"));
		// The .dbc read back is itself valid input and yields a new revmaria.mld.
		assertEquals("", Cli.run("-s", out.resolve("revmaria.dbc").toString()));
		assertTrue(Files.exists(out.resolve("revmaria.mld")));
	}

	@Test
	void wrongPasswordPrintsOneErrorLine() throws Exception {
		String[] s = setting();
		String wrong = s[0] + "," + s[1] + "," + s[2] + ",wrong" + s[3];
		// A refused login prints exactly one line, both when reading the database and when
		// creating it.
		assertTrue(Cli.run("-s", "maria:" + wrong).matches("error: [^\n]*denied[^\n]*\n"));
		assertTrue(Cli.run("-s", Cli.write(dir, "m.dbc", DBC).toString(), "-d", "maria:" + wrong).matches("error: [^\n]*denied[^\n]*\n"));
	}

	static Set<String> blocks(Path mld) throws Exception {
		// Blocks are split at blank lines; the TreeSet sorts them and drops repeats.
		return new TreeSet<>(Arrays.asList(Cli.read(mld).strip().split("\n\n")));
	}

	/** Each "name [TYPE]" of a .dbc, without the key's "_". */
	static Set<String> fields(String dbc) {
		Set<String> fields = new TreeSet<>();
		// "_rang [INT]" yields "rang [INT]"; a field written without a [TYPE] is not matched at
		// all.
		Matcher m = Pattern.compile("_?(\\w+ \\[[^\\]]+\\])").matcher(dbc);
		while (m.find()) {
			fields.add(m.group(1));
		}
		return fields;
	}
}
