/*
 * Generates Python modules from a model that holds a plain association and an inheritance. It
 * checks which files appear and the subclass's import line. It then runs python3 in the output
 * directory to import every module and build an Employe, reading back both inherited and own
 * attributes. The test needs python3 on the PATH.
 */
package dbconcept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PythonCodeTest {
	@Test
	void writesModulesThatPythonImportsAndRuns(@TempDir Path dir) throws Exception {
		Path model = Cli.write(dir, "m.dbc", "Client: numero [INT], nom [VARCHAR(50)]\n"
				+ "Passer, 0N Client, 11 Commande\n"
				+ "Commande: numero [INT], montant [DOUBLE]\n\n"
				+ "Personne: id [INT], nom [VARCHAR(50)]\n"
				+ "Employe: salaire [DOUBLE], actif [BOOLEAN]\n"
				+ "/\\ Personne > Employe\n");
		Path out = dir.resolve("out");
		// "python:" followed by a directory sends the modules there; the printed output is not
		// checked here.
		Cli.run("-s", model.toString(), "-d", "python:" + out);

		// One module per class; the plain association Passer gets none.
		List<String> files;
		try (Stream<Path> list = Files.list(out)) {
			// Names are sorted so the comparison does not depend on the order the directory is
			// listed in.
			files = list.map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList());
		}
		assertEquals(List.of("Client.py", "Commande.py", "Employe.py", "Personne.py"), files);
		assertTrue(Cli.read(out.resolve("Employe.py")).startsWith("from Personne import Personne\n"));

		// The constructor takes the superclass's attributes first (id, nom), then Employe's own
		// (salaire, actif).
		String script = "import glob, importlib\n"
				+ "mods = {f[:-3]: importlib.import_module(f[:-3]) for f in glob.glob('*.py')}\n"
				+ "e = mods['Employe'].Employe(7, 'Ana', 1200.5, True)\n"
				+ "got = (e.getId(), e.getNom(), e.getSalaire(), e.getActif())\n"
				+ "assert got == (7, 'Ana', 1200.5, True), got\n"
				+ "print('ok')\n";
		Process python = new ProcessBuilder("python3", "-c", script).directory(out.toFile())
				.redirectErrorStream(true).start();
		// All output is read to its end before waitFor, so the child cannot block on a full pipe.
		String printed = new String(python.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, python.waitFor(), printed);
		assertEquals("ok", printed.strip());
	}
}
