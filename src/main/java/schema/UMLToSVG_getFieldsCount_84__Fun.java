/*
 * Passes each Field, with the captured classDiagram and showPrivate flags, to UMLToSVG.useField
 * and returns that result.
 */
package schema;

import haxe.lang.Function;
import haxe.lang.Runtime;

import model.Field;

public class UMLToSVG_getFieldsCount_84__Fun extends Function {

	public boolean showPrivate, classDiagram;
	
	public UMLToSVG_getFieldsCount_84__Fun(boolean showPrivate, boolean classDiagram) {
		super(1, 0);
		this.showPrivate = showPrivate;
		this.classDiagram = classDiagram;
	}
	@Override
	public Object __hx_invoke1_o(double numericArg, Object value) {
		// useField takes classDiagram before showPrivate, the reverse of the constructor's order.
		return UMLToSVG.useField(
			  value == Runtime.undefined 
			? (Field) (Object) numericArg
			: (Field) value
		, classDiagram, showPrivate);
	}
}
