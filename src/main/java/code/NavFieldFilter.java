/*
 * Predicate object with the same test as FieldFilter: true when a Field argument's className
 * equals the held Field's; PhpCode applies it to nav fields.
 */
package code;

import haxe.lang.Function;
import haxe.lang.Runtime;

import model.Field;

public class NavFieldFilter extends Function {
	public Field field;
	
	public NavFieldFilter(Field field) {
		super(1, 0);
		this.field = field;
	}
	
	@Override
	public Object __hx_invoke1_o(double d, Object o) {
		Field fieldArg = (Field) o;
		return Runtime.valEq(field.className, fieldArg.className);
	}
}
