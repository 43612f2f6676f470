/*
 * Command-line entry point that turns a textual .dbc model into logical-model text, SVG diagrams,
 * SQL scripts or generated source files, or goes the other way by analysing an SQLite or MariaDB
 * database into those same outputs plus a .dbc file. The String[] main stores the arguments and
 * calls the no-argument main, which parses them with loadParams into a dynamic object with the
 * fields src, sType, dst, dType and univ. Source type dbc dispatches to generation, and database
 * source types dispatch to dbRetroconception. Both build output names from src or dst and write
 * their text outputs with File.saveContent.
 */
package haxe.root;

import code.HaxeCode;
import code.JavaCode;
import code.PhpCode;
import code.PythonCode;

import database.DBMariaDB;
import database.DBPostgreSQL;
import database.DBSqlite;

import graph.DiagramAdapter;

import haxe.ds.StringMap;
import haxe.ds._StringMap.StringMapKeyIterator;
import haxe.java.Init;
import haxe.lang.DynamicObject;
import haxe.lang.EmptyObject;
import haxe.lang.HxObject;
import haxe.lang.StringExt;
import haxe.xml.Printer;

import model.Diagram;
import model.MLD;

import schema.MCDToSVG;
import schema.MLDToSVG;
import schema.UMLToSVG;

import source.Mocodo;

import sys.FileSystem;
import sys.io.File;

import transform.DiagramToMLD;
import transform.DiagramToUML;
import transform.MLDToDiagram;

public class DBConcept extends HxObject
{
	/**
	 * The EmptyObject constructor skips __hx_ctor__DBConcept; the no-argument one runs it, and it
	 * has nothing to initialise.
	 */
	public DBConcept(EmptyObject empty)
	{
	}
	public  DBConcept()
	{
		haxe.root.DBConcept.__hx_ctor__DBConcept(this);
	}


	protected static void __hx_ctor__DBConcept(haxe.root.DBConcept __hx_this)
	{
	}


	/**
	 * Reads the arguments through Sys.args(), so Sys._args must already be set, as the String[]
	 * main does. An empty src, which is the default when no -s value was given, only prints the
	 * usage text.
	 */
	public static void main()
	{
		java.lang.Object params = haxe.root.DBConcept.loadParams(Sys.args());
		if (haxe.lang.Runtime.valEq(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "src", true)), ""))
		{
			haxe.root.DBConcept.printUsage();
		}
		else
		{
			{
				boolean unknownType = true;
				java.lang.String sourceType = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "sType", true));
				// The hashCode switch only narrows the candidates, and the equals checks inside
				// each case confirm the exact name, since distinct strings can share a hash. A
				// type matching no name keeps unknownType true and ends in printUsage, as "-s
				// oracle:x" does.
				switch (sourceType.hashCode())
				{
					case -2105481388:
					case -894935028:
					case 3450718:
					case 104382626:
					case 839186932:
					case 103666422:
					{
						// a database source is reverse-engineered into a diagram
						if (sourceType.equals("sqlite") || sourceType.equals("psql") || sourceType.equals("postgresql") || sourceType.equals("mysql") || sourceType.equals("mariadb") || sourceType.equals("maria"))
						{
							unknownType = false;
							haxe.root.DBConcept.dbRetroconception(params);
						}
						
						break;
					}
					
					case 99237:
					{
						if (sourceType.equals("dbc"))
						{
							unknownType = false;
							haxe.root.DBConcept.generation(params);
						}
						
						break;
					}
					
					
				}
				
				if (unknownType)
				{
					haxe.root.DBConcept.printUsage();
				}
				
			}
			
		}
		
	}


	/**
	 * Prints the accepted argument forms; main calls it when src is empty or its type is not
	 * recognised.
	 */
	public static void printUsage()
	{
		java.lang.System.out.println("usage: dbconcept -s path/to/source.dbc [-d sqlite[:filename.db]]");
		java.lang.System.out.println("usage: dbconcept -s path/to/source.dbc [-d maria[:host,db,user,pass]]");
		java.lang.System.out.println("usage: dbconcept -s path/to/source.dbc [-d psql");
		java.lang.System.out.println("usage: dbconcept -s sqlite:filename.db [-d path/to/destination ]");
		java.lang.System.out.println("usage: dbconcept -s maria:host,db,user,pass [-d path/to/destination ]");
		java.lang.System.out.println("\toption: [--univ] : display format");
	}


	/**
	 * Reads the .dbc file at src and writes the model, SVG and SQL outputs beside it, under src's
	 * name up to its last dot. Generated code files go to dst instead, or to the working directory
	 * when dst is empty.
	 */
	public static void generation(java.lang.Object params)
	{
		// diagram stays null when src does not exist, so the error message is then the only
		// output.
		Diagram diagram = null;
		if (!FileSystem.exists(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "src", true))))
		{
			java.lang.System.out.println((("error: file '" + haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "src", true))) + "' not found"));
		}
		else
		{
			diagram = Mocodo.load(File.getContent(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "src", true))));
		}
		
		if (diagram != null)
		{
			// Cuts src at its last dot, so "models/shop.dbc" gives "models/shop", which prefixes
			// each file written below, such as "models/shop.mld" and "models/shop-mcd.svg".
			java.lang.String path = StringExt.substring(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "src", true)), 0, StringExt.lastIndexOf(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "src", true)), ".", null));
			MLD mld = DiagramToMLD.transform(diagram);
			DiagramToUML.transform(diagram);
			// univ, set by --univ, selects the display format of the logical model text.
			File.saveContent((path + ".mld"), mld.toString(haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.getField(params, "univ", true))));
			File.saveContent((path + "-mcd.svg"), Printer.print(MCDToSVG.generateSVG(diagram), null));
			// The same MLD is drawn twice: false gives the -mld.svg drawing and true gives the
			// -mpd.svg one.
			File.saveContent((path + "-mld.svg"), Printer.print(MLDToSVG.generateSVG(mld, false), null));
			File.saveContent((path + "-mpd.svg"), Printer.print(MLDToSVG.generateSVG(mld, true), null));
			File.saveContent((path + "-uml-domain.svg"), Printer.print(UMLToSVG.generateSVG(diagram, false, true), null));
			// With no destination type only the five files above are produced; "-d out" alone sets
			// dst but leaves dType empty.
			if (!haxe.lang.Runtime.valEq(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dType", true)), ""))
			{
				java.lang.String sql = null;
				{
					java.lang.String destinationType = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dType", true));
					// A dType outside these database names leaves sql null, and control passes to
					// code generation below.
					switch (destinationType)
					{
						case "sqlite":
						{
							sql = DBSqlite.generateSQL(mld);
							break;
						}
						
						
						case "psql":
						case "postgresql":
						{
							sql = DBPostgreSQL.generateSQL(mld);
							break;
						}
						
						
						case "mysql":
						case "mariadb":
						case "maria":
						{
							sql = DBMariaDB.generateSQL(mld);
							break;
						}
						
						
					}
					
				}
				
				if (sql != null)
				{
					// With dType "sqlite" and path "models/shop" this gives
					// "models/shop-sqlite.sql". The script is saved before createDatabase, which
					// receives the script's path rather than its text.
					java.lang.String pathSql = ((path + "-") + haxe.lang.Runtime.getField(params, "dType", true)) + ".sql";
					File.saveContent(pathSql, sql);
					// A database is created only when a dst was given. For "-d sqlite:shop.db",
					// loadParams put "sqlite" in dType and "shop.db" in dst; for maria, dst holds
					// the "host,db,user,pass" part.
					if (!haxe.lang.Runtime.valEq(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dst", true)), ""))
					{
						java.lang.String destinationType = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dType", true));
						// Uses the same hash-then-equals dispatch as main, over the same names as
						// the switch that produced sql.
						switch (destinationType.hashCode())
						{
							case -894935028:
							{
								if (destinationType.equals("sqlite"))
								{
									DBSqlite.createDatabase(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dst", true)), pathSql);
								}
								
								break;
							}
							
							
							case 3450718:
							case -2105481388:
							{
								if (destinationType.equals("psql") || destinationType.equals("postgresql"))
								{
									DBPostgreSQL.createDatabase(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dst", true)), pathSql);
								}
								
								break;
							}
							
							
							case 104382626:
							case 839186932:
							case 103666422:
							{
								if (destinationType.equals("mysql") || destinationType.equals("mariadb") || destinationType.equals("maria"))
								{
									DBMariaDB.createDatabase(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dst", true)), pathSql);
								}
								
								break;
							}
							
							
						}
						
					}
					
				}
				else
				{
					// not a database type: try source code generation
					StringMap<java.lang.String> files = null;
					{
						java.lang.String language = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dType", true));
						switch (language)
						{
							case "python":
							{
								files = PythonCode.generate(diagram);
								break;
							}
							
							
							case "php":
							{
								files = PhpCode.generate(diagram);
								break;
							}
							
							
							case "haxe":
							{
								files = HaxeCode.generate(diagram);
								break;
							}
							
							
							case "java":
							{
								files = JavaCode.generate(diagram);
								break;
							}
							
							
						}
						
					}
					
					// files maps each output file name to its content. It stays null when dType
					// names neither a database nor one of the four languages, and then nothing
					// more is written.
					if (files != null)
					{
						// Only the dst directory itself is created, and only when it does not
						// exist yet.
						if (!haxe.lang.Runtime.valEq(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dst", true)), "") && !FileSystem.exists(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dst", true))))
						{
							FileSystem.createDirectory(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dst", true)));
						}
						
						StringMapKeyIterator<java.lang.String> keys = new StringMapKeyIterator<java.lang.String>(files);
						while (haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.callField(keys, "hasNext", (java.lang.Object[]) null)))
						{
							java.lang.String filename = haxe.lang.Runtime.toString(haxe.lang.Runtime.callField(keys, "next", (java.lang.Object[]) null));
							// Each name is joined to dst with a slash, or used as is when dst is
							// empty, so "-d java:gen" writes gen/<name>.
							File.saveContent(( (( (haxe.lang.Runtime.valEq(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dst", true)), "") ? ("" ) : (((haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dst", true)) + "/") )) )) + filename )), ((java.lang.String) (files.get(filename)) ));
						}
						
					}
					
				}
				
			}
			
		}
		
	}


	/**
	 * Reads a database schema into an MLD and rebuilds a diagram from it. Writes the same outputs
	 * as generation, plus a .dbc file from Mocodo.save, the format generation reads with
	 * Mocodo.load.
	 */
	public static void dbRetroconception(java.lang.Object params)
	{
		MLD mld = null;
		// Only sqlite checks that src exists as a file. For the MariaDB names, src is the
		// connection text "host,db,user,pass", passed straight to analyse.
		if (haxe.lang.Runtime.valEq(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "sType", true)), "sqlite"))
		{
			if (!FileSystem.exists(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "src", true))))
			{
				java.lang.System.out.println((("error: file '" + haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "src", true))) + "' not found"));
			}
			else
			{
				mld = DBSqlite.analyse(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "src", true)));
			}
			
		}
		else if (new haxe.root.Array<java.lang.String>(new java.lang.String[]{"maria", "mariadb", "mysql"}).indexOf(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "sType", true)), null) != -1)
		{
			mld = DBMariaDB.analyse(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "src", true)));
		}
		
		// mld stays null for a missing SQLite file or for any other source type, including psql
		// and postgresql, and then nothing is written.
		if (mld != null)
		{
			Diagram diagram = MLDToDiagram.transform(mld);
			// arrange runs before any drawing or saving, so every output below is taken from the
			// arranged diagram.
			DiagramAdapter.arrange(diagram);
			if (!haxe.lang.Runtime.valEq(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dst", true)), "") && !FileSystem.exists(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dst", true))))
			{
				FileSystem.createDirectory(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dst", true)));
			}
			
			// The prefix is dst plus a slash, if dst is set, then src without its extension for
			// sqlite, or "rev" plus the source type otherwise. So "-s sqlite:data/app.db -d out"
			// gives "out/data/app", and "-s maria:h,db,u,p" with no -d gives "revmaria".
			java.lang.String path = ((( (haxe.lang.Runtime.valEq(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dst", true)), "") ? ("" ) : (((haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "dst", true)) + "/") )) )) + ( (( (haxe.lang.Runtime.valEq(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "sType", true)), "sqlite") ? (StringExt.substring(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "src", true)), 0, StringExt.lastIndexOf(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "src", true)), ".", null))) : (((("rev" + haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(params, "sType", true)))) )) )) ))));
			File.saveContent((path + ".mld"), mld.toString(haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.getField(params, "univ", true))));
			File.saveContent((path + "-mcd.svg"), Printer.print(MCDToSVG.generateSVG(diagram), null));
			File.saveContent((path + ".dbc"), Mocodo.save(diagram));
			File.saveContent((path + "-mld.svg"), Printer.print(MLDToSVG.generateSVG(mld, false), null));
			File.saveContent((path + "-mpd.svg"), Printer.print(MLDToSVG.generateSVG(mld, true), null));
			File.saveContent((path + "-uml-domain.svg"), Printer.print(UMLToSVG.generateSVG(diagram, false, true), null));
		}
		
	}


	/**
	 * Walks the arguments once with two pending flags: the argument after -s or -d becomes their
	 * value, split at its first colon into type and value when it has one. Unrecognised arguments
	 * are ignored, and a later value replaces only the fields it sets.
	 */
	public static java.lang.Object loadParams(haxe.root.Array<java.lang.String> argvs)
	{
		 // Defaults are empty strings for the four text fields and false for univ, so callers test
		 // for emptiness, not null.
		 DynamicObject params = new DynamicObject(new java.lang.String[]{"dType", "dst", "sType", "src", "univ"}, new java.lang.Object[]{"", "", "", "", false}, new java.lang.String[]{}, new double[]{});
		// "-s" and "-d" take the next argument, optionally written as "type:value"
		boolean nextSrc = false;
		boolean nextDst = false;
		{
			int index = 0;
			while (( (index) < ( argvs.length ) ))
			{
				java.lang.String argv = argvs.__get(index++);
				if (haxe.lang.Runtime.valEq(argv, "-s"))
				{
					nextSrc = true;
				}
				else
				{
					// nextSrc is tested before "-d", so "-s -d" takes "-d" as the source path.
					// "-s" is checked first of all, so "-s -s x" still reads x as the source.
					if (nextSrc)
					{
						nextSrc = false;
						// "sqlite:app.db" gives sType "sqlite" and src "app.db", while "shop.dbc"
						// has no colon and gets sType "dbc". Only the first colon splits, so
						// "maria:h,db,u,p" keeps everything after it in src.
						if (StringExt.indexOf(argv, ":", null) != -1)
						{
							haxe.lang.Runtime.toString(haxe.lang.Runtime.setField(params, "sType", StringExt.substring(argv, 0, StringExt.indexOf(argv, ":", null))));
							haxe.lang.Runtime.toString(haxe.lang.Runtime.setField(params, "src", StringExt.substring(argv, (StringExt.indexOf(argv, ":", null) + 1), null)));
						}
						else
						{
							haxe.lang.Runtime.toString(haxe.lang.Runtime.setField(params, "sType", "dbc"));
							haxe.lang.Runtime.toString(haxe.lang.Runtime.setField(params, "src", argv));
						}
						
					}
					else if (haxe.lang.Runtime.valEq(argv, "-d"))
					{
						nextDst = true;
					}
					else
					{
						if (nextDst)
						{
							nextDst = false;
							if (StringExt.indexOf(argv, ":", null) != -1)
							{
								haxe.lang.Runtime.toString(haxe.lang.Runtime.setField(params, "dType", StringExt.substring(argv, 0, StringExt.indexOf(argv, ":", null))));
								haxe.lang.Runtime.toString(haxe.lang.Runtime.setField(params, "dst", StringExt.substring(argv, (StringExt.indexOf(argv, ":", null) + 1), null)));
							}
							else if (new haxe.root.Array<java.lang.String>(new java.lang.String[]{"sqlite", "maria", "mariadb", "mysql", "psql", "postgresql"}).indexOf(argv, null) != -1)
							{
								haxe.lang.Runtime.toString(haxe.lang.Runtime.setField(params, "dType", argv));
							}
							else
							{
								haxe.lang.Runtime.toString(haxe.lang.Runtime.setField(params, "dst", argv));
							}
							
						}
						else if (haxe.lang.Runtime.valEq(argv, "--univ"))
						{
							// --univ counts only when no -s or -d value is pending; otherwise it
							// is taken as that value.
							haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.setField(params, "univ", true));
						}
						
					}
					
				}
				
			}
			
		}
		
		return params;
	}


	/**
	 * JVM entry point: it stores the arguments where Sys.args() finds them and calls Init.init,
	 * both before the no-argument main that reads them.
	 */
	public static void main(java.lang.String[] args)
	{
		Sys._args = args;
		Init.init();
		haxe.root.DBConcept.main();
	}


}
