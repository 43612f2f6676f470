/*
 * Regression checks on loading, saving, reading databases back and drawing. Most tests go through
 * mld(), which writes the model, runs the CLI with no destination and returns m.mld. That run also
 * leaves the SVG drawings beside the model. The drawing tests parse those with find and curves.
 * The other tests call Mocodo's load and save directly or read back SQLite databases.
 */
package dbconcept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import model.Diagram;
import source.Mocodo;

/**
 * The rules mended in the first commit's logic, each through the code the program runs.
 */
class SlipsTest {
	@TempDir
	Path dir;

	String mld(String dbc) throws Exception {
		// With no destination, m.mld and the SVG files are written beside the model file.
		assertEquals("", Cli.run("-s", Cli.write(dir, "m.dbc", dbc).toString()));
		return Cli.read(dir.resolve("m.mld"));
	}

	@Test
	void savedEntitiesKeepTheirIdentifiers() {
		// The expected identifiers are those that survive a save and reload: Ligne keeps numero
		// and rang, and Note ends with none.
		Diagram saved = Mocodo.load(Mocodo.save(Mocodo.load("Ligne: numero, _rang, texte\nNote: _texte, date\n")));
		assertEquals("numero,rang", saved.getObj("Ligne").id.join(","));
		assertEquals("", saved.getObj("Note").id.join(","));
	}

	@Test
	void aTableReferencingAJunctionTableIsReadBackOnce() throws Exception {
		Path db = Files.createDirectory(dir.resolve("db")).resolve("j.db");
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + db)) {
			// Lien reaches Cd twice: once directly through origine, and once through the junction
			// table CdPiste, whose key also contains a column named cd.
			for (String sql : new String[]{"CREATE TABLE Cd (id INT, PRIMARY KEY (id))", "CREATE TABLE Piste (id INT, PRIMARY KEY (id))",
					"CREATE TABLE CdPiste (cd INT, piste INT, PRIMARY KEY (cd, piste), FOREIGN KEY (cd) REFERENCES Cd (id), FOREIGN KEY (piste) REFERENCES Piste (id))",
					"CREATE TABLE Lien (id INT, origine INT, cd INT, piste INT, PRIMARY KEY (id), FOREIGN KEY (origine) REFERENCES Cd (id), "
							+ "FOREIGN KEY (cd, piste) REFERENCES CdPiste (cd, piste))"}) {
				connection.createStatement().execute(sql);
			}
		}
		// The timeout is enforced preemptively, so a read-back that never ends fails after 20
		// seconds instead of hanging the build.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> assertEquals("", Cli.run("-s", "sqlite:" + db)));
		String dbc = Cli.read(dir.resolve("db/j.dbc"));
		assertTrue(dbc.contains("LienCdPiste, 01 Lien, 0N CdPiste\n") && dbc.contains("LienCd, 01 Lien, 0N Cd\n"), dbc);
		// A numbered LienCd1 would mean the Cd link had been produced a second time.
		assertFalse(dbc.contains("LienCd1"), dbc);
	}

	@Test
	void aTableWithoutAKeyIsReadBack() throws Exception {
		Path db = Files.createDirectory(dir.resolve("db")).resolve("k.db");
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + db)) {
			connection.createStatement().execute("CREATE TABLE Journal (texte TEXT)");
		}
		assertEquals("", Cli.run("-s", "sqlite:" + db));
		// The table has no key, so its single column comes back marked as the identifier, and that
		// line is the whole file.
		assertEquals("Journal: _texte [TEXT]\n", Cli.read(dir.resolve("db/k.dbc")));
	}

	@Test
	void aSupersetsColumnsFollowItsWholeKey() throws Exception {
		// Voiture's columns start with Vehicule's columns in their own order, pays and immat
		// included, followed by its own.
		assertTrue(mld("Vehicule: pays, _immat, marque, annee\nVoiture: places, portes\n/\\ Vehicule > Voiture\n")
				.startsWith("Voiture (pays, immat, marque, annee, places, portes)\n"));
	}

	@Test
	void ligaturesKeepTheirLetterOrder() throws Exception {
		// Each ligature becomes two letters in the same order and case: Œ gives Oe, Æ gives AE, æ
		// gives ae.
		assertTrue(mld("Sœur: nom, Æther, cœur, æon\n").startsWith("Soeur (nom, AEther, coeur, aeon)\n"));
	}

	@Test
	void windowsLinesBracketedCommasAndAccentedWordsLoad() throws Exception {
		// The model mixes CRLF line ends, commas inside the brackets of DECIMAL(8,2), and names
		// with spaces and accents such as "date échéance", which should become dateEcheance.
		String mld = mld("Produit: ref, prix [DECIMAL(8,2)], vitamine C [FLOAT], date échéance [DATE]\r\n"
				+ "Ligne, 0N Produit, 0N Commande: remise [DECIMAL(4,2)]\r\nCommande: num, total\r\n\r\n"
				+ "Personne: id, nom\r\nEmploye: salaire\r\n/\\ Personne > Employe\r\n");
		assertTrue(mld.startsWith("Produit (ref, prix, vitamineC, dateEcheance)\n"), mld);
		// The association table takes each linked entity's first column with that entity's name
		// added, as refProduit. Personne gets no table of its own because Employe carries its
		// columns.
		assertTrue(mld.contains("Ligne (refProduit, numCommande, remise)\n") && mld.contains("Employe (id, nom, salaire)\n"), mld);
		assertFalse(mld.contains("Personne ("), mld);
	}

	@Test
	void theLastRowCountsWithoutAFinalNewline() {
		// There is no final newline. The blank line splits two rows, Client and then Produit with
		// Stock, giving a height of 2 and a width of 2.
		Diagram diagram = Mocodo.load("Client: numero, nom\n\nProduit: ref, prix\nStock: id, lieu");
		assertEquals(2, diagram.height);
		assertEquals(2, diagram.width);
		assertTrue(Mocodo.save(diagram).endsWith("Stock: id [VARCHAR(50)], lieu [VARCHAR(50)]\n"));
	}

	@Test
	void reflexiveLinksStartOnTheAssociationBox() throws Exception {
		mld("Personne: id, nom\nParenter, 0N Personne, 0N Personne: depuis [DATE], lien, note, remarque\n");
		String svg = Cli.read(dir.resolve("m-mcd.svg"));
		int height = Integer.parseInt(find(svg, "<svg height=\"(\\d+)\"", 1));
		List<int[]> curves = curves(svg);
		for (int[] curve : curves) {
			// curve[1] is the start y, and no curve may start below the canvas height.
			assertTrue(curve[1] <= height, svg);
		}
		assertEquals(2, curves.size());
	}

	@Test
	void reflexiveCurvesLeaveTheFacingEdgeAndBendApart() throws Exception {
		mld("Personne: id\nParent, 0N Personne, 0N Personne\n");
		String svg = Cli.read(dir.resolve("m-mcd.svg"));
		// The first translate followed by a width-first rect gives the x of the box the curves
		// must leave from.
		int edge = Integer.parseInt(find(svg, "translate\\((\\d+),\\d+\\)\"><rect width", 1));
		List<int[]> curves = curves(svg);
		assertEquals(2, curves.size(), svg);
		int[] one = curves.get(0);
		int[] other = curves.get(1);
		assertEquals(edge, one[0], svg);
		assertEquals(edge, other[0], svg);
		// Each curve bows away from the other one.
		assertTrue(Integer.signum(one[3] - one[1]) == Integer.signum(one[1] - other[1])
				&& Integer.signum(other[3] - other[1]) == Integer.signum(other[1] - one[1]), svg);
	}

	@Test
	void aReflexiveUmlAssociationStaysOnTheCanvas() throws Exception {
		mld("Employe: id [INT], nom\nDiriger, 0N Employe, 01 Employe\n");
		String svg = Cli.read(dir.resolve("m-uml-domain.svg"));
		int[] curve = curves(svg).get(0);
		// The curve's farthest point lies halfway along it.
		int far = (curve[0] + 2 * curve[2] + curve[4]) / 4;
		assertTrue(far <= Integer.parseInt(find(svg, "<svg [^>]*width=\"(\\d+)\"", 1)), svg);
	}

	@Test
	void aLinkFromAMovedAssociationClassJoinsTheFacingEdges() throws Exception {
		mld("Etudiant: num [INT], nom\nInscrire, 0N Etudiant, 0N Cours: annee [INT]\nCours: code [INT], titre\n"
				+ "Noter, 01 Inscrire, 0N Examen\nExamen: id [INT], date\n");
		String svg = Cli.read(dir.resolve("m-uml-domain.svg"));
		// Group 1 is the box's x from translate and group 2 is the width of its first rect. The
		// text after it holds the class name.
		String box = "translate\\((\\d+),\\d+\\)\"><rect height=\"\\d+\" width=\"(\\d+)\"[^>]*/><rect[^>]*/><text[^>]*>";
		// The right edge is x plus width, so 300 + 120 gives 420. The link must run from that edge
		// to Examen's left x.
		int right = Integer.parseInt(find(svg, box + "Inscrire<", 1)) + Integer.parseInt(find(svg, box + "Inscrire<", 2));
		assertTrue(svg.contains(" x1=\"" + right + "\" x2=\"" + find(svg, box + "Examen<", 1) + "\""), svg);
	}

	@Test
	void theDashOfAThreeLinkAssociationClassReachesItsBox() throws Exception {
		mld("Etudiant: num, nom\nCours: code, titre\nSalle: id, etage\nSuivre, 0N Etudiant, 0N Cours, 0N Salle: note\n");
		String svg = Cli.read(dir.resolve("m-uml-domain.svg"));
		String dash = find(svg, "<line[^>]*stroke-dasharray[^>]*>", 0);
		// Start and end must differ, so the dashed line has a length greater than zero.
		assertNotEquals(find(dash, "x1=\"(\\d+)\"", 1) + "," + find(dash, "y1=\"(\\d+)\"", 1),
				find(dash, "x2=\"(\\d+)\"", 1) + "," + find(dash, "y2=\"(\\d+)\"", 1), dash);
	}

	@Test
	void fieldsAfterAStaticFieldStayInTheBox() throws Exception {
		// The line puts the field marked with ~ between pid and pname.
		mld("Person: pid, ~count, pname\n");
		String svg = Cli.read(dir.resolve("m-mcd.svg"));
		int box = Integer.parseInt(find(svg, "<rect height=\"(\\d+)\"", 1));
		// pname's text y must stay below the height of the first rect in the file.
		assertTrue(Integer.parseInt(find(svg, "y=\"(\\d+)\">pname<", 1)) < box, svg);
	}

	/** Each curved path's numbers: start x and y, control x and y, end x and y. */
	static List<int[]> curves(String svg) {
		List<int[]> curves = new ArrayList<>();
		// Only quadratic paths written as "M x y Q cx cy x y" are matched, and negative numbers
		// are allowed.
		Matcher path = Pattern.compile("<path d=\"M (-?\\d+) (-?\\d+) Q (-?\\d+) (-?\\d+) (-?\\d+) (-?\\d+)\"").matcher(svg);
		while (path.find()) {
			int[] numbers = new int[6];
			for (int i = 0; i < 6; i++) {
				numbers[i] = Integer.parseInt(path.group(i + 1));
			}
			curves.add(numbers);
		}
		return curves;
	}

	static String find(String text, String regex, int group) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		// When nothing matches, the test fails with the regex as its message. Group 0 returns the
		// whole match.
		assertTrue(matcher.find(), regex);
		return matcher.group(group);
	}
}
