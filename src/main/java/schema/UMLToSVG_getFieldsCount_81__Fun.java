/*
 * Used by UMLToSVG.getFieldsCount for the navFields list in class diagrams; it stores the captured
 * flags and returns UMLToSVG.useField for each item that Lambda.count passes in.
 */
package schema;

// Tells whether a navigation field is shown in the diagram
public class UMLToSVG_getFieldsCount_81__Fun extends haxe.lang.Function
{
	
	public boolean showPrivate;
	
	public boolean classDiagram;
	
	
	public UMLToSVG_getFieldsCount_81__Fun(boolean showPrivate, boolean classDiagram)
	{
		super(1, 0);
		this.showPrivate = showPrivate;
		this.classDiagram = classDiagram;
	}
	
	
	@Override
	public Object __hx_invoke1_o(double numericArg, Object arg)
	{
		return schema.UMLToSVG.useField(((arg == haxe.lang.Runtime.undefined) ? ((model.Field) ((Object) Double.valueOf(numericArg)) ) : ((model.Field) (arg) )), classDiagram, showPrivate);
	}
	
}
