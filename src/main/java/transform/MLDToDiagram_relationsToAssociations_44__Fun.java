package transform;

import haxe.lang.Function;
import haxe.lang.Runtime;

import model.Diagram;
import model.Relation;

public class MLDToDiagram_relationsToAssociations_44__Fun extends Function
{

	public MLDToDiagram_relationsToAssociations_44__Fun( Diagram diagram )
	{
		super( 1, 0 );
		this.diagram = diagram;
	}


	public Diagram diagram;


	@Override
	public Object __hx_invoke1_o( double __fn_float1, Object __fn_dyn1 )
	{
		// True when a referenced relation has no set yet, which makes the caller defer r.
		return this.diagram.getObj( ( ( Relation )Runtime.getField( __fn_dyn1, "relation", true ) ).name ) == null;
	}
}
