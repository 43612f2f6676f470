package database;

import haxe.lang.EmptyObject;
import haxe.lang.HxObject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import model.Field;
import model.MLD;
import model.Relation;

/**
 * MariaDB script and database from a relational model, and the relational model of a MariaDB
 * database. Connections are given as "host,db,user,pass".
 */
public class DBMariaDB extends HxObject {
	public DBMariaDB(EmptyObject empty) {
	}
	
	public DBMariaDB() {
		__hx_ctor_database_DBMariaDB(this);
	}
	
	protected static void __hx_ctor_database_DBMariaDB(DBMariaDB instance) {
	}
	
	static {
		// The driver would also log each failure to stderr, beside the "error: " line.
		System.setProperty("mariadb.logging.disable", "true");
	}
	
	/**
	 * The tables, then their foreign keys as ALTER TABLE, so any reference order runs.
	 */
	public static String generateSQL(MLD mld) {
		return DBSqlite.generateTables(mld, true, null);
	}
	
	/**
	 * Creates database db on host when it does not exist, then runs the script at pathSql in it.
	 */
	public static void createDatabase(String dst, String pathSql) {
		String[] params = dst.split(",", 4);
		try (Connection connection = DriverManager.getConnection("jdbc:mariadb://" + params[0] + "/", params[2], params[3])) {
			try (Statement statement = connection.createStatement()) {
				statement.execute("CREATE DATABASE IF NOT EXISTS " + params[1]);
			}
			connection.setCatalog(params[1]);
			DBSqlite.execute(connection, pathSql);
		} catch (SQLException e) {
			System.out.println("error: " + e.getMessage());
		}
	}
	
	/**
	 * One relation per table of db, with its columns, primary key and foreign keys, read from
	 * information_schema and laid out as DBSqlite.layout does.
	 */
	public static MLD analyse(String src) {
		String[] params = src.split(",", 4);
		MLD mld = new MLD();
		try (Connection connection = DriverManager.getConnection("jdbc:mariadb://" + params[0] + "/" + params[1], params[2], params[3])) {
			try (ResultSet rows = DBSqlite.query(connection, "SELECT TABLE_NAME FROM information_schema.TABLES "
					+ "WHERE TABLE_SCHEMA = ? AND TABLE_TYPE = 'BASE TABLE' ORDER BY TABLE_NAME", params[1])) {
				while (rows.next()) {
					mld.relations.set(rows.getString(1), new Relation(rows.getString(1)));
				}
			}
			
			// Integer types lose their display width (INT(11) is INT) and TINYINT(1) reads as BOOLEAN.
			try (ResultSet rows = DBSqlite.query(connection, "SELECT TABLE_NAME, COLUMN_NAME, CASE WHEN COLUMN_TYPE = 'tinyint(1)' THEN 'boolean' "
					+ "WHEN DATA_TYPE LIKE '%int' THEN DATA_TYPE ELSE COLUMN_TYPE END FROM information_schema.COLUMNS "
					+ "WHERE TABLE_SCHEMA = ? ORDER BY TABLE_NAME, ORDINAL_POSITION", params[1])) {
				while (rows.next()) {
					Relation relation = (Relation) mld.relations.get(rows.getString(1));
					// Views have columns but are not relations.
					if (relation != null) {
						relation.fields.push(new Field(rows.getString(2), rows.getString(3).toUpperCase(), null, null));
					}
				}
			}
			
			try (ResultSet rows = DBSqlite.query(connection, "SELECT TABLE_NAME, COLUMN_NAME FROM information_schema.KEY_COLUMN_USAGE "
					+ "WHERE TABLE_SCHEMA = ? AND CONSTRAINT_NAME = 'PRIMARY' ORDER BY TABLE_NAME, ORDINAL_POSITION", params[1])) {
				while (rows.next()) {
					((Relation) mld.relations.get(rows.getString(1))).key.push(rows.getString(2));
				}
			}
			
			// Each constraint's columns together, in the referenced primary key's order. The
			// automatic names Table_ibfk_N sort by length then name, which is their number order.
			try (ResultSet rows = DBSqlite.query(connection, "SELECT k.TABLE_NAME, k.COLUMN_NAME, k.REFERENCED_TABLE_NAME, k.REFERENCED_COLUMN_NAME "
					+ "FROM information_schema.KEY_COLUMN_USAGE k LEFT JOIN information_schema.KEY_COLUMN_USAGE p "
					+ "ON p.TABLE_SCHEMA = k.REFERENCED_TABLE_SCHEMA AND p.TABLE_NAME = k.REFERENCED_TABLE_NAME "
					+ "AND p.COLUMN_NAME = k.REFERENCED_COLUMN_NAME AND p.CONSTRAINT_NAME = 'PRIMARY' "
					+ "WHERE k.TABLE_SCHEMA = ? AND k.REFERENCED_TABLE_NAME IS NOT NULL "
					+ "ORDER BY k.TABLE_NAME, CHAR_LENGTH(k.CONSTRAINT_NAME), k.CONSTRAINT_NAME, p.ORDINAL_POSITION, k.ORDINAL_POSITION", params[1])) {
				while (rows.next()) {
					DBSqlite.addForeignKey((Relation) mld.relations.get(rows.getString(1)), rows.getString(2),
							(Relation) mld.relations.get(rows.getString(3)), rows.getString(4));
				}
			}
		} catch (SQLException e) {
			System.out.println("error: " + e.getMessage());
			return null;
		}
		
		DBSqlite.layout(mld);
		return mld;
	}
}
