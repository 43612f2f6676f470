/*
 * Helpers the tests share for running the tool in process and for writing and reading its files,
 * all in UTF-8.
 */
package dbconcept;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Runs the tool as a user does, through DBConcept.main, and returns what it printed.
 */
public final class Cli {
	private Cli() {
	}

	public static String run(String... args) {
		return printed(() -> haxe.root.DBConcept.main(args));
	}

	/**
	 * System.out is swapped for an autoflushing buffer and put back in finally, even when code
	 * throws; only System.out is captured, not System.err.
	 */
	public static String printed(Runnable code) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			code.run();
		} finally {
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	public static Path write(Path dir, String name, String text) throws IOException {
		Path file = dir.resolve(name);
		// Creates any missing parent folders, so name may hold a subfolder, as "out/m.dbc" does.
		Files.createDirectories(file.getParent());
		Files.writeString(file, text, StandardCharsets.UTF_8);
		return file;
	}

	public static String read(Path file) throws IOException {
		return Files.readString(file, StandardCharsets.UTF_8);
	}
}
