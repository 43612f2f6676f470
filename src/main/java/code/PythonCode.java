/*
 * Turns each set of a diagram into the text of a Python module, stored under the set's class name
 * plus ".py". generate walks the diagram's iterator and hands each kept set to generateClass.
 * generateClass joins, in order, the superset import, the class header, the static attributes, one
 * __init__ and the methods. Every default value goes through getDefaultValue, which turns Code's
 * literals into Python ones. An interface gets the same class header as any other set, and each of
 * its methods raises NotImplementedError.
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

public class PythonCode extends HxObject {
	public static Object __meta__;

	static {
		DynamicObject suppressWarnings = new DynamicObject(new String[]{"SuppressWarnings"},
				new Object[]{new Array(new Object[]{"checkstyle:CyclomaticComplexity"})}, new String[0], new double[0]);
		DynamicObject statics = new DynamicObject(new String[]{"generateMethods"}, new Object[]{suppressWarnings},
				new String[0], new double[0]);
		__meta__ = new DynamicObject(new String[]{"statics"}, new Object[]{statics}, new String[0], new double[0]);
	}

	public PythonCode(EmptyObject empty) {
	}

	public PythonCode() {
		__hx_ctor_code_PythonCode(this);
	}

	protected static void __hx_ctor_code_PythonCode(PythonCode instance) {
	}
	
	public static StringMap<String> generate(Diagram diagramData) {
		StringMap<String> classes = new StringMap<>();
		
		Object iterator = diagramData.iterator();
		// The iterator is held as a plain Object, so hasNext and next are called by name through
		// Runtime.callField.
		while (Runtime.toBool((Boolean) Runtime.callField(iterator, "hasNext", null))) {
			Set set = (Set) Runtime.callField(iterator, "next", null);
			// Associations get a file only when isClass() holds; every other set always gets one.
			if (!Std.isOfType(set, Association.class) || ((Association) set).isClass()) {
				// A repeated class name overwrites the earlier entry in the map.
				classes.set(set.className + ".py", generateClass(set));
			}
		}
		
		return classes;
	}
	
	/**
	 * Output order is import, header, class attributes, __init__, methods.
	 */
	public static String generateClass(Set set) {
		String res = addImports(set);
		
		// A set Chien with superset Animal gives "class Chien(Animal):". There is no generic or
		// abstract marker in the header.
		res += "class " + set.className + (set.superset != null ? "(" + set.superset.className + ")" : "") + ":\n";
		
		res += generateFields(set);
		
		res += generateConstructors(set);
		
		res += generateMethods(set);
		
		return res;
	}
	
	/**
	 * Only the superset is imported, so modules that refer to each other still import.
	 */
	public static String addImports(Set set) {
		// With superset Animal this gives "from Animal import Animal" followed by two blank lines,
		// so each parent class is expected in a module of its own name.
		return (set.superset != null) ? "from " + set.superset.className + " import " + set.superset.className + "\n\n\n" : "";
	}
	
	/**
	 * Static fields become class attributes; the others are set in __init__.
	 */
	public static String generateFields(Set set) {
		String res = "";
		
		Array groups = new Array<>(new Array[]{set.fields, set.navFields});
		for (int g = 0; g < groups.length; g++) {
			Array group = (Array) groups.__get(g);
			for (int i = 0; i < group.length; i++) {
				Field field = (Field) group.__get(i);
				if (field.isStatic) {
					// The four spaces put the attribute in the class body, so a static Int field
					// count becomes "    count = 0".
					res += "    " + field.className + " = " + getDefaultValue(field.classType) + "\n";
				}
			}
		}
		
		return res;
	}

	public static String generateMethods(Set set) {
		String res = "";
		
		// Accessors are emitted before other methods.
		Array groups = new Array<>(new Array[]{set.accessors, set.methods});
		for (int g = 0; g < groups.length; g++) {
			Array group = (Array) groups.__get(g);
			for (int m = 0; m < group.length; m++) {
				Method method = (Method) group.__get(m);
				Array<String> args = new Array<>(new String[0]);
				if (!method.isStatic) {
					args.push("self");
				}
				
				for (int i = 0; i < method.params.length; i++) {
					Field field = (Field) method.params.__get(i);
					args.push(field.className);
				}
				
				res += "\n" + (method.isStatic ? "    @staticmethod\n" : "") + "    def " + method.className + "(" + args.join(", ") + "):\n";
				
				String body = "";
				// In an interface every method raises NotImplementedError, accessors included.
				if (set.isInterface) {
					body += "        raise NotImplementedError\n";
				} else if (Runtime.valEq(StringExt.substr(method.className, 0, 3), "get") || Runtime.valEq(StringExt.substr(method.className, 0, 3), "set")) {
					// A getter or setter gets a body only when a matching field exists.
					Field field = set.getFieldCode(Code.extractFieldName(method.className, null));
					
					if (field != null) {
						if (Runtime.valEq(StringExt.substr(method.className, 0, 3), "set")) {
							body += "        self." + field.className + " = " + field.className + "\n";
						}
						
						// Lists are returned as copies, even from setters.
						if (Runtime.valEq(StringExt.substr(field.classType, 0, 5), "Array")) {
							body += "        return list(self." + field.className + ")\n";
						} else {
							body += "        return self." + field.className + "\n";
						}
					}
				} else if (method.params.length == 1 && (Runtime.valEq(StringExt.substr(method.className, 0, 3), "add") || Runtime.valEq(StringExt.substr(method.className, 0, 6), "remove"))) {
					// This branch is taken for any one-parameter method whose name starts with add
					// or remove. The list field is looked up from the parameter's type, so
					// addChien(c) on a set with a Chien list field appends c to that field.
					Field param = (Field) method.params.__get(0);
					Field arrField = set.getFieldFromArrayType(param.classType);
					
					if (arrField != null) {
						body += "        self." + arrField.className + (Runtime.valEq(StringExt.substr(method.className, 0, 3), "add") ? ".append(" : ".remove(");
						body += param.className + ")\n";
						// Returning self lets add and remove calls be chained.
						body += "        return self\n";
					}
				} else if (!Runtime.valEq(method.classType, "")) {
					// A method that is neither accessor nor add or remove returns its type's
					// default, for example 0 for Float or [] for a list.
					body += "        return " + getDefaultValue(method.classType) + "\n";
				}
				
				// Python needs at least one statement in a body. pass fills it for methods with no
				// return type and for accessors whose field was not found.
				res += Runtime.valEq(body, "") ? "        pass\n" : body;
			}
		}
		
		return res;
	}
	
	/**
	 * Python allows one __init__, so only the first constructor is written.
	 */
	public static String generateConstructors(Set set) {
		if (set.constructors.length == 0) {
			return "";
		}
		
		// Any constructors after the first are dropped.
		Method constructor = (Method) set.constructors.__get(0);
		Array<String> args = new Array<>(new String[]{"self"});
		
		for (int i = 0; i < constructor.params.length; i++) {
			Field field = (Field) constructor.params.__get(i);
			args.push(field.className);
		}
		
		String res = "\n    def __init__(" + args.join(", ") + "):\n";
		String body = "";
		
		// The parent call comes first, so fields assigned below are not overwritten by it.
		if (set.superset != null) {
			Array<String> superArgs = new Array<>(new String[0]);
			
			// Parameters without a matching field of this class go to the parent constructor
			Array superParams = Lambda.filter(constructor.params, new FieldWithoutCodeFilter(set));
			for (int i = 0; i < superParams.length; i++) {
				Field field = (Field) superParams.__get(i);
				superArgs.push(field.className);
			}
			
			body += "        super().__init__(" + superArgs.join(", ") + ")\n";
		}
		
		for (int i = 0; i < constructor.params.length; i++) {
			Field field = (Field) constructor.params.__get(i);
			Field classField = set.getFieldCode(field.className);
			
			// With __init__(self, nom, age) and only a field nom in this class, this writes
			// self.nom = nom, while age goes to super().__init__.
			if (classField != null) {
				body += "        self." + classField.className + " = " + field.className + "\n";
			}
		}
		
		// Non-static fields not set from a parameter start from their type's default.
		Array fields = set.fields;
		for (int i = 0; i < fields.length; i++) {
			Field field = (Field) fields.__get(i);
			// A field with a matching constructor parameter under FieldFilter is skipped here,
			// since the loop above already assigned it.
			if (!field.isStatic && !Runtime.toBool(Lambda.exists(constructor.params, new FieldFilter(field)))) {
				body += "        self." + field.className + " = " + getDefaultValue(field.classType) + "\n";
			}
		}
		
		Array navFields = set.navFields;
		for (int i = 0; i < navFields.length; i++) {
			Field navField = (Field) navFields.__get(i);
			if (!navField.isStatic && !Runtime.toBool(Lambda.exists(constructor.params, new NavFieldFilter(navField)))) {
				body += "        self." + navField.className + " = " + getDefaultValue(navField.classType) + "\n";
			}
		}
		
		// pass is written when there is no superset and there are no instance fields or matching
		// parameters.
		return res + (Runtime.valEq(body, "") ? "        pass\n" : body);
	}

	/**
	 * code.Code's default as a Python literal: False, [] for lists, None for any class.
	 */
	public static String getDefaultValue(String classType) {
		// Bool is handled here because Code gives "false". For example, Int gives 0, Array<Int>
		// gives [], and a class type such as Chien gives None.
		return Runtime.valEq(classType, "Bool") ? "False" : Code.getDefaultValue(classType, "[]", "None");
	}
}
