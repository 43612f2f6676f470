/*
 * Tests the PostgreSQL target in three ways. The first writes the script under both destination
 * names, then checks the column types and that foreign keys come after every table. The second
 * drops and rebuilds a database on a live server, then compares its keys and foreign keys through
 * Tables.describe. The third expects a single error line when the password is wrong. The two
 * server tests need setting(), which reads the system property and fails the test at once when it
 * is absent.
 */
package dbconcept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PostgreSQL jobs against the server that the setting dbconcept.psql names as
 * host,db,user,pass; they run in a fresh database beside db.
 */
class PostgreSQLTest {
	@TempDir
	Path dir;

	/** host, db + "_shop", user, pass */
	static String[] setting() {
		// The value is expected as host,db,user,pass. It is split on every comma, so no field may
		// itself hold a comma.
		String setting = System.getProperty("dbconcept.psql");
		assertNotNull(setting, "the setting dbconcept.psql (host,db,user,pass) is missing");
		String[] s = setting.split(",");
		// The database name gets the suffix so the test works in its own database beside db. A db
		// of "demo" becomes "demo_shop", and only that one is dropped later.
		s[1] = s[1] + "_shop";
		return s;
	}

	@Test
	void scriptUsesPostgreSQLTypesAndAddsForeignKeysAfterAllTables() throws Exception {
		Path dbc = Cli.write(dir, "m.dbc", MariaDBTest.DBC);
		// Empty output means success. Each run names its script after the model file and the
		// destination, as m-psql.sql.
		assertEquals("", Cli.run("-s", dbc.toString(), "-d", "psql"));
		assertEquals("", Cli.run("-s", dbc.toString(), "-d", "postgresql"));
		String sql = Cli.read(dir.resolve("m-psql.sql"));
		assertEquals(sql, Cli.read(dir.resolve("m-postgresql.sql")));
		assertTrue(sql.contains("\tdate TIMESTAMP,\n\tmontant DOUBLE PRECISION,\n"), sql);
		assertTrue(sql.contains("\tactif BOOLEAN,\n") && sql.contains("\tnom VARCHAR(50),\n"), sql);
		// The last CREATE TABLE must come before this ALTER, so every table exists before any
		// foreign key points at it.
		assertTrue(sql.lastIndexOf("CREATE TABLE") < sql.indexOf("ALTER TABLE Contenir ADD FOREIGN KEY (numero) REFERENCES Commande (numero);"), sql);
	}

	@Test
	void createsDatabaseWithEveryTableKeyAndForeignKey() throws Exception {
		String[] s = setting();
		// Connects to the postgres database rather than the target, since PostgreSQL refuses to
		// drop the database a session is connected to.
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://" + s[0] + "/postgres", s[2], s[3]);
				Statement statement = connection.createStatement()) {
			statement.execute("DROP DATABASE IF EXISTS " + s[1]);
		}
		// "psql:" followed by the four fields joined again makes the CLI create the tables on that
		// server.
		assertEquals("", Cli.run("-s", Cli.write(dir, "m.dbc", MariaDBTest.DBC).toString(), "-d", "psql:" + String.join(",", s)));
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://" + s[0] + "/" + s[1], s[2], s[3])) {
			// Tables.describe lower-cases and sorts its lines, so the expected list is in that
			// form.
			assertEquals(List.of("client (numero)", "commande (numero)", "commande (numero1) -> client (numero)", "contenir (numero) -> commande (numero)",
					"contenir (numero, reference)", "contenir (reference) -> produit (reference)", "ligne (numero, rang)", "produit (reference)",
					"remarque (id)", "remarque (numero, rangligne) -> ligne (numero, rang)"), Tables.describe(connection.getMetaData(), null, "public"));
		}
	}

	@Test
	void wrongPasswordPrintsOneErrorLine() throws Exception {
		String[] s = setting();
		// Putting "wrong" in front of the real password makes it differ from the real one,
		// whatever that is.
		String wrong = s[0] + "," + s[1] + "," + s[2] + ",wrong" + s[3];
		// The output must be exactly one line: it starts with "error: ", mentions "password" and
		// ends with a newline.
		assertTrue(Cli.run("-s", Cli.write(dir, "m.dbc", MariaDBTest.DBC).toString(), "-d", "psql:" + wrong).matches("error: [^\n]*password[^\n]*\n"));
	}
}
