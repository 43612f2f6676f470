package model;

import haxe.lang.Closure;
import haxe.lang.EmptyObject;
import haxe.lang.HxObject;
import haxe.lang.Runtime;
import haxe.lang.StringExt;
import haxe.root.Array;

public class Field extends HxObject {
	public Field(EmptyObject empty) {
	}
	
	public Field(String _name, String _type, Object _visibility, Object _isStatic) {
		model.Field.__hx_ctor_model_Field(this, _name, _type, _visibility, _isStatic);
	}
	
	
	/**
	 * Visibility and isStatic are optional: a null visibility becomes ACCESS_UNSET and a null
	 * isStatic becomes false. Name and type go through their setters so the derived fields are
	 * filled; _type must be non-null because set_type upper-cases it.
	 */
	protected static void __hx_ctor_model_Field(model.Field field, String _name, String _type, Object _visibility, Object _isStatic) {
		boolean isStatic = false;
		if (!(Runtime.eq((_isStatic), null))) {
			isStatic =  Runtime.toBool(((Boolean) (_isStatic) ));
		}
		
		int visibility = model.Field.ACCESS_UNSET;
		if (!(Runtime.eq((_visibility), null))) {
			visibility = Runtime.toInt(_visibility);
		}
		
		field.set_name(_name);
		field.set_type(_type);
		field.visibility = visibility;
		field.isStatic = isStatic;
	}
	
	
	/**
	 * Visibility codes; any value other than 1, 2 or 3, including ACCESS_UNSET, is shown as a
	 * blank symbol.
	 */
	public static int ACCESS_UNSET = 0;
	public static int ACCESS_PRIVATE = 1;
	public static int ACCESS_PROTECTED = 2;
	public static int ACCESS_PUBLIC = 3;
	public String name;
	public String className;
	public String type;
	public String dbType;
	public String classType;
	public String languageType;
	public int visibility;
	public boolean isStatic;
	public static String getVisibilitySymbol(int vis) {
		if ((vis == model.Field.ACCESS_PRIVATE)) {
			return "-";
		}
		 else if ((vis == model.Field.ACCESS_PROTECTED)) {
			return "#";
		}
		 else if ((vis == model.Field.ACCESS_PUBLIC)) {
			return "+";
		}
		 else {
			return " ";
		}
		
	}
	
	
	/**
	 * Compares the upper-cased type, so matching ignores case: "varchar(40)" becomes
	 * "VARCHAR(40)", starts with "VARCHAR(" and maps to "String", and "counter" maps to "Int". A
	 * type that matches nothing is returned in its original case, unchanged.
	 */
	public static String classOf(String t) {
		String st = t.toUpperCase();
		if (Runtime.valEq(st, "FLOAT")) {
			return "Float";
		}
		 else if (Runtime.valEq(st, "DOUBLE")) {
			return "Double";
		}
		 else if (Runtime.valEq(st, "BOOLEAN")) {
			return "Bool";
		}
		 else if (Runtime.valEq(st, "DATE")) {
			return "Date";
		}
		 else if (Runtime.valEq(st, "TIME")) {
			return "Time";
		}
		 else if (Runtime.valEq(st, "DATETIME")) {
			return "DateTime";
		}
		 else if ((((Runtime.valEq(st, "INTEGER") || Runtime.valEq(st, "INT")) || Runtime.valEq(st, "COUNTER")))) {
			return "Int";
		}
		 else if ((((StringExt.indexOf(st, "CHAR(", null) == 0) || (StringExt.indexOf(st, "VARCHAR(", null) == 0)) || Runtime.valEq(st, "TEXT"))) {
			return "String";
		}
		 else {
			return t;
		}
		
	}
	
	
	/**
	 * Wraps the mapped class type, so "integer" gives "Array<Int>".
	 */
	public static String arrayOf(String t) {
		return "Array<" + model.Field.classOf(t) + ">";
	}
	
	
	public String set_name(String _name) {
		this.name = _name;
		this.className = model.Obj.fixName(_name, null);
		return this.name;
	}
	
	
	/**
	 * Stores the raw type, then derives the rest: the upper-cased type becomes dbType except that
	 * "COUNTER" is stored as "INT", and classType comes from classOf. languageType starts equal to
	 * classType and can be changed on its own later. For example, "counter" gives dbType "INT" and
	 * classType "Int".
	 */
	public String set_type(String _type) {
		this.type = _type;
		this.dbType = (Runtime.valEq(_type.toUpperCase(), "COUNTER") ? "INT" : _type.toUpperCase());
		this.classType = model.Field.classOf(_type);
		this.languageType = this.classType;
		return this.type;
	}
	
	
	/**
	 * True only when classType begins with "Array"; since classOf returns unknown types unchanged,
	 * a type given as "Array<Int>" passes straight through and counts as an array.
	 */
	public boolean isArray() {
		return Runtime.valEq(StringExt.substring(this.classType, 0, 5), "Array");
	}
	
	
	public String toDomainString() {
		return ((model.Field.getVisibilitySymbol(this.visibility) + " ") + this.className);
	}
	
	
	/**
	 * The type part is left out when classType is empty; a public field with className "age" and
	 * classType "Int" gives "+ age : Int".
	 */
	public String toUMLString() {
		String string = ((model.Field.getVisibilitySymbol(this.visibility) + " ") + this.className);
		if (!Runtime.valEq(this.classType, "")) {
			string = (string + " : ");
			string = (string + this.classType);
		}
		
		return string;
	}
	
	
	@Override public double __hx_setField_f(String field, double value, boolean handleProperties) {
		if (field != null) {
			switch (field) {
				case "visibility":
				{
					this.visibility = ((int) (value) );
					return value;
				}
				
			}
		}
		
		return super.__hx_setField_f(field, value, handleProperties);
	}
	
	
	@Override public Object __hx_setField(String field, Object value, boolean handleProperties) {
		if (field != null) {
			switch (field) {
				case "languageType":
				{
					this.languageType = Runtime.toString(value);
					return value;
				}
				
				
				case "dbType":
				{
					this.dbType = Runtime.toString(value);
					return value;
				}
				
				
				case "isStatic":
				{
					this.isStatic = Runtime.toBool(((Boolean) (value) ));
					return value;
				}
				
				
				case "className":
				{
					this.className = Runtime.toString(value);
					return value;
				}
				
				
				case "classType":
				{
					this.classType = Runtime.toString(value);
					return value;
				}
				
				
				case "name":
				{
					// With handleProperties the setter also recomputes className; without it only
					// name changes and className keeps its old value.
					if (handleProperties) {
						this.set_name(Runtime.toString(value));
						return value;
					}
					 else {
						this.name = Runtime.toString(value);
						return value;
					}
					
				}
				
				
				case "type":
				{
					// With handleProperties the setter also recomputes dbType, classType and
					// languageType; without it only the raw type changes and those keep their old
					// values.
					if (handleProperties) {
						this.set_type(Runtime.toString(value));
						return value;
					}
					 else {
						this.type = Runtime.toString(value);
						return value;
					}
					
				}
				
				
				case "visibility":
				{
					this.visibility = Runtime.toInt(value);
					return value;
				}
				
			}
		}
		
		return super.__hx_setField(field, value, handleProperties) ;
	}
	
	
	@Override public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties) {
		if (field != null) {
			switch (field) {
				case "languageType":
				{
					return this.languageType;
				}
				
				
				case "dbType":
				{
					return this.dbType;
				}
				
				
				case "isStatic":
				{
					return this.isStatic;
				}
				
				
				case "className":
				{
					return this.className;
				}
				
				
				case "classType":
				{
					return this.classType;
				}
				
				
				case "name":
				{
					return this.name;
				}
				
				
				case "type":
				{
					return this.type;
				}
				
				
				case "toUMLString":
				{
					return new Closure(this, "toUMLString");
				}
				
				
				case "set_name":
				{
					return new Closure(this, "set_name");
				}
				
				
				case "set_type":
				{
					return new Closure(this, "set_type");
				}
				
				
				case "visibility":
				{
					return this.visibility;
				}
				
				
				case "toDomainString":
				{
					return new Closure(this, "toDomainString");
				}
				
				
				case "isArray":
				{
					return new Closure(this, "isArray");
				}
				
			}
		}
		
		return super.__hx_getField(field, throwErrors, isCheck, handleProperties) ;
	}
	
	
	/**
	 * Visibility is the only numeric field, so it is the only one read back as a double here.
	 */
	@Override public double __hx_getField_f(String field, boolean throwErrors, boolean handleProperties) {
		if (field != null) {
			switch (field) {
				case "visibility":
				{
					return ((double) (this.visibility) );
				}
				
			}
		}
		
		return super.__hx_getField_f(field, throwErrors, handleProperties);
	}
	
	
	@Override public Object __hx_invokeField(String field, Object[] dynargs) {
		if (field != null) {
			switch (field) {
				case "toUMLString":
				{
					return this.toUMLString();
				}
				
				
				case "set_name":
				{
					return this.set_name(Runtime.toString(dynargs[0]));
				}
				
				
				case "set_type":
				{
					return this.set_type(Runtime.toString(dynargs[0]));
				}
				
				
				case "toDomainString":
				{
					return this.toDomainString();
				}
				
				
				case "isArray":
				{
					return this.isArray();
				}
				
			}
		}
		
		return super.__hx_invokeField(field, dynargs) ;
	}
	
	
	@Override public void __hx_getFields(Array<String> baseArr) {
		baseArr.push("isStatic");
		baseArr.push("visibility");
		baseArr.push("languageType");
		baseArr.push("classType");
		baseArr.push("dbType");
		baseArr.push("type");
		baseArr.push("className");
		baseArr.push("name");
		super.__hx_getFields(baseArr);
	}
	
	
}
