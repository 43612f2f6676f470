/*
 * Holds a named model element whose name yields two derived identifiers, and which owns an ordered
 * list of fields. set_name runs fixName to build dbName, then upper-cases the first character of
 * dbName to get className. The three names stay in step only when changes go through set_name.
 * getField and getFieldIndex scan fields in order, using the two small predicate classes. The
 * __hx_ methods let the Haxe runtime read, write and call members by their string names.
 */
package model;

import _UnicodeString.UnicodeString_Impl_;

import haxe.lang.HxObject;
import haxe.lang.StringExt;
import haxe.root.Array;

@SuppressWarnings("unchecked")
public class Obj extends HxObject
{
	/**
	 * Leaves every field unset. Subclasses call this and then run the static initialiser
	 * themselves, as Relation does, so the setup runs just once.
	 */
	public Obj(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public Obj(String name)
	{
		Obj.__hx_ctor_model_Obj(this, name);
	}
	
	
	/**
	 * Does the real construction for this class and its subclasses. set_name derives dbName and
	 * className from name, and then fields starts as an empty list.
	 */
	protected static void __hx_ctor_model_Obj(model.Obj obj, String name)
	{
		obj.set_name(name);
		obj.fields = new Array<model.Field>();
	}
	
	
	// Replaces accented letters by plain ones and drops dots; a space becomes "_",
	// or, when canUpperCase is set, is dropped and the next letter is upper-cased.
	public static @SuppressWarnings(value={"checkstyle:CyclomaticComplexity"}) String fixName(String name, Object canUpperCase)
	{
		// A missing flag counts as true, so fixName(name, null), as set_name calls it, joins words
		// in camel case.
		if (haxe.lang.Runtime.eq(canUpperCase, null))
		{
			canUpperCase = true;
		}
		
		boolean willBeUpper = false;
		java.lang.StringBuilder n = new java.lang.StringBuilder("");
		{
			int index = 0;
			// Length and characters come from the UnicodeString helpers, so each accented letter
			// is one step and matches one case below.
			int length = UnicodeString_Impl_.get_length(name);
			while (( index < length ))
			{
				String c = UnicodeString_Impl_.charAt(name, index++);
				String c_ = null;
				switch (c)
				{
					case " ":
					{
						if (( ! haxe.lang.Runtime.toBool((Boolean) canUpperCase) ))
						{
							c_ = "_";
						}
						else
						{
							// The next character that gives any output clears this. Several spaces
							// in a row upper-case just one letter, and a trailing space adds
							// nothing.
							willBeUpper = true;
							c_ = "";
						}
						
						break;
					}
					
					
					case ".":
					{
						// Dots vanish without touching willBeUpper, so in "a .b" the pending
						// upper-casing skips the dot and gives "aB".
						c_ = "";
						break;
					}
					
					
					case "Ç":
					{
						c_ = "C";
						break;
					}
					
					
					case "ç":
					{
						c_ = "c";
						break;
					}
					
					
					case "Œ":
					{
						c_ = "OE";
						break;
					}
					
					
					case "œ":
					{
						c_ = "oe";
						break;
					}
					
					
					case "Æ":
					{
						c_ = "AE";
						break;
					}
					
					
					case "æ":
					{
						c_ = "ae";
						break;
					}
					
					
					case "Ä":
					case "À":
					case "Â":
					{
						c_ = "A";
						break;
					}
					
					
					case "É":
					case "Ë":
					case "Ê":
					case "È":
					{
						c_ = "E";
						break;
					}
					
					
					case "Ï":
					case "Î":
					{
						c_ = "I";
						break;
					}
					
					
					case "Ö":
					case "Ô":
					{
						c_ = "O";
						break;
					}
					
					
					case "Ü":
					case "Û":
					case "Ù":
					{
						c_ = "U";
						break;
					}
					
					
					case "ä":
					case "à":
					case "â":
					{
						c_ = "a";
						break;
					}
					
					
					case "ë":
					case "ê":
					case "é":
					case "è":
					{
						c_ = "e";
						break;
					}
					
					
					case "ï":
					case "î":
					{
						c_ = "i";
						break;
					}
					
					
					case "ö":
					case "ô":
					{
						c_ = "o";
						break;
					}
					
					
					case "ü":
					case "û":
					case "ù":
					{
						c_ = "u";
						break;
					}
					
					
					default:
					{
						c_ = c;
						break;
					}
					
				}
				
				// The whole replacement is upper-cased, so a space before "œ" yields "OE" and a
				// space before "é" yields "E". Worked example: "café crème" gives "cafeCreme" with
				// the flag set and "cafe_creme" without it.
				if (willBeUpper && !c_.isEmpty())
				{
					c_ = c_.toUpperCase();
					willBeUpper = false;
				}
				
				n.append(c_);
			}
			
		}
		
		return n.toString();
	}
	
	
	public String set_name(String value)
	{
		this.name = value;
		this.dbName = model.Obj.fixName(value, null);
		// For the name "date de début", dbName becomes "dateDeDebut" and className becomes
		// "DateDeDebut".
		this.className = StringExt.charAt(this.dbName, 0).toUpperCase() + StringExt.substr(this.dbName, 1, null);
		return this.name;
	}
	
	
	public model.Field getField(String name)
	{
		// Returns the first field whose name equals the argument by value, or null when none does,
		// through Lambda.find and the predicate class.
		return (model.Field) haxe.root.Lambda.find(this.fields, new model.Obj_getField_27__Fun(name));
	}
	
	
	public int getFieldIndex(String name)
	{
		// Same search as getField, but gives the position instead, or -1 when no field matches.
		// With duplicate names the first one wins.
		return haxe.root.Lambda.findIndex(this.fields, new model.Obj_getFieldIndex_31__Fun(name));
	}
	
	
	@Override public Object __hx_setField(String field, Object value, boolean handleProperties)
	{
		if (field == null)
		{
			return super.__hx_setField(field, value, handleProperties);
		}
		
		switch (field)
		{
			case "dbName":
			{
				this.dbName = haxe.lang.Runtime.toString(value);
				return value;
			}
			
			
			case "row":
			{
				this.row = ((int) (haxe.lang.Runtime.toInt(value)) );
				return value;
			}
			
			
			case "col":
			{
				this.col = ((int) (haxe.lang.Runtime.toInt(value)) );
				return value;
			}
			
			
			case "fields":
			{
				this.fields = ((haxe.root.Array<model.Field>) (value) );
				return value;
			}
			
			
			case "svg":
			{
				this.svg = ((haxe.root.Xml) (value) );
				return value;
			}
			
			
			case "name":
			{
				// With handleProperties set, the value goes through set_name and refreshes dbName
				// and className. Otherwise only name changes, and the two derived names keep their
				// old values.
				if (handleProperties)
				{
					this.set_name(haxe.lang.Runtime.toString(value));
					return value;
				}
				else
				{
					this.name = haxe.lang.Runtime.toString(value);
				}
				
				return value;
			}
			
			
			case "className":
			{
				this.className = haxe.lang.Runtime.toString(value);
				return value;
			}
			
			
			default:
			{
				return super.__hx_setField(field, value, handleProperties);
			}
			
		}
		
	}
	
	
	/**
	 * Float path for the numeric fields: the int cast truncates toward zero, so 2.9 stored into
	 * row becomes 2.
	 */
	@Override public double __hx_setField_f(String field, double value, boolean handleProperties)
	{
		if (field == null)
		{
			return super.__hx_setField_f(field, value, handleProperties);
		}
		
		switch (field)
		{
			case "row":
			{
				this.row = ((int) (value) );
				return value;
			}
			
			
			case "col":
			{
				this.col = ((int) (value) );
				return value;
			}
			
			
			default:
			{
				return super.__hx_setField_f(field, value, handleProperties);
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
			// Method names return a new Closure bound to this object, so each lookup creates a
			// fresh function value.
			case "getField":
			{
				return ((haxe.lang.Function) (new haxe.lang.Closure(this, "getField")) );
			}
			
			
			case "getFieldIndex":
			{
				return ((haxe.lang.Function) (new haxe.lang.Closure(this, "getFieldIndex")) );
			}
			
			
			case "set_name":
			{
				return ((haxe.lang.Function) (new haxe.lang.Closure(this, "set_name")) );
			}
			
			
			case "dbName":
			{
				return this.dbName;
			}
			
			
			case "row":
			{
				return this.row;
			}
			
			
			case "col":
			{
				return this.col;
			}
			
			
			case "fields":
			{
				return this.fields;
			}
			
			
			case "svg":
			{
				return this.svg;
			}
			
			
			case "name":
			{
				return this.name;
			}
			
			
			case "className":
			{
				return this.className;
			}
			
			
			default:
			{
				return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
			}
			
		}
		
	}
	
	
	@Override public double __hx_getField_f(String field, boolean throwErrors, boolean handleProperties)
	{
		if (field == null)
		{
			return super.__hx_getField_f(field, throwErrors, handleProperties);
		}
		
		switch (field)
		{
			case "row":
			{
				return this.row;
			}
			
			
			case "col":
			{
				return this.col;
			}
			
			
			default:
			{
				return super.__hx_getField_f(field, throwErrors, handleProperties);
			}
			
		}
		
	}
	
	
	/**
	 * The single argument of each method is taken from dynargs[0] and converted with
	 * Runtime.toString.
	 */
	@Override public Object __hx_invokeField(String field, Object[] dynargs)
	{
		if (field == null)
		{
			return super.__hx_invokeField(field, dynargs);
		}
		
		switch (field)
		{
			case "set_name":
			{
				return this.set_name(haxe.lang.Runtime.toString(dynargs[0]));
			}
			
			
			case "getField":
			{
				return this.getField(haxe.lang.Runtime.toString(dynargs[0]));
			}
			
			
			case "getFieldIndex":
			{
				return this.getFieldIndex(haxe.lang.Runtime.toString(dynargs[0]));
			}
			
			
			default:
			{
				return super.__hx_invokeField(field, dynargs);
			}
			
		}
		
	}
	
	
	@Override public void __hx_getFields(haxe.root.Array<String> baseArr)
	{
		// Adds this class's own member names before the base class appends its own.
		baseArr.push("col");
		baseArr.push("row");
		baseArr.push("svg");
		baseArr.push("fields");
		baseArr.push("className");
		baseArr.push("dbName");
		baseArr.push("name");
		super.__hx_getFields(baseArr);
	}
	
	
	public String name;
	
	/**
	 * Derived by set_name through fixName; change name through set_name to keep this current.
	 */
	public String dbName;
	
	/**
	 * Derived from dbName by set_name.
	 */
	public String className;
	
	public int row;
	
	public int col;
	
	/**
	 * Created empty by the constructor; getField and getFieldIndex search it front to back.
	 */
	public haxe.root.Array<model.Field> fields;
	
	public haxe.root.Xml svg;
	
	public static Object __meta__;
	static
	{
		// Builds the runtime metadata tree (statics, then fixName, then SuppressWarnings) so
		// reflection can read the annotation on fixName.
		Object meta = null;
		meta = new haxe.lang.DynamicObject(new String[]{"SuppressWarnings"}, new Object[]{new haxe.root.Array<String>(new String[]{"checkstyle:CyclomaticComplexity"})}, new String[]{}, new double[]{});
		meta = new haxe.lang.DynamicObject(new String[]{"fixName"}, new Object[]{meta}, new String[]{}, new double[]{});
		__meta__ = new haxe.lang.DynamicObject(new String[]{"statics"}, new Object[]{meta}, new String[]{}, new double[]{});
	}
}
