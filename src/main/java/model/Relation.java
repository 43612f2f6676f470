/*
 * Holds one relation of a relational schema. It keeps the inherited name and fields, plus a
 * primary key as a list of column names and a list of foreign-key entries, each an object with
 * name, relation and key. mergeForeignKeys folds consecutive entries that make up one composite
 * key into single groups, and toENString prints those groups under the primary key. toUnivString
 * prints one line with key columns underlined and foreign-key columns marked with "#", using ANSI
 * terminal codes. Both printers read key, fields and foreignKeys.
 */
package model;

@SuppressWarnings("unchecked")
public class Relation extends model.Obj
{
	public Relation(haxe.lang.EmptyObject empty)
	{
		// Passes EMPTY up so Obj's constructor does no work and every field stays unset.
		super(((haxe.lang.EmptyObject) (haxe.lang.EmptyObject.EMPTY) ));
	}
	
	
	public Relation(String name)
	{
		// Uses the empty base constructor so that Obj's setup runs exactly once, inside
		// __hx_ctor_model_Relation.
		super(((haxe.lang.EmptyObject) (haxe.lang.EmptyObject.EMPTY) ));
		model.Relation.__hx_ctor_model_Relation(this, name);
	}
	
	
	protected static void __hx_ctor_model_Relation(model.Relation relation, String name)
	{
		// Base setup comes first, so name, dbName, className and an empty fields list exist before
		// key and foreignKeys are created.
		model.Obj.__hx_ctor_model_Obj(relation, name);
		relation.key = new haxe.root.Array<String>();
		relation.foreignKeys = new haxe.root.Array<Object>();
	}
	
	
	public haxe.root.Array<Object> mergeForeignKeys()
	{
		// Each result object has names, keys and relation. An entry whose relation has an n-column
		// key absorbs the next n-1 entries. For example, entries (a, R, x) and (b, R, y), with R
		// keyed on [x, y], give one group: names [a, b], keys [x, y], relation R.
		haxe.root.Array<Object> rtn = new haxe.root.Array<Object>();
		{
			int index = 0;
			while (( index < this.foreignKeys.length ))
			{
				Object e = this.foreignKeys.__get(index);
				haxe.root.Array<String> names = new haxe.root.Array<String>(new String[]{haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(e, "name", true))});
				// The first entry's relation stands for the whole group; absorbed entries
				// contribute only their name and key.
				model.Relation relation = (model.Relation) haxe.lang.Runtime.getField(e, "relation", true);
				haxe.root.Array<String> keys = new haxe.root.Array<String>(new String[]{haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(e, "key", true))});
				Object v = new haxe.lang.DynamicObject(new String[]{"keys", "names", "relation"}, new Object[]{keys, names, relation}, new String[]{}, new double[]{});
				{
					// the entries that follow belong to the same composite key of the referenced relation
					int keyIndex = 1;
					// A referenced key of zero or one column absorbs nothing, so the entry stays a
					// group of one.
					int keyCount = relation.key.length;
					while (( keyIndex < keyCount ))
					{
						keyIndex++;
						// Entries are read at index + 1 without a bound check, so the entries of
						// one composite key must follow each other directly in foreignKeys.
						names.push(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(this.foreignKeys.__get((index + 1)), "name", true)));
						keys.push(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(this.foreignKeys.__get((index + 1)), "key", true)));
						// This step, together with the ++index after the loop, skips the absorbed
						// entries, so each entry lands in exactly one group.
						++index;
					}
					
				}
				
				++index;
				rtn.push(v);
			}
			
		}
		
		return rtn;
	}
	
	
	public String toENString()
	{
		// For a relation Commande with fields id and client, key [id], and one foreign key client
		// referring to Client(id), the output is "Commande (id, client)\n    clé primaire : id\n
		// clé étrangère : client référence Client(id)\n".
		java.lang.StringBuilder str = new java.lang.StringBuilder(this.name + " (");
		{
			int fieldIndex = 0;
			int fieldCount = this.fields.length;
			while (( fieldIndex < fieldCount ))
			{
				int i = fieldIndex++;
				if (i > 0)
				{
					str.append(", ");
				}
				
				str.append(this.fields.__get(i).name);
			}
			
		}
		
		str.append(")\n    clé primaire : ");
		str.append(this.key.join(", "));
		// The break before the foreign-key lines appears only when there is at least one entry.
		// Later groups are separated by the "\n" at the top of the loop, so no blank line appears.
		str.append(( (this.foreignKeys.length == 0) ) ? ("") : ("\n"));
		{
			int fkIndex = 0;
			// Composite foreign keys print as one line each because the groups come from
			// mergeForeignKeys, called once here.
			haxe.root.Array<Object> merged = this.mergeForeignKeys();
			while (( fkIndex < merged.length ))
			{
				Object a = merged.__get(fkIndex);
				if (fkIndex > 0)
				{
					str.append("\n");
				}
				
				++fkIndex;
				str.append("    clé étrangère : ");
				str.append(((haxe.root.Array<String>) haxe.lang.Runtime.getField(a, "names", true)).join(", "));
				str.append(" référence ");
				str.append(((model.Relation) haxe.lang.Runtime.getField(a, "relation", true)).name);
				str.append("(");
				str.append(((haxe.root.Array<String>) haxe.lang.Runtime.getField(a, "keys", true)).join(", "));
				str.append(")");
			}
			
		}
		
		str.append("\n");
		return str.toString();
	}
	
	
	public String toUnivString()
	{
		// Key columns come first in key order, then the remaining fields in field order. For
		// example, key [id] and fields id, nom and client, with client a foreign key, give id
		// underlined, then nom, then #client.
		haxe.root.Array<String> result = new haxe.root.Array<String>();
		{
			int keyIndex = 0;
			haxe.root.Array<String> keys = this.key;
			while (( keyIndex < keys.length ))
			{
				String k = keys.__get(keyIndex);
				++keyIndex;
				haxe.root.Array<String> fkNames = new haxe.root.Array<String>(new String[0]);
				// The foreign-key names are collected again for every column. Only their name
				// values are compared, never the referenced relation.
				Object fkIterator = haxe.lang.Runtime.callField((Object) this.foreignKeys, "iterator", (Object[]) null);
				while (haxe.lang.Runtime.toBool((Boolean) haxe.lang.Runtime.callField(fkIterator, "hasNext", null)))
				{
					Object fk = haxe.lang.Runtime.callField(fkIterator, "next", null);
					fkNames.push(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(fk, "name", true)));
				}
				
				result.push("\u001b[4m" + ( (fkNames.indexOf(k, null) == -1) ? ("") : ("#") ) + k + "\u001b[0m");
			}
			
		}
		
		{
			int fieldIndex = 0;
			haxe.root.Array<model.Field> fields = this.fields;
			while (( fieldIndex < fields.length ))
			{
				model.Field field = fields.__get(fieldIndex);
				++fieldIndex;
				// Columns already printed from key are skipped, so a key column that also appears
				// in fields is listed once.
				if (( this.key.indexOf(field.name, null) == -1 ))
				{
					haxe.root.Array<String> fkNames = new haxe.root.Array<String>(new String[0]);
					Object fkIterator1 = haxe.lang.Runtime.callField((Object) this.foreignKeys, "iterator", (Object[]) null);
					while (haxe.lang.Runtime.toBool((Boolean) haxe.lang.Runtime.callField(fkIterator1, "hasNext", null)))
					{
						Object fk1 = haxe.lang.Runtime.callField(fkIterator1, "next", null);
						fkNames.push(haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(fk1, "name", true)));
					}
					
					result.push(( (fkNames.indexOf(field.name, null) == -1) ? ("") : ("#") ) + field.name);
				}
				
			}
			
		}
		
		// The relation name is wrapped in the ANSI bold and reset codes, followed by the columns
		// in parentheses and a newline.
		return "\u001b[1m" + this.name + "\u001b[0m (" + result.join(", ") + ")\n";
	}
	
	
	@Override public Object __hx_setField(String field, Object value, boolean handleProperties)
	{
		if (field == null)
		{
			return super.__hx_setField(field, value, handleProperties);
		}
		
		switch (field)
		{
			case "foreignKeys":
			{
				// mergeForeignKeys and both printers read each entry's name, relation and key by
				// name, so values set here need those members.
				this.foreignKeys = ((haxe.root.Array<Object>) (value) );
				return value;
			}
			
			
			case "key":
			{
				this.key = ((haxe.root.Array<String>) (value) );
				return value;
			}
			
			
			default:
			{
				return super.__hx_setField(field, value, handleProperties);
			}
			
		}
		
	}
	
	
	@Override public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		if (field == null)
		{
			return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
		}
		
		switch (field)
		{
			case "mergeForeignKeys":
			{
				return ((haxe.lang.Function) (new haxe.lang.Closure(this, "mergeForeignKeys")) );
			}
			
			
			case "toENString":
			{
				return ((haxe.lang.Function) (new haxe.lang.Closure(this, "toENString")) );
			}
			
			
			case "toUnivString":
			{
				return ((haxe.lang.Function) (new haxe.lang.Closure(this, "toUnivString")) );
			}
			
			
			case "foreignKeys":
			{
				return this.foreignKeys;
			}
			
			
			case "key":
			{
				return this.key;
			}
			
			
			default:
			{
				return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
			}
			
		}
		
	}
	
	
	@Override public Object __hx_invokeField(String field, Object[] dynargs)
	{
		if (field == null)
		{
			return super.__hx_invokeField(field, dynargs);
		}
		
		switch (field)
		{
			case "mergeForeignKeys":
			{
				return this.mergeForeignKeys();
			}
			
			
			case "toENString":
			{
				return this.toENString();
			}
			
			
			case "toUnivString":
			{
				return this.toUnivString();
			}
			
			
			default:
			{
				return super.__hx_invokeField(field, dynargs);
			}
			
		}
		
	}
	
	
	@Override public void __hx_getFields(haxe.root.Array<String> baseArr)
	{
		// Adds the relation's two members before Obj's list.
		baseArr.push("foreignKeys");
		baseArr.push("key");
		super.__hx_getFields(baseArr);
	}
	
	
	/**
	 * Primary-key column names, in the order both toENString and toUnivString print them.
	 */
	public haxe.root.Array<String> key;
	
	public haxe.root.Array<Object> foreignKeys;
	
}
