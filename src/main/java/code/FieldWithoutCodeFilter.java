/*
 * Predicate object that is true when the held Set's getFieldCode lookup returns null for a Field
 * argument's className.
 */
package code;

import haxe.lang.Function;

import model.Field;
import model.Set;

public class FieldWithoutCodeFilter extends Function {
	public Set set;
	
	public FieldWithoutCodeFilter(Set set) {
		super(1, 0);
		this.set = set;
	}
	
	@Override
	public Object __hx_invoke1_o(double d, Object o) {
		Field fieldArg = (Field) o;
		return set.getFieldCode(fieldArg.className) == null;
	}
}
