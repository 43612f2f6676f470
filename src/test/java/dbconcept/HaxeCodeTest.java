/*
 * Writes Haxe classes for a model with an association, an inheritance and an interface, then has
 * the haxe compiler type-check them, so the haxe command must be on the PATH.
 */
package dbconcept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HaxeCodeTest {
	@Test
	void writesClassesThatHaxeTypeChecks(@TempDir Path dir) throws Exception {
		Path src = Cli.write(dir, "m.dbc", """
				Client: numero [INT], nom [VARCHAR(50)], naissance [DATE]
				Passer, 0N Client, 11 Commande
				Commande: numero [INT], date [DATETIME], montant [DOUBLE]

				Personne: id [INT], nom [VARCHAR(50)]
				Employe: salaire [DOUBLE]
				/\\ Personne > Employe
				Dessinable (): dessiner(), surface() [DOUBLE]
				""");
		Path out = dir.resolve("out");
		// "haxe:" followed by a folder writes one .hx file per class into that folder.
		Cli.run("-s", src.toString(), "-d", "haxe:" + out);

		// --no-output with --interp type-checks the classes named after it and writes nothing;
		// each name is a file name without its .hx.
		List<String> command = new ArrayList<>(List.of("haxe", "-cp", out.toString(), "--no-output", "--interp"));
		try (Stream<Path> files = Files.list(out)) {
			files.map(f -> f.getFileName().toString().replace(".hx", "")).sorted().forEach(command::add);
		}
		// subList(5) skips the five fixed arguments, leaving the class names in sorted order; the
		// association Passer gets no file.
		assertEquals(List.of("Client", "Commande", "Dessinable", "Employe", "Personne"), command.subList(5, command.size()));

		Process haxe = new ProcessBuilder(command).redirectErrorStream(true).start();
		String printed = new String(haxe.getInputStream().readAllBytes());
		// A nonzero exit code fails the test, with the compiler's output as the message.
		assertEquals(0, haxe.waitFor(), printed);

		// The parent constructor gets the inherited parameters first.
		String employe = Cli.read(out.resolve("Employe.hx"));
		assertTrue(employe.contains("class Employe extends Personne {"), employe);
		assertTrue(employe.contains("public function new(id:Int, nom:String, salaire:Float) {\n\t\tsuper(id, nom);\n"), employe);

		// An interface holds signatures only: no constructor, no bodies.
		String dessinable = Cli.read(out.resolve("Dessinable.hx"));
		assertTrue(dessinable.contains("public function surface():Float;"), dessinable);
		assertFalse(dessinable.contains("new(") || dessinable.contains("{\n\t\t"), dessinable);
	}
}
