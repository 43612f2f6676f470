/*
 * Turns a database's JDBC metadata into comparable text, so tests can check the schema regardless
 * of the driver. It first collects the table names, then for each table reads the primary key and
 * the imported keys. Key columns are ordered by KEY_SEQ, and foreign key rows are grouped by
 * constraint name. Every line is lower-cased and the list is sorted, so row order and the case of
 * names do not affect the result.
 */
package dbconcept;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A database's tables through JDBC's metadata, as sorted lower-case lines: "table (key
 * columns)", and "table (columns) -> target (columns)" per foreign key.
 */
final class Tables {
	private Tables() {
	}

	static List<String> describe(DatabaseMetaData meta, String catalog, String schema) throws SQLException {
		List<String> tables = new ArrayList<>();
		// "%" matches every table name, and the TABLE type leaves out views.
		try (ResultSet rows = meta.getTables(catalog, schema, "%", new String[]{"TABLE"})) {
			while (rows.next()) {
				tables.add(rows.getString("TABLE_NAME"));
			}
		}
		List<String> lines = new ArrayList<>();
		for (String table : tables) {
			// JDBC returns primary key rows ordered by column name, so they are put in a TreeMap
			// on KEY_SEQ to restore the key's declared order.
			Map<Integer, String> key = new TreeMap<>();
			try (ResultSet rows = meta.getPrimaryKeys(catalog, schema, table)) {
				while (rows.next()) {
					key.put(rows.getInt("KEY_SEQ"), rows.getString("COLUMN_NAME"));
				}
			}
			// A table without a primary key produces a line with empty brackets, as "journal ()".
			lines.add((table + " (" + String.join(", ", key.values()) + ")").toLowerCase());
			// Per constraint name: the target, then the column pairs in KEY_SEQ order.
			Map<String, Map<Integer, String[]>> keys = new TreeMap<>();
			try (ResultSet rows = meta.getImportedKeys(catalog, schema, table)) {
				while (rows.next()) {
					// Rows of one composite foreign key share FK_NAME and are put in order by
					// KEY_SEQ.
					keys.computeIfAbsent(rows.getString("FK_NAME"), k -> new TreeMap<>()).put(rows.getInt("KEY_SEQ"),
							new String[]{rows.getString("FKCOLUMN_NAME"), rows.getString("PKTABLE_NAME"), rows.getString("PKCOLUMN_NAME")});
				}
			}
			for (Map<Integer, String[]> fk : keys.values()) {
				List<String> from = new ArrayList<>();
				List<String> to = new ArrayList<>();
				String target = null;
				for (String[] pair : fk.values()) {
					from.add(pair[0]);
					// Every row of one constraint names the same target table, so keeping the last
					// one is enough.
					target = pair[1];
					to.add(pair[2]);
				}
				// A two-column key gives a line such as "remarque (numero, rangligne) -> ligne
				// (numero, rang)".
				lines.add((table + " (" + String.join(", ", from) + ") -> " + target + " (" + String.join(", ", to) + ")").toLowerCase());
			}
		}
		// The final sort fixes the order of the whole list, however the driver returned the
		// tables.
		Collections.sort(lines);
		return lines;
	}
}
