/*
 * Turns a diagram into Java source text, one entry per kept set, keyed by "Name.java". generate
 * walks the diagram's iterator and passes each kept set to generateClass, which joins the header
 * with the output of generateFields, generateConstructors and generateMethods. All three turn
 * model type names into Java ones through getType and take starting or returned values from
 * Code.getDefaultValue. The methods share no state; each builds and returns a string.
 */
package code;

import haxe.ds.StringMap;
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

public class JavaCode extends HxObject {
	public JavaCode(EmptyObject empty) {
	}

	public JavaCode() {
		__hx_ctor_code_JavaCode(this);
	}

	protected static void __hx_ctor_code_JavaCode(JavaCode instance) {
	}
	
	/**
	 * Two sets with the same className share a key, so the later one's source replaces the earlier
	 * one's.
	 */
	public static StringMap<String> generate(Diagram diagramData) {
		StringMap<String> classes = new StringMap<>();
		
		Object iterator = diagramData.iterator();
		while (Runtime.toBool((Boolean) Runtime.callField(iterator, "hasNext", null))) {
			Set set = (Set) Runtime.callField(iterator, "next", null);
			// Associations get a file only when isClass() holds; every other set always gets one.
			if (!Std.isOfType(set, Association.class) || ((Association) set).isClass()) {
				classes.set(set.className + ".java", generateClass(set));
			}
		}
		
		return classes;
	}
	
	/**
	 * Output order is imports, header, fields, constructors, methods. An interface gets only its
	 * method signatures.
	 */
	public static String generateClass(Set set) {
		String res = addImports(set);
		
		if (set.isInterface) {
			res += "public interface " + set.className + (set.isGeneric() ? "<T>" : "") + " {\n";
		} else {
			// A generic set always takes the single parameter T, and a superset adds extends:
			// "public abstract class Shape<T> extends Base {".
			res += "public " + (set.isAbstract ? "abstract " : "") + "class " + set.className + (set.isGeneric() ? "<T>" : "") +
										 (set.superset != null ? " extends " + set.superset.className : "") + " {\n";
			
			res += generateFields(set);
			
			res += generateConstructors(set);
		}

		// This also runs for interfaces; generateMethods checks isInterface itself and writes bare
		// signatures ending in ";" for them.
		res += generateMethods(set);
	
		res += "}\n";
		
		return res;
	}
	
	/**
	 * The classes share the default package and getType writes java.util types in full, so no
	 * file needs an import.
	 */
	public static String addImports(Set set) {
		return "";
	}
	
	public static String generateFields(Set set) {
		String res = "";
		
		// Plain fields come before navigation fields. Any visibility other than private or
		// protected is written as public: "\tprivate static int count;".
		Array groups = new Array<>(new Array[]{set.fields, set.navFields});
		for (int g = 0; g < groups.length; g++) {
			Array group = (Array) groups.__get(g);
			for (int i = 0; i < group.length; i++) {
				Field field = (Field) group.__get(i);
				res += "\t" + ((field.visibility == Field.ACCESS_PRIVATE) ? "private " :
											 (field.visibility == Field.ACCESS_PROTECTED) ? "protected " : "public ") +
								 ((field.isStatic) ? "static " : "") + getType(field.classType) + " " + field.className + ";\n";
			}
		}
		
		return res;
	}

	public static String generateMethods(Set set) {
		String res = "";
		
		// Accessors come before the other methods, and an interface gets their signatures too.
		Array groups = new Array<>(new Array[]{set.accessors, set.methods});
		for (int g = 0; g < groups.length; g++) {
			Array group = (Array) groups.__get(g);
			for (int m = 0; m < group.length; m++) {
				Method method = (Method) group.__get(m);
				
				Array<String> args = new Array<>(new String[0]);
				
				for (int i = 0; i < method.params.length; i++) {
					Field field = (Field) method.params.__get(i);
					args.push(getType(field.classType) + " " + field.className);
				}
				
				// An empty classType means void. Otherwise getType maps it: a getter "getIds" of
				// "Array<Int>" gives "java.util.ArrayList<Integer> getIds()".
				String signature = (Runtime.valEq(method.classType, "") ? "void" : getType(method.classType)) + " " + method.className + "(" + args.join(", ") + ")";
				
				if (set.isInterface) {
					res += "\n\t" + signature + ";\n";
					continue;
				}
				
				res += "\n\t" + ((method.visibility == Field.ACCESS_PRIVATE) ? "private " :
									 (method.visibility == Field.ACCESS_PROTECTED) ? "protected " : "public ") + ((method.isStatic) ? "static " : "") + signature + " {\n";
				
				String body = "";
				
				// The field name drops the prefix and lowers the next letter, so "setAge" looks up
				// "age". When no field matches, body stays empty and the default return below
				// applies.
				if (Runtime.valEq(StringExt.substr(method.className, 0, 3), "get") || Runtime.valEq(StringExt.substr(method.className, 0, 3), "set")) {
					Field field = set.getFieldCode(Code.extractFieldName(method.className, null));
					
					if (field != null) {
						if (Runtime.valEq(StringExt.substr(method.className, 0, 3), "set")) {
							body += "\t\tthis." + field.className + " = " + field.className + ";\n";
						}
						
						// List fields are returned as copies, even from setters.
						if (Runtime.valEq(StringExt.substr(field.classType, 0, 5), "Array")) {
							body += "\t\treturn new java.util.ArrayList<>(this." + field.className + ");\n";
						} else {
							body += "\t\treturn this." + field.className + ";\n";
						}
					}
				} else if (method.params.length == 1 && (Runtime.valEq(StringExt.substr(method.className, 0, 3), "add") || Runtime.valEq(StringExt.substr(method.className, 0, 6), "remove"))) {
					Field param = (Field) method.params.__get(0);
					Field arrField = set.getFieldFromArrayType(param.classType);
					
					if (arrField != null) {
						// An int would pick remove(int index), so it is removed as an object.
						body += "\t\tthis." + arrField.className + (Runtime.valEq(StringExt.substr(method.className, 0, 3), "add") ? ".add(" :
													(Runtime.valEq(param.classType, "Int") ? ".remove((Object) " : ".remove("));
						body += param.className + ");\n";
						// The method returns the object itself after the change.
						body += "\t\treturn this;\n";
					}
				}
				
				// Any other method, or one whose field is missing, returns the default value for
				// its type.
				if (Runtime.valEq(body, "") && !Runtime.valEq(method.classType, "")) {
					// Int, Float and Double give "0", String gives "\"\"", Bool gives "false", any
					// Array type gives a new ArrayList, and any other class gives "null".
					body = "\t\treturn " + Code.getDefaultValue(method.classType, "new java.util.ArrayList<>()", null) + ";\n";
				}
				
				// A void method with no matched accessor or add/remove body is written with an
				// empty body.
				res += body + "\t}\n";
			}
		}
		
		return res;
	}
	
	public static String generateConstructors(Set set) {
		String res = "";
		
		Array constructors = set.constructors;
		// Each of the set's constructors becomes its own Java constructor; with none, the class
		// gets no constructor text.
		for (int c = 0; c < constructors.length; c++) {
			Method constructor = (Method) constructors.__get(c);
			String start = "\n\t" + ((constructor.visibility == Field.ACCESS_PRIVATE) ? "private " :
								 (constructor.visibility == Field.ACCESS_PROTECTED) ? "protected " : "public ") + set.className + "(";
			
			Array<String> args = new Array<>(new String[0]);
			
			for (int i = 0; i < constructor.params.length; i++) {
				Field field = (Field) constructor.params.__get(i);
				args.push(getType(field.classType) + " " + field.className);
			}
			
			res += start + args.join(", ") + ") {\n";
			
			// The parent call must come first in Java.
			if (set.superset != null) {
				Array<String> superArgs = new Array<>(new String[0]);
				
				// Parameters without a matching field of this class go to the parent constructor
				Array superParams = Lambda.filter(constructor.params, new FieldWithoutCodeFilter(set));
				for (int i = 0; i < superParams.length; i++) {
					Field field = (Field) superParams.__get(i);
					superArgs.push(field.className);
				}
				
				res += "\t\tsuper(" + superArgs.join(", ") + ");\n";
			}
			
			// Parameters that name a field of this class are assigned to it. For example,
			// Student(name, school), where only school is a Student field, gives super(name); then
			// this.school = school;.
			for (int i = 0; i < constructor.params.length; i++) {
				Field field = (Field) constructor.params.__get(i);
				Field classField = set.getFieldCode(field.className);
				
				if (classField != null) {
					res += "\t\tthis." + classField.className + " = " + field.className + ";\n";
				}
			}
			
			// Non-static fields that no parameter covers, as FieldFilter decides, start from their
			// type's default. Static fields are skipped because they are not set per instance.
			Array fields = set.fields;
			for (int i = 0; i < fields.length; i++) {
				Field field = (Field) fields.__get(i);
				if (field.isStatic) {
					continue;
				}
				
				if (!Runtime.toBool(Lambda.exists(constructor.params, new FieldFilter(field)))) {
					res += "\t\tthis." + field.className + " = " + Code.getDefaultValue(field.classType, "new java.util.ArrayList<>()", null) + ";\n";
				}
			}
			
			// Navigation fields follow the same rule, with NavFieldFilter doing the matching.
			Array navFields = set.navFields;
			for (int i = 0; i < navFields.length; i++) {
				Field navField = (Field) navFields.__get(i);
				if (navField.isStatic) {
					continue;
				}
				
				if (!Runtime.toBool(Lambda.exists(constructor.params, new NavFieldFilter(navField)))) {
					res += "\t\tthis." + navField.className + " = " + Code.getDefaultValue(navField.classType, "new java.util.ArrayList<>()", null) + ";\n";
				}
			}
			
			res += "\t}\n";
		}
		
		return res;
	}

	/**
	 * "Array<Int>" gives "java.util.ArrayList<Integer>": list elements are boxed.
	 */
	public static String getType(String type) {
		String res = type;
		
		// The substring drops "Array<" and the final ">". The call is recursive, so
		// "Array<Array<Int>>" gives "java.util.ArrayList<java.util.ArrayList<Integer>>".
		if (StringExt.indexOf(type, "Array<", null) == 0) {
			String element = getType(StringExt.substring(type, 6, Integer.valueOf(type.length() - 1)));
			if (Runtime.valEq(element, "int")) {
				element = "Integer";
			} else if (Runtime.valEq(element, "boolean")) {
				element = "Boolean";
			} else if (Runtime.valEq(element, "float") || Runtime.valEq(element, "double")) {
				// Upper-casing the first letter turns "float" into "Float" and "double" into
				// "Double".
				element = StringExt.substr(element, 0, 1).toUpperCase() + StringExt.substr(element, 1, null);
			}
			res = "java.util.ArrayList<" + element + ">";
		} else if (Runtime.valEq(type, "Int") || Runtime.valEq(type, "Float") || Runtime.valEq(type, "Double")) {
			// Int, Float and Double become the primitives int, float and double.
			res = type.toLowerCase();
		} else if (Runtime.valEq(type, "Date") || Runtime.valEq(type, "Time") || Runtime.valEq(type, "DateTime")) {
			res = "java.util.Date";
		} else if (Runtime.valEq(type, "Bool")) {
			res = "boolean";
		}
		
		// Any other name, such as String, T or a class name, is returned unchanged.
		return res;
	}
}
