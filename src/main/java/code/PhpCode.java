/*
 * Turns a Diagram into PHP source text, one string per class keyed by "<className>.php". generate
 * walks the diagram's sets and passes each eligible one to generateClass, which concatenates the
 * require_once imports, the class or interface header, properties, constructors and method stubs,
 * then closes the class and the PHP tag. Every part maps model type names through getType.
 * generateConstructors uses the three filter classes to split parameters between the parent call
 * and this class's fields.
 */
package code;

import haxe.ds.StringMap;
import haxe.lang.DynamicObject;
import haxe.lang.EmptyObject;
import haxe.lang.HxObject;
import haxe.lang.Runtime;
import haxe.lang.StringExt;
import haxe.root.Array;
import haxe.root.Lambda;
import haxe.root.Std;

import model.Association;
import model.Diagram;
import model.Field;
import model.Method;
import model.Set;

public class PhpCode extends HxObject {
	public static Object __meta__;

	static {
		DynamicObject suppressWarnings = new DynamicObject(new String[]{"SuppressWarnings"},
				new Object[]{new Array(new Object[]{"checkstyle:CyclomaticComplexity"})}, new String[0], new double[0]);
		DynamicObject statics = new DynamicObject(new String[]{"generateMethods"}, new Object[]{suppressWarnings},
				new String[0], new double[0]);
		__meta__ = new DynamicObject(new String[]{"statics"}, new Object[]{statics}, new String[0], new double[0]);
	}

	public PhpCode(EmptyObject empty) {
	}

	public PhpCode() {
		__hx_ctor_code_PhpCode(this);
	}

	protected static void __hx_ctor_code_PhpCode(PhpCode instance) {
	}
	
	/**
	 * Because the key is only className plus ".php", a later set with the same className replaces
	 * the earlier entry in the map.
	 */
	public static StringMap<String> generate(Diagram diagramData) {
		StringMap<String> classes = new StringMap<>();
		
		Object iterator = diagramData.iterator();
		while (Runtime.toBool((Boolean) Runtime.callField(iterator, "hasNext", null))) {
			Set set = (Set) Runtime.callField(iterator, "next", null);
			// Sets that are not Associations are always emitted; an Association is emitted only
			// when its isClass() is true.
			if (!Std.isOfType(set, Association.class) || ((Association) set).isClass()) {
				classes.set(set.className + ".php", generateClass(set));
			}
		}
		
		return classes;
	}
	
	public static String generateClass(Set set) {
		String res = "<?php\n";
		
		res += addImports(set);
		
		// Interfaces get no abstract or extends clause; a generic one gets a "<T>" suffix.
		// Example: abstract set Shape with superset Base yields "abstract class Shape extends Base
		// {".
		if (set.isInterface) {
			res += "interface " + set.className + (set.isGeneric() ? "<T>" : "") + " {\n";
		} else {
			res += (set.isAbstract ? "abstract " : "") + "class " + set.className +
										 (set.superset != null ? " extends " + set.superset.className : "") + " {\n";
		}
	
		res += generateFields(set);
	
		res += generateConstructors(set);

		res += generateMethods(set);
	
		res += "}\n?>\n";
		
		return res;
	}
	
	/**
	 * Builds one require_once line per distinct class type referenced by fields, nav fields and
	 * the superset, in first-seen order; Lambda.has on the exact line keeps duplicates out.
	 */
	public static String addImports(Set set) {
		Array<String> imports = new Array<>();
		
		Array fields = set.fields;
		for (int i = 0; i < fields.length; i++) {
			Field field = (Field) fields.__get(i);
			String fieldType = field.classType;
			
			// Strip "Array<" and ">" to get the element type
			if (StringExt.indexOf(fieldType, "Array", null) == 0) {
				// Takes the text between "Array<" and the last character: "Array<Item>" (length
				// 11) becomes substring(6, 10) = "Item".
				fieldType = StringExt.substring(fieldType, 6, Integer.valueOf(fieldType.length() - 1));
			}
			
			// Only types whose PHP name starts with an uppercase letter are classes to import
			if (Runtime.toInt(StringExt.charCodeAt(getType(fieldType), 0)) <= 'Z'
			    && !Runtime.valEq(fieldType, set.className)
			    && !Runtime.valEq(getType(fieldType), "DateTime")
			    && !Runtime.toBool(Lambda.has(imports, "require_once('" + fieldType + ".php');")))
			{
				imports.push("require_once('" + fieldType + ".php');");
			}
		}
		
		Array navFields = set.navFields;
		for (int i = 0; i < navFields.length; i++) {
			Field navField = (Field) navFields.__get(i);
			String fieldType = navField.classType;
			
			if (StringExt.indexOf(fieldType, "Array", null) == 0) {
				fieldType = StringExt.substring(fieldType, 6, Integer.valueOf(fieldType.length() - 1));
			}
			
			if (Runtime.toInt(StringExt.charCodeAt(getType(fieldType), 0)) <= 'Z'
			    && !Runtime.valEq(fieldType, set.className)
			    && !Runtime.valEq(getType(fieldType), "DateTime")
			    && !Runtime.toBool(Lambda.has(imports, "require_once('" + fieldType + ".php');")))
			{
				imports.push("require_once('" + fieldType + ".php');");
			}
		}
		
		if (set.superset != null && !Runtime.toBool(Lambda.has(imports, "require_once('" + set.superset.className + ".php');"))) {
			imports.push("require_once('" + set.superset.className + ".php');");
		}
		
		// With no imports this still returns two newlines, which separate the imports from the
		// class header.
		return imports.join("\n") + "\n\n";
	}
	
	/**
	 * Emits one property per field, then per nav field; any visibility other than private or
	 * protected becomes public. Example: private Int field count gives "\tprivate int $count;".
	 */
	public static String generateFields(Set set) {
		String res = "";
		
		Array fields = set.fields;
		for (int i = 0; i < fields.length; i++) {
			Field field = (Field) fields.__get(i);
			res += "\t" + ((field.visibility == Field.ACCESS_PRIVATE) ? "private " :
										 (field.visibility == Field.ACCESS_PROTECTED) ? "protected " : "public ") +
							 ((field.isStatic) ? "static " : "") + getType(field.classType) + " $" + field.className + ";\n";
		}
	
		Array navFields = set.navFields;
		for (int i = 0; i < navFields.length; i++) {
			Field navField = (Field) navFields.__get(i);
			res += "\t" + ((navField.visibility == Field.ACCESS_PRIVATE) ? "private " :
										 (navField.visibility == Field.ACCESS_PROTECTED) ? "protected " : "public ") +
							 ((navField.isStatic) ? "static " : "") + getType(navField.classType) + " $" + navField.className + ";\n";
		}
		
		return res;
	}

	public static String generateMethods(Set set) {
		String res = "";
		
		Array groups = new Array<>(new Array[]{set.accessors, set.methods});
		for (int g = 0; g < groups.length; g++) {
			Array group = (Array) groups.__get(g);
			for (int m = 0; m < group.length; m++) {
				Method method = (Method) group.__get(m);
				String start = "\n\t" + ((method.visibility == Field.ACCESS_PRIVATE) ? "private " :
									 (method.visibility == Field.ACCESS_PROTECTED) ? "protected " : "public ") + ((method.isStatic) ? "static " : "") + "function " + method.className + "(";
				
				Array<String> args = new Array<>(new String[0]);
				
				for (int i = 0; i < method.params.length; i++) {
					Field field = (Field) method.params.__get(i);
					args.push(getType(field.classType) + " $" + field.className);
				}
				
				// An empty classType means no return type, so the ": type" suffix is left out.
				res += start + args.join(", ") + ")" + (Runtime.valEq(method.classType, "") ? "" : ": " + getType(method.classType)) + " {\n";
				
				// Get/set bodies depend on Code.extractFieldName resolving the method name to a
				// field of this set; when getFieldCode finds none, the body stays empty.
				if (Runtime.valEq(StringExt.substr(method.className, 0, 3), "get") || Runtime.valEq(StringExt.substr(method.className, 0, 3), "set")) {
					Field field = set.getFieldCode(Code.extractFieldName(method.className, null));
					
					if (field != null) {
						if (Runtime.valEq(StringExt.substr(method.className, 0, 3), "set")) {
							// The assigned variable is named after the field rather than taken
							// from method.params, and a setter then also falls through to the
							// return statement below.
							res += "\t\t$this->" + field.className + " = $" + field.className + ";\n";
						}
						
						if (Runtime.valEq(StringExt.substr(field.classType, 0, 5), "Array")) {
							res += "\t\treturn $this->" + field.className + "->clone();\n";
						} else {
							res += "\t\treturn $this->" + field.className + ";\n";
						}
					}
				} else if (method.params.length == 1 && (Runtime.valEq(StringExt.substr(method.className, 0, 3), "add") || Runtime.valEq(StringExt.substr(method.className, 0, 6), "remove"))) {
					Field param = (Field) method.params.__get(0);
					Field arrField = set.getFieldFromArrayType(param.classType);
					
					if (arrField != null) {
						res += "\t\t$this->" + arrField.className + (Runtime.valEq(StringExt.substr(method.className, 0, 3), "add") ? "->add(" : "->remove(");
						res += "$" + param.className + ");\n";
						res += "\t\treturn $this;\n";
					}
				} else {
					// Any other method gets a stub returning Code.getDefaultValue for its return
					// type; methods with an empty classType get an empty body.
					if (!Runtime.valEq(method.classType, "")) {
						res += "\t\treturn " + Code.getDefaultValue(method.classType, "[]", null) + ";\n";
					}
				}
				
				res += "\t}\n";
			}
		}
		
		return res;
	}
	
	/**
	 * Emits one __construct per model constructor, whose body runs in order: the parent call,
	 * assignments of parameters that name a field of this set, then defaults for the remaining
	 * fields.
	 */
	public static String generateConstructors(Set set) {
		String res = "";
		
		Array constructors = set.constructors;
		for (int c = 0; c < constructors.length; c++) {
			Method constructor = (Method) constructors.__get(c);
			String start = "\n\t" + "function __construct(";
			
			Array<String> args = new Array<>(new String[0]);
			
			for (int i = 0; i < constructor.params.length; i++) {
				Field field = (Field) constructor.params.__get(i);
				args.push(getType(field.classType) + " $" + field.className);
			}
			
			res += start + args.join(", ") + ") {\n";
			
			if (set.superset != null) {
				Array<String> superArgs = new Array<>(new String[0]);
				
				// Parameters without a matching field of this class go to the parent constructor
				Array superParams = Lambda.filter(constructor.params, new FieldWithoutCodeFilter(set));
				for (int i = 0; i < superParams.length; i++) {
					Field field = (Field) superParams.__get(i);
					superArgs.push("$" + field.className);
				}
				
				// The parent call is emitted even when no parameters are left over, giving
				// "parent::__construct();".
				res += "\t\tparent::__construct(" + superArgs.join(", ") + ");\n";
			}
			
			for (int i = 0; i < constructor.params.length; i++) {
				Field field = (Field) constructor.params.__get(i);
				Field classField = set.getFieldCode(field.className);
				
				if (classField != null) {
					res += "\t\t$this->" + classField.className + " = $" + field.className + ";\n";
				}
			}
			
			Array fields = set.fields;
			for (int i = 0; i < fields.length; i++) {
				Field field = (Field) fields.__get(i);
				if (field.isStatic) {
					continue;
				}
				
				// A field counts as set by the constructor when any parameter has the same
				// className; otherwise it is initialised to Code.getDefaultValue for its type.
				if (!Runtime.toBool(Lambda.exists(constructor.params, new FieldFilter(field)))) {
					res += "\t\t$this->" + field.className + " = " + Code.getDefaultValue(field.classType, "[]", null) + ";\n";
				}
			}
			
			Array navFields = set.navFields;
			for (int i = 0; i < navFields.length; i++) {
				Field navField = (Field) navFields.__get(i);
				if (navField.isStatic) {
					continue;
				}
				
				if (!Runtime.toBool(Lambda.exists(constructor.params, new NavFieldFilter(navField)))) {
					res += "\t\t$this->" + navField.className + " = " + Code.getDefaultValue(navField.classType, "[]", null) + ";\n";
				}
			}
			
			res += "\t}\n";
		}
		
		return res;
	}

	public static String getType(String type) {
		String res = type;
		
		if (Runtime.valEq(StringExt.substr(type, 0, 5), "Array")) {
			res = "array/*" + StringExt.substr(type, 5, null) + "*/";
		} else if (Runtime.valEq(type, "Int") || Runtime.valEq(type, "Float") || Runtime.valEq(type, "Double") || Runtime.valEq(type, "String")) {
			res = Runtime.valEq(type, "Double") ? "float" : type.toLowerCase();
		} else if (Runtime.valEq(type, "Date") || Runtime.valEq(type, "Time") || Runtime.valEq(type, "DateTime")) {
			res = "DateTime";
		} else if (Runtime.valEq(type, "Bool")) {
			res = "bool";
		} else if (Runtime.valEq(type, "T")) {
			res = "mixed";
		}
		
		return res;
	}
}
