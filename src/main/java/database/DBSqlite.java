package database;

import haxe.ds.StringMap;
import haxe.ds._StringMap.StringMapValueIterator;
import haxe.lang.DynamicObject;
import haxe.lang.EmptyObject;
import haxe.lang.HxObject;
import haxe.lang.Runtime;
import haxe.root.Array;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import model.Field;
import model.MLD;
import model.Relation;

import source.Mocodo;

import sys.io.File;

/**
 * SQLite script and database from a relational model, and the relational model of a SQLite
 * database. The script, execution and layout helpers serve the other databases too.
 */
public class DBSqlite extends HxObject {
	public DBSqlite(EmptyObject empty) {
	}
	
	public DBSqlite() {
		__hx_ctor_database_DBSqlite(this);
	}
	
	protected static void __hx_ctor_database_DBSqlite(DBSqlite instance) {
	}
	
	public static String generateSQL(MLD mld) {
		return generateTables(mld, false, null);
	}
	
	/**
	 * One CREATE TABLE per relation. The foreign keys go inside each table, or, with alter, into
	 * ALTER TABLE statements after all the tables. types maps a dbType to the dialect's own.
	 */
	public static String generateTables(MLD mld, boolean alter, StringMap<String> types) {
		String tables = "";
		String constraints = "";
		StringMapValueIterator<Relation> iterator = new StringMapValueIterator<Relation>(mld.relations);
		while (Runtime.toBool((Boolean) Runtime.callField(iterator, "hasNext", null))) {
			Relation relation = (Relation) Runtime.callField(iterator, "next", null);
			Array<String> lines = new Array<>(new String[0]);
			for (int i = 0; i < relation.fields.length; i++) {
				Field field = relation.fields.__get(i);
				String type = (types == null || types.get(field.dbType) == null) ? field.dbType : Runtime.toString(types.get(field.dbType));
				lines.push(field.name + " " + type);
			}
			
			if (relation.key.length != 0) {
				lines.push("PRIMARY KEY (" + relation.key.join(", ") + ")");
			}
			
			Array<Object> foreignKeys = relation.mergeForeignKeys();
			for (int i = 0; i < foreignKeys.length; i++) {
				Object fk = foreignKeys.__get(i);
				String constraint = "FOREIGN KEY (" + ((Array<String>) Runtime.getField(fk, "names", true)).join(", ") + ") REFERENCES "
						+ ((Relation) Runtime.getField(fk, "relation", true)).name + " (" + ((Array<String>) Runtime.getField(fk, "keys", true)).join(", ") + ")";
				if (alter) {
					constraints += "ALTER TABLE " + relation.name + " ADD " + constraint + ";\n";
				} else {
					lines.push(constraint);
				}
			}
			
			tables += "CREATE TABLE " + relation.name + " (\n\t" + lines.join(",\n\t") + "\n);\n\n";
		}
		
		return tables + constraints;
	}
	
	public static void createDatabase(String file, String pathSql) {
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file)) {
			execute(connection, pathSql);
		} catch (SQLException e) {
			System.out.println("error: " + e.getMessage());
		}
	}
	
	/**
	 * Runs each statement of the script at pathSql; the first that fails stops the run.
	 */
	public static void execute(Connection connection, String pathSql) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			for (String sql : File.getContent(pathSql).split(";")) {
				if (!sql.isBlank()) {
					statement.execute(sql);
				}
			}
		}
	}
	
	/**
	 * One relation per table, with its columns, primary key and foreign keys, laid out on a grid.
	 */
	public static MLD analyse(String file) {
		MLD mld = new MLD();
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file)) {
			Array<String> tables = new Array<>(new String[0]);
			try (Statement statement = connection.createStatement();
					ResultSet rows = statement.executeQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\' ORDER BY name")) {
				while (rows.next()) {
					tables.push(rows.getString(1));
					mld.relations.set(rows.getString(1), new Relation(rows.getString(1)));
				}
			}
			
			for (int t = 0; t < tables.length; t++) {
				Relation relation = (Relation) mld.relations.get(tables.__get(t));
				Array<String> key = new Array<>(new String[0]);
				try (ResultSet rows = query(connection, "SELECT name, type, pk FROM pragma_table_info(?) ORDER BY cid", relation.name)) {
					while (rows.next()) {
						String type = rows.getString(2);
						relation.fields.push(new Field(rows.getString(1), (type == null || type.isEmpty()) ? Mocodo.DEFAULT_TYPE : type, null, null));
						if (rows.getInt(3) > 0) {
							key.__set(rows.getInt(3) - 1, rows.getString(1));
						}
					}
				}
				relation.key = key;
			}
			
			for (int t = 0; t < tables.length; t++) {
				Relation relation = (Relation) mld.relations.get(tables.__get(t));
				// Declaration order, and each composite key's columns in the referenced key's order.
				try (ResultSet rows = query(connection, "SELECT fk.\"table\", fk.\"from\", fk.\"to\", fk.seq FROM pragma_foreign_key_list(?) AS fk ORDER BY fk.id DESC, "
						+ "(SELECT t.pk FROM pragma_table_info(fk.\"table\") AS t WHERE t.name = fk.\"to\"), fk.seq", relation.name)) {
					while (rows.next()) {
						Relation target = (Relation) mld.relations.get(rows.getString(1));
						// A reference that names no column takes the referenced key's column.
						String referenced = (rows.getString(3) == null) ? target.key.__get(rows.getInt(4)) : rows.getString(3);
						addForeignKey(relation, rows.getString(2), target, referenced);
					}
				}
			}
		} catch (SQLException e) {
			System.out.println("error: " + e.getMessage());
			return null;
		}
		
		layout(mld);
		return mld;
	}
	
	public static ResultSet query(Connection connection, String sql, String value) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		statement.setString(1, value);
		statement.closeOnCompletion();
		return statement.executeQuery();
	}
	
	/**
	 * Adds the entry that column name references key of target, in the form DiagramToMLD writes.
	 */
	public static void addForeignKey(Relation relation, String name, Relation target, String key) {
		relation.foreignKeys.push(new DynamicObject(new String[]{"key", "name", "relation"}, new Object[]{key, name, target}, new String[]{}, new double[]{}));
	}
	
	/**
	 * Gives each relation a cell of its own, about as many columns as the square root of their
	 * count, and sets the MLD's width and height to cover them.
	 */
	public static void layout(MLD mld) {
		Array<Object> relations = haxe.root.Lambda.array(mld.relations);
		int count = relations.length;
		int width = Math.max(1, (int) Math.ceil(Math.sqrt(count)));
		for (int i = 0; i < count; i++) {
			((Relation) relations.__get(i)).row = i / width;
			((Relation) relations.__get(i)).col = i % width;
		}
		
		mld.width = width;
		mld.height = (count + width - 1) / width;
	}
}
