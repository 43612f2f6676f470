/*
 * Predicate that UMLToSVG.getFieldsCount passes to Lambda.count for a set's fields; it keeps the
 * two flags given at construction and answers each item by calling UMLToSVG.useField.
 */
package schema;

// Tells whether a field is shown in the diagram
public class UMLToSVG_getFieldsCount_79__Fun extends haxe.lang.Function
{
	
	public boolean showPrivate;
	
	public boolean classDiagram;
	
	
	public UMLToSVG_getFieldsCount_79__Fun(boolean showPrivate, boolean classDiagram)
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
