/*
 * Reads and writes a plain-text diagram description, turning each line into model objects in a
 * Diagram according to which regular expression it matches: entity, association, legacy or slash
 * subset, method list, ':' placeholder or blank row break. load splits the text into lines and
 * runs five passes in a fixed order. Sets come first because associations, subsets and layout look
 * names up in diagram.sets, and associations come before layout because it also reads
 * diagram.associations. Every pass strips comments from each line with deComment, and parse errors
 * are thrown as strings that carry a 1-based line number. save walks the diagram's grid back into
 * the same line format, one cell per line.
 */
package source;

import haxe.ds._StringMap.StringMapValueIterator;
import haxe.root.Array;
import haxe.root.EReg;
import haxe.root.Std;
import haxe.root.StringTools;

import model.Association;
import model.Diagram;
import model.Field;
import model.Link;
import model.Method;
import model.Set;

/**
 * Every member is static and the constructors set no fields, so instances hold no state.
 */
public class Mocodo extends haxe.lang.HxObject
{
	/**
	 * Builds an instance without calling __hx_ctor_source_Mocodo.
	 */
	public Mocodo(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public Mocodo()
	{
		Mocodo.__hx_ctor_source_Mocodo(this);
		return;
	}
	
	
	protected static   void __hx_ctor_source_Mocodo(Mocodo me)
	{
	}
	
	
	public static   java.lang.String deComment(java.lang.String t)
	{
		int i = haxe.lang.StringExt.indexOf(t, "//", null);
		if (( i != -1 ))
		{
			t = haxe.lang.StringExt.substring(t, 0, i);
		}
		
		i = haxe.lang.StringExt.indexOf(t, "/*", null);
		int j = haxe.lang.StringExt.indexOf(t, "*/", ( i + 2 ));
		while ((( i != -1 ) && ( j != -1 )))
		{
			t = ( haxe.lang.StringExt.substring(t, 0, i) + haxe.lang.StringExt.substring(t, ( j + 2 ), null) );
			i = haxe.lang.StringExt.indexOf(t, "/*", null);
			j = haxe.lang.StringExt.indexOf(t, "*/", ( i + 2 ));
		}
		
		return t;
	}
	
	
	/**
	 * Returns null when a pass throws a string or when no set was loaded; any other exception is
	 * only printed, and the partly filled diagram is returned if it has sets.
	 */
	public static   Diagram load(java.lang.String text)
	{
		Array<java.lang.String> lines = haxe.lang.StringExt.split(text.replace("\r\n", "\n"), "\n");
		Diagram diagram = new Diagram();
		
		try
		{
			// A pass that throws skips the passes after it.
			Mocodo.loadSets(diagram, lines);
			Mocodo.loadAssociations(diagram, lines);
			Mocodo.loadSubsets(diagram, lines);
			Mocodo.loadMethods(diagram, lines);
			Mocodo.loadLayout(diagram, lines);
		}
		catch (java.lang.Throwable error)
		{
			haxe.Exception exception = haxe.Exception.caught(error);
			java.lang.Object value = exception.unwrap();
			// Parse errors are thrown as plain strings and invalidate the diagram
			if (( value instanceof java.lang.String ))
			{
				java.lang.String msg = haxe.lang.Runtime.toString(value);
				System.out.println(msg);
				diagram = null;
			}
			else
			{
				System.out.println(exception.get_message());
			}
			
		}
		
		if (( diagram != null ))
		{
			// An empty sets map, as when no line matched entityRE or methodRE, makes the result
			// null even without a parse error.
			boolean hasSets = haxe.lang.Runtime.toBool(((java.lang.Boolean) (haxe.lang.Runtime.callField(new StringMapValueIterator(diagram.sets), "hasNext", (java.lang.Object[]) (null))) ));
			if (! ( hasSets ))
			{
				diagram = null;
			}
			
		}
		
		return diagram;
	}
	
	
	/**
	 * Runs two passes over the lines: the first creates each Association with its fields and
	 * stores it by name, the second parses the links. A repeated name replaces the earlier
	 * association in the first pass, and both lines then add their links to the one that survives.
	 */
	public static   void loadAssociations(Diagram diagram, Array<java.lang.String> lines)
	{
		{
			int index = 0;
			int count = lines.length;
			while (( index < count ))
			{
				index += 1;
				int i = ( index - 1 );
				java.lang.String line = Mocodo.deComment(lines.__get(i));
				boolean matched = Mocodo.associationRE.match(line);
				if (matched)
				{
					// The name is the text before the first comma; associationRE requires at least
					// two characters there, none of them '/', ',' or ':'.
					java.lang.String name = haxe.lang.StringExt.substring(line, 0, haxe.lang.StringExt.indexOf(line, ",", null)).trim();
					Association association = new Association(name);
					// Without a colon the field text starts past the end of the line, so the
					// association gets no fields.
					int colon = haxe.lang.StringExt.indexOf(line, ":", null);
					if (( colon == -1 ))
					{
						colon = line.length();
					}
					
					// The limit -1 keeps trailing empty pieces, which the emptiness check below
					// skips.
					Array<java.lang.String> arr = new Array<java.lang.String>(haxe.lang.StringExt.substring(line, ( colon + 1 ), null).split(Mocodo.fieldSeparator, -1));
					{
						int fieldIndex = 0;
						int fieldCount = arr.length;
						while (( fieldIndex < fieldCount ))
						{
							fieldIndex += 1;
							int j = ( fieldIndex - 1 );
							java.lang.String fld = arr.__get(j).trim();
							boolean empty = haxe.lang.Runtime.valEq(fld, "");
							if (! ( empty ))
							{
								// A null index becomes -1, so a "_" field still passes the identifier test;
								// the Association type check in loadField keeps it out of the identifier.
								Mocodo.loadField(association, null, fld);
							}
							
						}
						
					}
					
					diagram.associations.set(name, association);
				}
				
			}
			
		}
		
		// Links are resolved in a second pass so that associations can refer to other associations
		{
			int index = 0;
			int count = lines.length;
			while (( index < count ))
			{
				// lineNumber is 0-based; error messages add 1.
				int lineNumber = index++;
				java.lang.String line = Mocodo.deComment(lines.__get(lineNumber));
				boolean matched = Mocodo.associationRE.match(line);
				if (matched)
				{
					java.lang.String name = haxe.lang.StringExt.substring(line, 0, haxe.lang.StringExt.indexOf(line, ",", null)).trim();
					Association association = ((Association) (diagram.associations.get(name)) );
					int colon = haxe.lang.StringExt.indexOf(line, ":", null);
					if (( colon == -1 ))
					{
						colon = line.length();
					}
					
					// The link list is the text after the first comma up to the colon or line end,
					// split on every comma; "Owns, 11 Person, 0N Car: since" gives " 11 Person"
					// and " 0N Car".
					Mocodo.loadAssociationLinks(diagram, lineNumber, association, haxe.lang.StringExt.split(haxe.lang.StringExt.substring(line, ( haxe.lang.StringExt.indexOf(line, ",", null) + 1 ), colon), ","));
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * Each link is read as optional prefix marks, a two-character cardinality, an optional '>', an
	 * optional bracketed label and a target that may be a set or another association. The per-link
	 * flags reset for each link, but weakset and mainset persist over the whole list. After the
	 * loop, the last weak target gets the last non-weak target as its compound, and nothing
	 * changes when no link is weak. Example: "_11 [owner] Room" gives a weak Link to Room labelled
	 * "owner" with min "1" and max "1".
	 */
	public static   void loadAssociationLinks(Diagram diagram, int lineNumber, Association association, Array<java.lang.String> arr)
	{
		Set mainset = null;
		Set weakset = null;
		{
			int index = 0;
			int count = arr.length;
			while (( index < count ))
			{
				index += 1;
				int i = ( index - 1 );
				java.lang.String link = arr.__get(i).trim();
				// linkRE's first group is the bracketed label and its second the text after it;
				// the brackets are then cut off, so "[owner]" becomes "owner".
				java.lang.String label = Mocodo.linkRE.replace(link, "$1");
				boolean noLabel = haxe.lang.Runtime.valEq(label, "");
				if (! ( noLabel ))
				{
					label = haxe.lang.StringExt.substr(label, 1, ( label.length() - 2 ));
				}
				
				java.lang.String rawName = Mocodo.linkRE.replace(link, "$2");
				java.lang.String setname = rawName.trim();
				boolean isWeak = false;
				boolean isAgregate = false;
				boolean direct = false;
				int accessMode = Field.ACCESS_UNSET;
				// Entities are looked up before associations, so a shared name resolves to the
				// entity; an association found here gets isAgregation set.
				Set set = ((Set) (diagram.sets.get(setname)) );
				if (( set == null ))
				{
					set = ((Set) (diagram.associations.get(setname)) );
					if (( set != null ))
					{
						((Association) (set) ).isAgregation = true;
					}
					
				}
				
				if (( set == null ))
				{
					throw ((java.lang.RuntimeException) (haxe.Exception.thrown((((((("error line " + Std.string(( lineNumber + 1 ))) + " : no entity or association named '") + setname) + "'")))) ));
				}
				
				// Consume the prefix characters, then read the cardinality pair
				while (true)
				{
					boolean underscore = haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(link, 0), "_");
					if (! ( underscore ))
					{
						boolean star = haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(link, 0), "*");
						if (! ( star ))
						{
							boolean agregate = haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(link, 0), "o");
							if (! ( agregate ))
							{
								boolean minus = haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(link, 0), "-");
								if (! ( minus ))
								{
									boolean plus = haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(link, 0), "+");
									if (! ( plus ))
									{
										boolean hash = haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(link, 0), "#");
										if (! ( hash ))
										{
											// The first non-prefix character starts the
											// cardinality: it and the next one are taken as min
											// and max without checking, and a '>' right after
											// makes the link direct. The target becomes mainset
											// only when no '_' or '*' was seen on this link.
											if (! ( isWeak ))
											{
												mainset = set;
											}
											
											java.lang.String min = haxe.lang.StringExt.charAt(link, 0);
											java.lang.String max = haxe.lang.StringExt.charAt(link, 1);
											boolean arrow = haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(link, 2), ">");
											if (arrow)
											{
												direct = true;
											}
											
											association.links.push(new Link(set, label, min, max, isWeak, isAgregate, direct, accessMode));
											break;
										}
										
									}
									
								}
								
							}
							
						}
						
					}
					
					// Each prefix character sets one flag and is dropped by the substring below; a
					// later access mark overwrites an earlier one, so "+-11 A" is private.
					java.lang.String prefix = haxe.lang.StringExt.charAt(link, 0);
					{
						if (( ( ( prefix != null ) ) ))
						{
							switch (prefix.hashCode())
							{
								case 35:
								{
									if (( prefix.equals("#") ))
									{
										accessMode = Field.ACCESS_PROTECTED;
									}
									
									
									break;
								}
								
								
								case 42:
								case 95:
								{
									// '_' and '*' both make the link weak and record its target as
									// the weak set.
									if (( prefix.equals("_") || prefix.equals("*") ))
									{
										weakset = set;
										isWeak = true;
									}
									
									
									break;
								}
								
								
								case 43:
								{
									if (( prefix.equals("+") ))
									{
										accessMode = Field.ACCESS_PUBLIC;
									}
									
									
									break;
								}
								
								
								case 45:
								{
									if (( prefix.equals("-") ))
									{
										accessMode = Field.ACCESS_PRIVATE;
									}
									
									
									break;
								}
								
								
								case 111:
								{
									if (( prefix.equals("o") ))
									{
										isAgregate = true;
									}
									
									
									break;
								}
								
								
							}
							
						}
						
					}
					
					link = haxe.lang.StringExt.substring(link, 1, null);
				}
				
			}
			
		}
		
		// With several weak links, only the target of the last one gets a compound.
		if (( weakset != null ))
		{
			weakset.compound = mainset;
		}
		
	}
	
	
	/**
	 * Creates one Set for each line matching entityRE; a later line with the same name replaces
	 * the earlier set. Fields are passed with their position so that loadField can decide which
	 * ones are identifiers.
	 */
	public static   void loadSets(Diagram diagram, Array<java.lang.String> lines)
	{
		{
			int index = 0;
			while (( index < lines.length ))
			{
				java.lang.String line = lines.__get(index);
				index += 1;
				line = Mocodo.deComment(line);
				boolean matched = Mocodo.entityRE.match(line);
				if (matched)
				{
					// The name is the text before the first colon, which entityRE guarantees
					// exists.
					java.lang.String name = haxe.lang.StringExt.substring(line, 0, haxe.lang.StringExt.indexOf(line, ":", null)).trim();
					Set set = new Set(name, null, false, false, null);
					java.lang.String fld = haxe.lang.StringExt.substring(line, ( haxe.lang.StringExt.indexOf(line, ":", null) + 1 ), null);
					fld = fld.trim();
					// An entity with nothing after the colon gets no fields.
					if (! (  (haxe.lang.Runtime.valEq(fld, ""))  ))
					{
						Array<java.lang.String> arr = new Array<java.lang.String>(fld.split(Mocodo.fieldSeparator, -1));
						{
							int fieldIndex = 0;
							int fieldCount = arr.length;
							while (( fieldIndex < fieldCount ))
							{
								fieldIndex += 1;
								int i = ( fieldIndex - 1 );
								fld = arr.__get(i).trim();
								Mocodo.loadField(set, i, fld);
							}
							
						}
						
					}
					
					diagram.sets.set(name, set);
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * Splits an optional "[type]" off the field, strips leading marks in any order ('_' weak, '~'
	 * static, '-', '+', '#' access, last access mark winning), then decides identifier membership
	 * from the position. Example: for entity fields "id, name [TEXT], _code", id and code join
	 * set.id, name gets TEXT, and the other two get DEFAULT_TYPE.
	 */
	public static   void loadField(Set set, java.lang.Object idx, java.lang.String fld)
	{
		int i = ( ( idx == null ) ? -1 : haxe.lang.Runtime.toInt(idx) );
		java.lang.String type = Mocodo.DEFAULT_TYPE;
		int accessMode = Field.ACCESS_UNSET;
		boolean isStatic = false;
		boolean weak = false;
		// typeRE takes the text before the first '[' as the name and everything up to the last ']'
		// as the type, so "price [DECIMAL(8,2)]" gives "price" and "DECIMAL(8,2)".
		if (Mocodo.typeRE.match(fld))
		{
			type = Mocodo.typeRE.replace(fld, "$2");
			type = type.trim();
			fld = Mocodo.typeRE.replace(fld, "$1");
			fld = fld.trim();
		}
		
		// The type is already split off, so marks are read only at the front of the name, as in
		// "_~id [INT]".
		while ((( ( ( ( haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(fld, 0), "_") || haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(fld, 0), "~") ) || haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(fld, 0), "-") ) || haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(fld, 0), "+") ) || haxe.lang.Runtime.valEq(haxe.lang.StringExt.charAt(fld, 0), "#") )))
		{
			java.lang.String prefix = haxe.lang.StringExt.charAt(fld, 0);
			if (( ( ( prefix != null ) ) ))
			{
				switch (prefix)
				{
					case "#":
					{
						accessMode = Field.ACCESS_PROTECTED;
						break;
					}
					
					
					case "+":
					{
						accessMode = Field.ACCESS_PUBLIC;
						break;
					}
					
					
					case "-":
					{
						accessMode = Field.ACCESS_PRIVATE;
						break;
					}
					
					
					case "_":
					{
						weak = true;
						break;
					}
					
					
					case "~":
					{
						isStatic = true;
						break;
					}
					
					
				}
				
			}
			
			// A field made only of marks ends up with an empty name.
			fld = haxe.lang.StringExt.substr(fld, 1, null);
		}
		
		// The first field is an identifier unless prefixed with "_"; later fields only when prefixed
		if ((( ( i == 0 ) && ! ( weak ) ) || ( ( i != 0 ) && weak )))
		{
			if (! (Std.isOfType(set, Association.class)))
			{
				set.id.push(fld);
			}
			
		}
		
		// Every field is added to fields, whether or not it joined the identifier.
		Field newField = new Field(fld, type, accessMode, isStatic);
		set.fields.push(newField);
	}
	
	
	/**
	 * Handles two syntaxes: the legacy "Sub1 U Sub2 C [XT] Super" form, tried first, and the slash
	 * form "/XT\ Super > [code] Sub1, Sub2". Both link each subset to its superset and mark the
	 * superset abstract for type XT, TX or P. The legacy form replaces each subset's identifier
	 * list with an empty one, while the slash form drops only its first entry. Any unknown entity
	 * name throws a string error with the 1-based line number.
	 */
	public static   void loadSubsets(Diagram diagram, Array<java.lang.String> lines)
	{
		{
			int index = 0;
			int count = lines.length;
			while (( index < count ))
			{
				index += 1;
				int i = ( index - 1 );
				java.lang.String line = Mocodo.deComment(lines.__get(i));
				boolean legacy = Mocodo.legacySubsetRE.match(line);
				if (legacy)
				{
					// Example: "Car U Truck C [XT] Vehicle" gives subsetType "XT", superset
					// Vehicle and subsets Car and Truck, and makes Vehicle abstract.
					java.lang.String subsetType = Mocodo.legacySubsetRE.replace(line, "$4");
					java.lang.String name = Mocodo.legacySubsetRE.replace(line, "$5");
					name = name.trim();
					Set set = ((Set) (diagram.sets.get(name)) );
					if (( set == null ))
					{
						throw ((java.lang.RuntimeException) (haxe.Exception.thrown((((((("error line " + Std.string(( i + 1 ))) + " : no entity named '") + name) + "'")))) ));
					}
					
					set.subsetType = subsetType;
					boolean exclusiveTotal = ( haxe.lang.Runtime.valEq(subsetType, "XT") || haxe.lang.Runtime.valEq(subsetType, "TX") );
					if (exclusiveTotal)
					{
						set.isAbstract = true;
					}
					else
					{
						boolean partition = haxe.lang.Runtime.valEq(subsetType, "P");
						if (partition)
						{
							set.isAbstract = true;
						}
						
					}
					
					Array<java.lang.String> subs = haxe.lang.StringExt.split(Mocodo.legacySubsetRE.replace(line, "$1"), " U ");
					{
						int subIndex = 0;
						int subCount = subs.length;
						while (( subIndex < subCount ))
						{
							subIndex += 1;
							int j = ( subIndex - 1 );
							java.lang.String subName = subs.__get(j).trim();
							Set subset = ((Set) (diagram.sets.get(subName)) );
							if (( subset == null ))
							{
								throw ((java.lang.RuntimeException) (haxe.Exception.thrown((((((("error line " + Std.string(( i + 1 ))) + " : no entity named '") + subName) + "'")))) ));
							}
							
							set.subsets.push(subset);
							subset.id = new Array<java.lang.String>();
							subset.superset = set;
						}
						
					}
					
					continue;
				}
				
				boolean matched = Mocodo.subsetRE.match(line);
				if (matched)
				{
					java.lang.String subsetType = Mocodo.subsetRE.replace(line, "$1");
					java.lang.String name = Mocodo.subsetRE.replace(line, "$2");
					// Only the right end is trimmed: the name group runs up to the option mark and
					// keeps the spaces before it, while the spaces before the name are consumed by
					// the pattern.
					name = StringTools.rtrim(name);
					Set set = ((Set) (diagram.sets.get(name)) );
					if (( set == null ))
					{
						throw ((java.lang.RuntimeException) (haxe.Exception.thrown((((((("error line " + Std.string(( i + 1 ))) + " : no entity named '") + name) + "'")))) ));
					}
					
					set.subsetType = subsetType;
					{
						// '-' maps to SUBSET_OPT_BOTH, '<' to SUBSET_OPT_PARENT and '>' to
						// SUBSET_OPT_CHILDREN; -1 is stored only if none of them compares equal.
						int subsetOption = 0;
						java.lang.String option = Mocodo.subsetRE.replace(line, "$3");
						boolean noOption = true;
						if (( option != null ))
						{
							switch (option.hashCode())
							{
								case 45:
								{
									if (option.equals("-"))
									{
										noOption = false;
										subsetOption = Set.SUBSET_OPT_BOTH;
									}
									
									
									break;
								}
								
								
								case 60:
								{
									if (option.equals("<"))
									{
										noOption = false;
										subsetOption = Set.SUBSET_OPT_PARENT;
									}
									
									
									break;
								}
								
								
								case 62:
								{
									if (option.equals(">"))
									{
										noOption = false;
										subsetOption = Set.SUBSET_OPT_CHILDREN;
									}
									
									
									break;
								}
								
								
							}
							
						}
						
						if (noOption)
						{
							subsetOption = -1;
						}
						
						set.subsetOption = subsetOption;
					}
					
					boolean exclusiveTotal = ( haxe.lang.Runtime.valEq(subsetType, "XT") || haxe.lang.Runtime.valEq(subsetType, "TX") );
					if (exclusiveTotal)
					{
						set.isAbstract = true;
					}
					else
					{
						boolean partition = haxe.lang.Runtime.valEq(subsetType, "P");
						if (partition)
						{
							set.isAbstract = true;
						}
						
					}
					
					// The optional code such as "[kind]" is stored as "kind"; when it is empty,
					// subsetCode is left unchanged.
					java.lang.String code = Mocodo.subsetRE.replace(line, "$4");
					boolean noCode = haxe.lang.Runtime.valEq(code, "");
					if (! ( noCode ))
					{
						code = haxe.lang.StringExt.substr(code, 1, ( code.length() - 2 ));
						set.subsetCode = code;
					}
					
					// The rest of the line is split on commas, and each trimmed name must be a
					// known entity.
					Array<java.lang.String> subs1 = haxe.lang.StringExt.split(Mocodo.subsetRE.replace(line, "$5"), ",");
					{
						int subIndex = 0;
						int subCount = subs1.length;
						while (( subIndex < subCount ))
						{
							subIndex += 1;
							int j = ( subIndex - 1 );
							java.lang.String subName = subs1.__get(j).trim();
							Set subset = ((Set) (diagram.sets.get(subName)) );
							if (( subset == null ))
							{
								throw ((java.lang.RuntimeException) (haxe.Exception.thrown((((((("error line " + Std.string(( i + 1 ))) + " : no entity named '") + subName) + "'")))) ));
							}
							
							set.subsets.push(subset);
							// Only the first identifier is removed here, whereas the legacy form
							// above replaces the whole list.
							subset.id.shift();
							subset.superset = set;
						}
						
					}
					
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * For each line matching methodRE, such as "Account(): deposit(amount) [VOID], ~count()
	 * [INT]", finds or creates the named set and cuts the text after the colon into signatures for
	 * loadMethod. A set created here is stored in diagram.sets, so a class can be declared by
	 * methods alone. It gets no grid position, because loadLayout places only entity and
	 * association lines.
	 */
	public static   void loadMethods(Diagram diagram, Array<java.lang.String> lines)
	{
		{
			int index = 0;
			int count = lines.length;
			while (( index < count ))
			{
				index += 1;
				int i = ( index - 1 );
				java.lang.String line = Mocodo.deComment(lines.__get(i));
				boolean matched = Mocodo.methodRE.match(line);
				if (matched)
				{
					// Subtracting 2 drops the "()" that methodRE requires right before the colon.
					java.lang.String name = haxe.lang.StringExt.substring(line, 0, ( haxe.lang.StringExt.indexOf(line, ":", null) - 2 )).trim();
					Set set = ((Set) (diagram.sets.get(name)) );
					if (( set == null ))
					{
						set = new Set(name, null, false, true, true);
						diagram.sets.set(name, set);
					}
					
					java.lang.String params = haxe.lang.StringExt.substring(line, ( haxe.lang.StringExt.indexOf(line, ":", null) + 1 ), null);
					int start = 0;
					int end = haxe.lang.StringExt.indexOf(params, ")", null);
					// Each cut is made at the first comma after a signature's ')', so commas in
					// parameter lists stay inside; a trailing piece with no ')' after the last cut
					// ends the loop without being loaded.
					while (( end != -1 ))
					{
						int next = haxe.lang.StringExt.indexOf(params, ",", end);
						int lb = haxe.lang.StringExt.indexOf(params, "[", end);
						int rb = haxe.lang.StringExt.indexOf(params, "]", end);
						// A comma inside the return type brackets does not separate methods
						if (( lb != -1 ))
						{
							// Example: in "m(a) [DECIMAL(8,2)], n()" the first comma after "m(a)"
							// lies between '[' and ']', so next moves to the comma after ']' and
							// the signature is "m(a) [DECIMAL(8,2)]".
							if (( next > lb ))
							{
								if (( next < rb ))
								{
									next = haxe.lang.StringExt.indexOf(params, ",", rb);
								}
								
							}
							
						}
						
						java.lang.String signature = null;
						if (( next != -1 ))
						{
							signature = haxe.lang.StringExt.substring(params, start, next);
							start = next + 1;
							end = haxe.lang.StringExt.indexOf(params, ")", start);
						}
						else
						{
							signature = haxe.lang.StringExt.substring(params, start, null);
							end = -1;
						}
						
						Mocodo.loadMethod(set, signature.trim());
					}
					
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * Parses one signature of the form "marks name(params) [type]". The name is the text before
	 * '(' and the return type sits between the brackets after ')'; with no brackets it comes out
	 * empty. Leading '~', '-', '+', '#' marks set static and access, and access defaults to public
	 * rather than unset as it does for fields.
	 */
	public static   void loadMethod(Set set, java.lang.String signature)
	{
		int accessMode = Field.ACCESS_PUBLIC;
		boolean isStatic = false;
		java.lang.String name = haxe.lang.StringExt.substring(signature, 0, haxe.lang.StringExt.indexOf(signature, "(", null));
		name = name.trim();
		java.lang.String type = haxe.lang.StringExt.substring(signature, ( haxe.lang.StringExt.indexOf(signature, ")", null) + 1 ), null);
		type = haxe.lang.StringExt.substring(type, ( haxe.lang.StringExt.indexOf(type, "[", null) + 1 ), haxe.lang.StringExt.indexOf(type, "]", null));
		type = type.trim();
		java.lang.String access = haxe.lang.StringExt.charAt(name, 0);
		while ((( ( ( haxe.lang.Runtime.valEq(access, "~") || haxe.lang.Runtime.valEq(access, "-") ) || haxe.lang.Runtime.valEq(access, "+") ) || haxe.lang.Runtime.valEq(access, "#") )))
		{
			{
				if (( ( ( access != null ) ) ))
				{
					switch (access)
					{
						case "#":
						{
							accessMode = Field.ACCESS_PROTECTED;
							break;
						}
						
						
						case "+":
						{
							accessMode = Field.ACCESS_PUBLIC;
							break;
						}
						
						
						case "-":
						{
							accessMode = Field.ACCESS_PRIVATE;
							break;
						}
						
						
						case "~":
						{
							isStatic = true;
							break;
						}
						
						
					}
					
				}
				
			}
			
			name = haxe.lang.StringExt.substr(name, 1, null);
			access = haxe.lang.StringExt.charAt(name, 0);
		}
		
		// An unnamed method is a constructor
		boolean unnamed = haxe.lang.Runtime.valEq(name, "");
		if (unnamed)
		{
			// "(amount)" on an Account line thus becomes a method named Account, which the name
			// check below files under constructors.
			name = set.name;
		}
		
		Method method = new Method(name, type, accessMode, isStatic);
		java.lang.String s = haxe.lang.StringExt.substring(signature, ( haxe.lang.StringExt.indexOf(signature, "(", null) + 1 ), haxe.lang.StringExt.indexOf(signature, ")", null));
		s = s.trim();
		boolean noParams = haxe.lang.Runtime.valEq(s, "");
		if (! ( noParams ))
		{
			Mocodo.loadParams(set, method, s);
		}
		
		// A method named after its set is stored as a constructor instead of a method.
		if (haxe.lang.Runtime.valEq(name, set.name))
		{
			set.constructors.push(method);
		}
		else
		{
			set.methods.push(method);
		}
		
	}
	
	
	/**
	 * Each comma-separated piece is "name" or "name [type]". A piece with '[' but no later ']'
	 * keeps the name before '[' and falls back as an untyped one does. Example: if getField finds
	 * a field "amount" with dbType D and no field x, then "amount, note [TEXT], x" gives the types
	 * D, TEXT and DEFAULT_TYPE.
	 */
	public static   void loadParams(Set set, Method method, java.lang.String s)
	{
		{
			int index = 0;
			Array<java.lang.String> parts = haxe.lang.StringExt.split(s, ",");
			while (( index < parts.length ))
			{
				java.lang.String raw = parts.__get(index);
				index += 1;
				java.lang.String name = raw.trim();
				java.lang.String param = name;
				java.lang.String type = "";
				boolean hasType = ( haxe.lang.StringExt.indexOf(param, "[", null) != -1 );
				if (hasType)
				{
					name = haxe.lang.StringExt.substring(param, 0, haxe.lang.StringExt.indexOf(param, "[", null));
					name = name.trim();
					if (( haxe.lang.StringExt.indexOf(param, "]", haxe.lang.StringExt.indexOf(param, "[", null)) != -1 ))
					{
						type = haxe.lang.StringExt.substring(param, ( haxe.lang.StringExt.indexOf(param, "[", null) + 1 ), haxe.lang.StringExt.indexOf(param, "]", null));
						type = type.trim();
					}
					
				}
				
				// Without an explicit type, reuse the type of the field with the same name
				boolean noType = haxe.lang.Runtime.valEq(type, "");
				if (noType)
				{
					Field sameNameField = set.getField(name);
					if (( sameNameField != null ))
					{
						type = sameNameField.dbType;
					}
					else
					{
						type = Mocodo.DEFAULT_TYPE;
					}
					
				}
				
				// Parameters get null for both access mode and static flag.
				Field paramField = new Field(name, type, null, null);
				method.params.push(paramField);
			}
			
		}
		
	}
	
	
	/**
	 * Places entities and associations on a grid in line order: each such line takes the next
	 * column of the current row, a lone ':' skips a column, and a blank line ends the row. Method
	 * and subset lines match neither pattern and take no cell, and a line holding only a comment
	 * is blank after deComment. Example: "Car: x", "Owns, 11 Car, 1N Person", "", ":", "Person: y"
	 * puts Car at (0,0), Owns at (0,1) and Person at (1,1), giving height 2 and width 2.
	 */
	public static   void loadLayout(Diagram diagram, Array<java.lang.String> lines)
	{
		int maxCols = 0;
		int col = 0;
		int row = 0;
		{
			int index = 0;
			while (( index < lines.length ))
			{
				java.lang.String line = lines.__get(index);
				index += 1;
				line = Mocodo.deComment(line);
				java.lang.String trimmedLine = line.trim();
				boolean blank = haxe.lang.Runtime.valEq(trimmedLine, "");
				if (blank)
				{
					// Consecutive blank lines end only one row, because col is already 0 after
					// the first.
					if (( col != 0 ))
					{
						if (( col > maxCols ))
						{
							maxCols = col;
						}
						
						col = 0;
						row += 1;
					}
					
				}
				else
				{
					java.lang.String trimmed;
					trimmed = line.trim();
					// A lone ":" is an empty cell of the grid
					boolean placeholder = haxe.lang.Runtime.valEq(trimmed, ":");
					if (placeholder)
					{
						col += 1;
					}
					else
					{
						boolean entity = Mocodo.entityRE.match(line);
						if (entity)
						{
							int colon = haxe.lang.StringExt.indexOf(line, ":", null);
							java.lang.String name = haxe.lang.StringExt.substring(line, 0, colon);
							name = name.trim();
							Set set = ((Set) (diagram.sets.get(name)) );
							// loadSets stored this set from a line matching the same pattern, so
							// the lookup finds it; the association lookup below relies on
							// loadAssociations in the same way.
							set.row = row;
							set.col = col;
							col += 1;
						}
						else
						{
							boolean association = Mocodo.associationRE.match(line);
							if (association)
							{
								int comma = haxe.lang.StringExt.indexOf(line, ",", null);
								java.lang.String associationName = haxe.lang.StringExt.substring(line, 0, comma);
								associationName = associationName.trim();
								Association assoc = ((Association) (diagram.associations.get(associationName)) );
								assoc.row = row;
								assoc.col = col;
								col += 1;
							}
							
						}
						
					}
					
				}
				
			}
			
		}
		
		// The end of the text closes the last row as a blank line would.
		if (( col != 0 ))
		{
			if (( col > maxCols ))
			{
				maxCols = col;
			}
			row += 1;
		}
		// height counts the rows, and width is the widest row, placeholders included.
		diagram.height = row;
		diagram.width = maxCols;
	}
	
	
	/**
	 * Writes each grid row as one line per cell, ':' for an empty cell, and separates rows with
	 * one blank line, the form that loadLayout reads back into the same rows and columns. Example:
	 * rows [A, null] and [B] give "A…\n:\n\nB…\n".
	 */
	public static   java.lang.String save(Diagram diagram)
	{
		java.lang.String text = "";
		Array<Array<Set>> grid = diagram.getGrid();
		{
			int rowIndex = 0;
			int rowCount = grid.length;
			while (( rowIndex < rowCount ))
			{
				rowIndex += 1;
				int i = ( rowIndex - 1 );
				{
					int colIndex = 0;
					Array<Set> row = grid.__get(i);
					while (( colIndex < row.length ))
					{
						Set set = row.__get(colIndex);
						colIndex += 1;
						if (( set == null ))
						{
							text = ( text + ":" );
						}
						else if (Std.isOfType(set, Association.class))
						{
							text = ( text + Mocodo.saveAssociation(((Association) (set) )) );
						}
						else
						{
							// saveSet may add a subset line after the entity line; it starts with
							// '/', so loadLayout gives it no cell.
							text = ( text + Mocodo.saveSet(set) );
						}
						
						text = ( text + "\n" );
					}
					
				}
				
				// No blank line follows the last row, so the text ends with a single newline, and
				// an empty grid gives "".
				if (( i != ( grid.length - 1 ) ))
				{
					text = ( text + "\n" );
				}
				
			}
			
		}
		
		return text;
	}
	
	
	/**
	 * Produces "Name, 11 A, _0N B: f [T], g [T]": each link is written as an optional '_', then
	 * min, max and target name, followed by the fields. Of the link prefixes only '_' is written,
	 * and labels and '>' are left out.
	 */
	public static   java.lang.String saveAssociation(Association set)
	{
		java.lang.String result = set.name;
		{
			int index = 0;
			Array<Link> links = set.links;
			while (( index < links.length ))
			{
				Link link = links.__get(index);
				index += 1;
				java.lang.String weakPrefix = ( link.isWeak ? "_" : "" );
				result = ( ( ( ( ( result + ", " ) + weakPrefix ) + link.min ) + link.max ) + " " + link.set.name );
			}
			
		}
		
		{
			int fieldIndex = 0;
			int fieldCount = set.fields.length;
			while (( fieldIndex < fieldCount ))
			{
				fieldIndex += 1;
				int i = ( fieldIndex - 1 );
				// The first field follows ": " and later ones ", ", so an association without
				// fields gets no colon, which loadAssociations accepts.
				java.lang.String sep = ( ( ( i != 0 ) ) ? ", " : ": " );
				result = ( ( ( ( ( ( result + sep ) + set.fields.__get(i).name ) + " [" ) + set.fields.__get(i).type ) + "]" ) );
			}
			
		}
		
		return result;
	}
	
	
	/**
	 * Writes "Name: fields" with '_' marks chosen so that loadField rebuilds the same identifier
	 * list. If there are subsets, it appends a second line "/\ Name - Sub1, Sub2" in the slash
	 * syntax with the '-' option.
	 */
	public static   java.lang.String saveSet(Set set)
	{
		java.lang.String text = ( set.name + ": " );
		Array<java.lang.String> arrayNames = new Array<java.lang.String>();
		java.lang.Object fieldIterator = haxe.lang.Runtime.callField(set.fields, "iterator", (java.lang.Object[]) (null));
		while (haxe.lang.Runtime.toBool(((java.lang.Boolean) (haxe.lang.Runtime.callField(fieldIterator, "hasNext", (java.lang.Object[]) (null))) )))
		{
			Field field = ((Field) (haxe.lang.Runtime.callField(fieldIterator, "next", (java.lang.Object[]) (null))) );
			// loadField reads "_" on the first field as "not an identifier" and on a later one as
			// "an identifier".
			java.lang.String prefix = ( ( ( arrayNames.length == 0 ) != ( set.id.indexOf(field.name, null) != -1 ) ) ? "_" : "" );
			arrayNames.push(( ( ( ( prefix + field.name ) + " [" ) + field.type ) + "]" ));
		}
		
		java.lang.String result = arrayNames.join(", ");
		text = ( text + result );
		if (( set.subsets.length != 0 ))
		{
			result = ( "\n/\\ " + ( set.name + " - " ) );
			arrayNames = new Array();
			java.lang.Object subsetIterator = haxe.lang.Runtime.callField(set.subsets, "iterator", (java.lang.Object[]) (null));
			while (haxe.lang.Runtime.toBool(((java.lang.Boolean) (haxe.lang.Runtime.callField(subsetIterator, "hasNext", (java.lang.Object[]) (null))) )))
			{
				Set subset = ((Set) (haxe.lang.Runtime.callField(subsetIterator, "next", (java.lang.Object[]) (null))) );
				arrayNames.push(subset.name);
			}
			
			result = ( result + arrayNames.join(", ") );
			text = ( text + result );
		}
		
		return text;
	}
	
	
	
	
	/**
	 * Type given to fields without brackets and to untyped parameters that match no field.
	 */
	public static java.lang.String DEFAULT_TYPE = "VARCHAR(50)";
	
	public static EReg typeRE = new EReg("([^\\[]*)\\[(.*)\\]", "");
	
	/**
	 * Needs at least two characters before the first ':', none of them '/', ',' or '(', so method
	 * lines and association lines do not match.
	 */
	public static EReg entityRE = new EReg("^[^/,:(]{2,}:", "");
	
	/**
	 * Needs at least two characters before the first comma, none of them '/' or ':', so entity
	 * lines, whose colon comes first, do not match.
	 */
	public static EReg associationRE = new EReg("^[^/,:]{2,},", "");
	
	/**
	 * A comma that separates fields: one inside a type's brackets, as in [DECIMAL(8,2)], does not.
	 */
	public static java.lang.String fieldSeparator = ",(?![^\\[]*\\])";
	
	/**
	 * Case-insensitive, so " u " and " c " also act as separators; group 1 holds the subset names,
	 * group 4 the X/T letters and group 5 the superset.
	 */
	public static EReg legacySubsetRE = new EReg("^([^/,:]{2,}( U [^,:]{2,})*) C( ?\\[(X?T?)\\])? ([^,:]{2,})$", "i");
	
	/**
	 * Group 1 is the optional type, group 2 the superset name, group 3 the option mark, group 4
	 * the bracketed code and group 5 the subset list; the doubled escapes leave one literal
	 * backslash after the type.
	 */
	public static EReg subsetRE = new EReg("^/([XT]{0,2}|P)?\\\\ * ([^-><]{2,}) *([-><]) *(\\[.*\\])? *(.*$)", "i");
	
	/**
	 * Group 1 is the optional bracketed label after the cardinality pair and optional '>', and
	 * group 2 is the rest, the target name; prefix marks are absorbed by the leading [^01NX]*.
	 */
	public static EReg linkRE = new EReg("[^01NX]*[01NX]{2}>? *(\\[.*\\])?(.*)$", "");
	
	/**
	 * Matches "Name():" at line start; because the name excludes '(', the required "()" is the
	 * first one on the line.
	 */
	public static EReg methodRE = new EReg("^[^/,:(]{2,}\\(\\):", "");
	
	
}
