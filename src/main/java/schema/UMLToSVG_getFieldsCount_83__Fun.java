package schema;

import haxe.lang.Function;
import haxe.lang.Runtime;

import model.Field;

/**
 * One-argument callback returning UMLToSVG.useField for a field; useField takes classDiagram
 * before showPrivate, the reverse of this constructor.
 */
public class UMLToSVG_getFieldsCount_83__Fun extends Function{

	public UMLToSVG_getFieldsCount_83__Fun(boolean showPrivate, boolean classDiagram) {
		super(1, 0);
		this.showPrivate = showPrivate;
		this.classDiagram = classDiagram;
	}
	@Override
	public Object __hx_invoke1_o(double numericArg, Object value) {
		// an undefined object slot means the argument was passed in the double slot
		return UMLToSVG.useField(
				value == Runtime.undefined ? (Field) (Object) numericArg : (Field) value
			, classDiagram, showPrivate);
	}	
	public boolean showPrivate, classDiagram;
}
