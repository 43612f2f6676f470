/*
 * Writes Java sources for a model with an association, an inheritance and an interface, and
 * compiles them with the running JDK's compiler.
 */
package dbconcept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JavaCodeTest {
	@Test
	void writesOneCompilableFilePerClass(@TempDir Path dir) throws IOException {
		Path src = Cli.write(dir, "m.dbc", "Client: numero [INT], nom [VARCHAR(50)]\n"
				+ "Passer, 0N Client, 11 Commande\n"
				+ "Commande: numero [INT], montant [DOUBLE]\n\n"
				+ "Personne: id [INT], nom [VARCHAR(50)]\n"
				+ "Employe: salaire [DOUBLE]\n"
				+ "/\\ Personne > Employe\n"
				+ "Dessinable (): dessiner(), surface() [DOUBLE]\n");
		Path out = dir.resolve("out");
		// "java:" followed by a folder writes one .java file per class, and none for the
		// association Passer.
		Cli.run("-s", src.toString(), "-d", "java:" + out);

		List<Path> files;
		try (Stream<Path> list = Files.list(out)) {
			files = list.sorted().toList();
		}
		assertEquals(List.of("Client.java", "Commande.java", "Dessinable.java", "Employe.java", "Personne.java"),
				files.stream().map(f -> f.getFileName().toString()).toList());

		List<String> args = new ArrayList<>(List.of("-d", Files.createDirectory(dir.resolve("classes")).toString()));
		files.forEach(f -> args.add(f.toString()));
		// Null streams make the compiler use System.in, System.out and System.err, and 0 means
		// every file compiled; getSystemJavaCompiler returns null on a runtime that has no
		// compiler.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));

		String employe = Cli.read(out.resolve("Employe.java"));
		// Employe's constructor hands the inherited id and nom to Personne's constructor.
		assertTrue(employe.contains("class Employe extends Personne {") && employe.contains("\t\tsuper(id, nom);\n"));
		assertTrue(Cli.read(out.resolve("Dessinable.java")).contains("public interface Dessinable {"));
	}
}
