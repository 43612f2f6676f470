package database;
public class DBSqlite {
	public static String generateSQL(model.MLD mld) { throw new UnsupportedOperationException(); }
	public static void createDatabase(String dst, String pathSql) { throw new UnsupportedOperationException(); }
	public static model.MLD analyse(String src) { throw new UnsupportedOperationException(); }
}
