package database;

import haxe.ds.StringMap;
import haxe.lang.EmptyObject;
import haxe.lang.HxObject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import model.MLD;

/**
 * PostgreSQL script and database from a relational model. Connections are given as
 * "host,db,user,pass".
 */
public class DBPostgreSQL extends HxObject {
	public DBPostgreSQL(EmptyObject empty) {
	}
	
	public DBPostgreSQL() {
		__hx_ctor_database_DBPostgreSQL(this);
	}
	
	protected static void __hx_ctor_database_DBPostgreSQL(DBPostgreSQL instance) {
	}
	
	/**
	 * The tables, then their foreign keys as ALTER TABLE, so any reference order runs. DATETIME
	 * and DOUBLE take PostgreSQL's names; the other types stay as they are.
	 */
	public static String generateSQL(MLD mld) {
		StringMap<String> types = new StringMap<>();
		types.set("DATETIME", "TIMESTAMP");
		types.set("DOUBLE", "DOUBLE PRECISION");
		return DBSqlite.generateTables(mld, true, types);
	}
	
	/**
	 * Creates database db on host when pg_database lacks it, then runs the script at pathSql in it.
	 */
	public static void createDatabase(String dst, String pathSql) {
		String[] params = dst.split(",", 4);
		try {
			try (Connection connection = DriverManager.getConnection("jdbc:postgresql://" + params[0] + "/postgres", params[2], params[3])) {
				boolean exists;
				try (ResultSet rows = DBSqlite.query(connection, "SELECT 1 FROM pg_database WHERE datname = ?", params[1])) {
					exists = rows.next();
				}
				if (!exists) {
					try (Statement statement = connection.createStatement()) {
						statement.execute("CREATE DATABASE " + params[1]);
					}
				}
			}
			try (Connection connection = DriverManager.getConnection("jdbc:postgresql://" + params[0] + "/" + params[1], params[2], params[3])) {
				DBSqlite.execute(connection, pathSql);
			}
		} catch (SQLException e) {
			// The server's message can go on with lines such as "  Position: 31"; print it as one.
			System.out.println("error: " + e.getMessage().replaceAll("\\s*\\R\\s*", " "));
		}
	}
}
