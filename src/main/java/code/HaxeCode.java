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

public class HaxeCode extends HxObject {
	public HaxeCode(EmptyObject empty) {
	}

	public HaxeCode() {
		__hx_ctor_code_HaxeCode(this);
	}

	protected static void __hx_ctor_code_HaxeCode(HaxeCode instance) {
	}
	
	public static StringMap<String> generate(Diagram diagramData) {
		StringMap<String> classes = new StringMap<>();
		
		Object iterator = diagramData.iterator();
		while (Runtime.toBool((Boolean) Runtime.callField(iterator, "hasNext", null))) {
			Set set = (Set) Runtime.callField(iterator, "next", null);
			// Associations get a file only when isClass() holds; every other set always gets one.
			// A repeated class name overwrites the earlier entry.
			if (!Std.isOfType(set, Association.class) || ((Association) set).isClass()) {
				classes.set(set.className + ".hx", generateClass(set));
			}
		}
		
		return classes;
	}
	
	/**
	 * Output order is header, fields, constructor, methods. No imports: every class is in the
	 * root package, as is Date. An interface holds only its method signatures.
	 */
	public static String generateClass(Set set) {
		String res = "";
		
		if (set.isInterface) {
			res += "interface " + set.className + (set.isGeneric() ? "<T>" : "") + " {\n";
			res += generateMethods(set);
		} else {
			res += (set.isAbstract ? "abstract " : "") + "class " + set.className + (set.isGeneric() ? "<T>" : "") +
										 (set.superset != null ? " extends " + set.superset.className : "") + " {\n";
			res += generateFields(set);
			res += generateConstructors(set);
			res += generateMethods(set);
		}
	
		res += "}\n";
		
		return res;
	}
	
	public static String generateFields(Set set) {
		String res = "";
		
		// Haxe's private is visible to subclasses, so it also stands for protected.
		Array groups = new Array<>(new Array[]{set.fields, set.navFields});
		for (int g = 0; g < groups.length; g++) {
			Array group = (Array) groups.__get(g);
			for (int i = 0; i < group.length; i++) {
				Field field = (Field) group.__get(i);
				res += "\t" + ((field.visibility == Field.ACCESS_PUBLIC) ? "public " : "private ") +
								 ((field.isStatic) ? "static " : "") + "var " + field.className + ":" + getType(field.classType) + ";\n";
			}
		}
		
		return res;
	}

	public static String generateMethods(Set set) {
		String res = "";
		
		// Accessors are emitted before other methods; an interface gets its methods only.
		Array groups = set.isInterface ? new Array<>(new Array[]{set.methods}) : new Array<>(new Array[]{set.accessors, set.methods});
		for (int g = 0; g < groups.length; g++) {
			Array group = (Array) groups.__get(g);
			for (int m = 0; m < group.length; m++) {
				Method method = (Method) group.__get(m);
				String start = "\n\t" + ((method.visibility == Field.ACCESS_PRIVATE || method.visibility == Field.ACCESS_PROTECTED) ? "private " : "public ") +
									 ((method.isStatic) ? "static " : "") + "function " + method.className + "(";
				
				Array<String> args = new Array<>(new String[0]);
				
				for (int i = 0; i < method.params.length; i++) {
					Field field = (Field) method.params.__get(i);
					args.push(field.className + ":" + getType(field.classType));
				}
				
				// An empty classType means no return value. A method returning its own generic class
				// returns Name<T>.
				res += start + args.join(", ") + "):" + (Runtime.valEq(method.classType, "") ? "Void" : getType(method.classType)) +
							 ((set.isGeneric() && Runtime.valEq(method.classType, set.className)) ? "<T>" : "");
				
				if (set.isInterface) {
					res += ";\n";
					continue;
				}
				
				res += " {\n";
				
				// A get or set method whose field exists is an accessor, as is addX or removeX with one X
				// parameter when an Array<X> field exists. Haxe reaches a static field through its class.
				String prefix = StringExt.substr(method.className, 0, 3);
				Field field = (Runtime.valEq(prefix, "get") || Runtime.valEq(prefix, "set")) ? set.getFieldCode(Code.extractFieldName(method.className, null)) : null;
				Field param = (method.params.length == 1) ? (Field) method.params.__get(0) : null;
				Field arrField = (param != null && (Runtime.valEq(method.className, "add" + param.classType) || Runtime.valEq(method.className, "remove" + param.classType))) ? set.getFieldFromArrayType(param.classType) : null;
				
				if (field != null) {
					String owner = field.isStatic ? set.className : "this";
					if (Runtime.valEq(prefix, "set")) {
						res += "\t\t" + owner + "." + field.className + " = " + field.className + ";\n";
					}
					
					// Array fields are returned as copies, even from setters.
					if (Runtime.valEq(StringExt.substr(field.classType, 0, 5), "Array")) {
						res += "\t\treturn " + owner + "." + field.className + ".copy();\n";
					} else {
						res += "\t\treturn " + owner + "." + field.className + ";\n";
					}
				} else if (arrField != null) {
					res += "\t\t" + (arrField.isStatic ? set.className : "this") + "." + arrField.className + (Runtime.valEq(prefix, "add") ? ".push(" : ".remove(");
					res += param.className + ");\n";
					res += "\t\treturn this;\n";
				} else if (!Runtime.valEq(method.classType, "")) {
					// Other methods return the default value for their type, with "[]" as the
					// default for arrays.
					res += "\t\treturn " + Code.getDefaultValue(method.classType, "[]", null) + ";\n";
				}
				
				res += "\t}\n";
			}
		}
		
		return res;
	}
	
	/**
	 * Haxe allows one constructor per class, so only the set's first one is written.
	 */
	public static String generateConstructors(Set set) {
		String res = "";
		
		if (set.constructors.length == 0) {
			return res;
		}
		
		Method constructor = (Method) set.constructors.__get(0);
		String start = "\n\t" + "public function new(";
		
		Array<String> args = new Array<>(new String[0]);
		
		for (int i = 0; i < constructor.params.length; i++) {
			Field field = (Field) constructor.params.__get(i);
			args.push(field.className + ":" + getType(field.classType));
		}
		
		res += start + args.join(", ") + ") {\n";
		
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
		
		for (int i = 0; i < constructor.params.length; i++) {
			Field field = (Field) constructor.params.__get(i);
			// Only parameters whose names match a field of this class are assigned here.
			Field classField = set.getFieldCode(field.className);
			
			if (classField != null) {
				res += "\t\t" + (classField.isStatic ? set.className : "this") + "." + classField.className + " = " + field.className + ";\n";
			}
		}
		
		// Non-static fields not set from a parameter get their type's default. Static fields
		// are left alone.
		Array fields = set.fields;
		for (int i = 0; i < fields.length; i++) {
			Field field = (Field) fields.__get(i);
			if (field.isStatic) {
				continue;
			}
			
			if (!Runtime.toBool(Lambda.exists(constructor.params, new FieldFilter(field)))) {
				res += "\t\tthis." + field.className + " = " + Code.getDefaultValue(field.classType, "[]", null) + ";\n";
			}
		}
		
		Array navFields = set.navFields;
		for (int i = 0; i < navFields.length; i++) {
			Field navField = (Field) navFields.__get(i);
			if (navField.isStatic) {
				continue;
			}
			
			if (!Runtime.toBool(Lambda.exists(constructor.params, new NavFieldFilter(navField)))) {
				res += "\t\tthis." + navField.className + " = " + Code.getDefaultValue(navField.classType, "[]", null) + ";\n";
			}
		}
		
		res += "\t}\n";
		
		return res;
	}

	public static String getType(String type) {
		String res = type;
		
		// Int, Float, String, Bool, T and class names are the same in Haxe. The element type of an
		// array is as written, so "Array<DOUBLE>" gives "Array<Float>".
		if (StringExt.indexOf(type, "Array<", null) == 0) {
			res = "Array<" + getType(Field.classOf(StringExt.substring(type, 6, Integer.valueOf(type.length() - 1)))) + ">";
		} else if (Runtime.valEq(type, "Double")) {
			res = "Float";
		} else if (Runtime.valEq(type, "Date") || Runtime.valEq(type, "Time") || Runtime.valEq(type, "DateTime")) {
			res = "Date";
		}
		
		return res;
	}
}
