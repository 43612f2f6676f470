package code;

import haxe.lang.EmptyObject;
import haxe.lang.HxObject;
import haxe.lang.Runtime;
import haxe.lang.StringExt;

/**
 * Helpers shared by the source code generators.
 */
public class Code extends HxObject {
	public Code(EmptyObject empty) {
	}
	
	public Code() {
		__hx_ctor_code_Code(this);
	}
	
	protected static void __hx_ctor_code_Code(Code instance) {
	}
	
	/**
	 * The literal a value of classType starts from: arrayValue for arrays, nullValue (else "null")
	 * for any class.
	 */
	public static String getDefaultValue(String classType, String arrayValue, Object nullValue) {
		if (Runtime.valEq(classType, "Int") || Runtime.valEq(classType, "Float") || Runtime.valEq(classType, "Double")) {
			return "0";
		} else if (Runtime.valEq(classType, "String")) {
			return "\"\"";
		} else if (Runtime.valEq(classType, "Bool")) {
			return "false";
		} else if (StringExt.indexOf(classType, "Array", null) == 0) {
			return arrayValue;
		}
		
		return (nullValue == null) ? "null" : Runtime.toString(nullValue);
	}
	
	/**
	 * The field an accessor stands for: "getNom" gives "nom", "setDateNaissance" "dateNaissance".
	 * The second argument is unused.
	 */
	public static String extractFieldName(String methodName, Object unused) {
		return StringExt.substr(methodName, 3, 1).toLowerCase() + StringExt.substr(methodName, 4, null);
	}
}
