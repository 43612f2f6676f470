package transform;

import haxe.ds._StringMap.StringMapValueIterator;
import haxe.lang.EmptyObject;
import haxe.lang.HxObject;
import haxe.lang.Runtime;
import haxe.root.Array;
import haxe.root.Lambda;

import model.Association;
import model.Diagram;
import model.Field;
import model.Link;
import model.MLD;
import model.Relation;
import model.Set;

public class MLDToDiagram extends HxObject
{

	/**
	 * Transform the MLD to an UML Diagram.
	 * 
	 * @param mld
	 *            The logical data model to transform.
	 * @return A Diagram corresponding to the logical data model.
	 */
	public static Diagram transform( MLD mld )
	{
		// Sets must be created before associations, which look them up by relation name.
		Diagram diagram = new Diagram();

		// SET the sets
		MLDToDiagram.relationsToEntities( mld, diagram );

		// Define inheritance, associations, dependent classes
		MLDToDiagram.relationsToAssociations( mld, diagram );

		return diagram;
	}


	/**
	 * Create sets for all relations except the ones that become n-n
	 * associations.
	 * 
	 * @param mld
	 *            The logical data model to transform.
	 * @param diagram
	 *            The diagram to affect changes.
	 */
	public static void relationsToEntities( MLD mld, Diagram diagram )
	{
		{
			final StringMapValueIterator<Relation> __it = new StringMapValueIterator<Relation>( mld.relations );
			while ( Runtime.toBool( ( Boolean )Runtime.callField( __it, "hasNext", null ) ) ) {
				final Relation r = ( Relation )Runtime.callField( __it, "next", null );
				// skip the relations that become n-n associations
				if ( !( allForeignKeysBelongToKey( r ) && ( ( Relation )Runtime.getField( r.foreignKeys.__get( 0 ), "relation", true ) ).key.length != r.foreignKeys.length ) ) {

					Set obj = new Set( r.name, null, null, null, null );

					diagram.sets.set( obj.name, obj );
					// adding fields
					obj.fields = new Array<Field>();
					for ( int i = 0 ; i < r.fields.length ; i++ ) {
						Field f = r.fields.__get( i );
						// A field that shares its name with a foreign key is left out, and so is
						// its key entry in obj.id.
						if ( Lambda.find( r.foreignKeys, new MLDToDiagram_relationsToEntities_23__Fun( f ) ) == null ) {
							obj.fields.push( f );
							if ( r.key.indexOf( f.name, null ) != -1 ) {
								obj.id.push( f.name );
							}
						}
					}
				}

				// just minimal keys, dependences are treated in
				// relationsToAssociations
			}
		}
	}


	/**
	 * Transform all remaining relations into subsets or associations.
	 * 
	 * @param mld
	 *            The logical data model to transform.
	 * @param diagram
	 *            The diagram to affect changes.
	 */
	public static void relationsToAssociations( MLD mld, Diagram diagram )
	{
		Array<Relation> rQueue = new Array<Relation>();

		{
			final StringMapValueIterator<Relation> __it = new StringMapValueIterator<Relation>( mld.relations );
			while ( Runtime.toBool( ( Boolean )Runtime.callField( __it, "hasNext", null ) ) ) {
				rQueue.push( ( Relation )Runtime.callField( __it, "next", null ) );
			}
		}

		// pop takes from the end, so a deferred relation goes back at the front, behind the others.
		while ( rQueue.length != 0 ) {
			Relation r = ( Relation )rQueue.pop();
			if ( MLDToDiagram.allForeignKeysBelongToKey( r ) ) {

				// Subset when r's key is exactly one reference to the whole referenced key, e.g.
				// one key column pointing to a one-column key.
				if ( ( ( Relation )Runtime.getField( r.foreignKeys.__get( 0 ), "relation", true ) ).key.length == r.foreignKeys.length ) {// Subsets

					Set subset = ( Set )diagram.sets.get( r.name );
					Set superset = ( Set )diagram.sets.get( ( ( Relation )Runtime.getField( r.foreignKeys.__get( 0 ), "relation", true ) ).name );

					superset.subsets.push( subset );
					subset.superset = superset;

				} else {// N-N Association
					// The n-n association waits until every referenced relation has a set.
					if ( !Runtime.toBool( Lambda.exists( r.foreignKeys, new MLDToDiagram_relationsToAssociations_44__Fun( diagram ) ) ) ) {
						MLDToDiagram.addNNAssociation( diagram, r );
					} else {
						rQueue.insert( 0, r );
					}
				}

			} else { // Association
				Array foreigns = r.mergeForeignKeys();
				// A missing referenced set sends r back into the queue, before any association is
				// added, to be retried later.
				if ( Runtime.toBool( Lambda.exists( foreigns, new MLDToDiagram_relationsToAssociations_44__Fun( diagram ) ) ) ) {
					rQueue.insert( 0, r );
					continue;
				}
				for ( int i = 0 ; i < foreigns.length ; i++ ) {
					Object foreignKey = foreigns.__get( i );
					Set referenced = diagram.getObj( ( ( Relation )Runtime.getField( foreignKey, "relation", true ) ).name );
					MLDToDiagram.addBinaryDFAssoc( diagram, r, foreignKey, referenced );
				}
			}
		}
	}


	/**
	 * Add a binary dependent association to the diagram.
	 * 
	 * @param diagram
	 *            The diagram to affect.
	 * @param r
	 *            The relation to transform in assoc.
	 * @param fk
	 *            The foreign Key used to trace back to the set.
	 * @param set
	 *            The set of the foreign key.
	 */
	public static void addBinaryDFAssoc( Diagram diagram, Relation r, Object fk, Set set )
	{
		// Names are made unique by appending "1", e.g. "OrderClient", then "OrderClient1", then
		// "OrderClient11".
		String assocName = r.name + ( ( Relation )Runtime.getField( fk, "relation", true ) ).name;

		while ( diagram.associations.get( assocName ) != null ) {
			assocName = assocName + "1";
		}

		Association assoc = new Association( assocName );

		diagram.associations.set( assoc.name, assoc );

		// Participation dependent or not , using first foreign key to look
		// through
		boolean dependent = r.key.indexOf( ( String )( ( Array )Runtime.getField( fk, "names", true ) ).__get( 0 ), null ) != -1;

		Set source = ( Set )diagram.sets.get( r.name );

		// add the generated class
		assoc.links.push( new Link( source, "", "0", "1", dependent, false, false, Field.ACCESS_UNSET ) );

		// and the existant one
		if ( dependent )
			source.compound = set;

		// 0-1 only when the referenced relation points back to the key of r
		if ( dependent || Runtime.valEq( ( ( Relation )Runtime.getField( fk, "relation", true ) ).name, r.name ) || !Runtime.toBool( Lambda.exists( ( ( Relation )Runtime.getField( fk, "relation", true ) ).foreignKeys, new MLDToDiagram_addBinaryDFAssoc_79__Fun( r ) ) ) ) {
			assoc.links.push( new Link( set, "", "0", "N", false, false, false, Field.ACCESS_UNSET ) );
		} else {
			assoc.links.push( new Link( set, "", "0", "1", false, false, false, Field.ACCESS_UNSET ) );
		}
	}


	/**
	 * Add a NN Association to the diagram.
	 * 
	 * @param diagram
	 *            The diagram to affect.
	 * @param r
	 *            The relation to transform into association.
	 */
	public static void addNNAssociation( Diagram diagram, Relation r )
	{
		Association assoc = new Association( r.name );
		diagram.associations.set( assoc.name, assoc );

		Array foreigns = r.mergeForeignKeys();
		for ( int i = 0 ; i < foreigns.length ; i++ ) {
			Object foreignKey = foreigns.__get( i );
			// Every referenced set exists here, because the caller defers r until they all have
			// sets.
			Set obj = diagram.getObj( ( ( Relation )Runtime.getField( foreignKey, "relation", true ) ).name );
			assoc.links.push( new Link( obj, "", "0", "N", false, false, false, Field.ACCESS_UNSET ) );
		}

		// Add real pure attributes (non key, nor foreign keys)
		for ( int i = 0 ; i < r.fields.length ; i++ ) {
			Field f = r.fields.__get( i );
			// Key fields are dropped, so only non-key attributes move onto the association.
			if ( r.key.indexOf( f.name, null ) == -1 ) {
				assoc.fields.push( f );
			}
		}
	}


	public static boolean allForeignKeysBelongToKey( Relation r )
	{
		boolean belong = false;
		// The counts must match first; a relation with no foreign keys never belongs.
		if ( r.key.length == r.foreignKeys.length && r.foreignKeys.length != 0 ) {
			belong = true;
			for ( int i = 0 ; belong && i < r.foreignKeys.length ; i++ ) {

				if ( r.key.indexOf( Runtime.toString( Runtime.getField( r.foreignKeys.__get( i ), "name", true ) ), null ) == -1 )
					belong = false;
			}
		}
		return belong;
	}


	public MLDToDiagram( EmptyObject empty )
	{}


	public MLDToDiagram()
	{
		MLDToDiagram.__hx_ctor_transform_MLDToDiagram( this );
	}


	protected static void __hx_ctor_transform_MLDToDiagram( MLDToDiagram __temp_me1 )
	{}

}
