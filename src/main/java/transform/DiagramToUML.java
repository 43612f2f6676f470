package transform;

import haxe.ds._StringMap.StringMapValueIterator;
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
import model.Link;
import model.Method;
import model.Set;

/**
 * This class is used to append new contents to an UML diagram, such as
 * navigation fields, constructors and accessors.
 */
public class DiagramToUML extends HxObject
{
	/**
	 * Append new contents to an UML diagram, such as navigation fields,
	 * constructors and accessors.
	 * 
	 * @param diagram
	 *            The Diagram to affect modifications.
	 */
	public static void transform( Diagram diagram )
	{
		// Navigation fields must exist first, because constructors take their parameters from
		// navFields and accessors are added for navFields too.
		DiagramToUML.initNavigation( diagram );
		DiagramToUML.initConstructors( diagram );
		DiagramToUML.initAccessors( diagram );
	}


	/**
	 * Add the navigation fields to the sets linked by each binary
	 * association, or to the association itself for an association class,
	 * to allow directional access to an object.
	 * 
	 * @param diagram
	 *            : The diagram that contains associations without direction.
	 */
	public static void initNavigation( Diagram diagram )
	{
		{
			final StringMapValueIterator<Association> __it = new StringMapValueIterator<Association>( diagram.associations );
			while ( Runtime.toBool( ( Boolean )Runtime.callField( __it, "hasNext", null ) ) ) {
				final Association a = ( Association )Runtime.callField( __it, "next", null );

				// add new directions
				if ( a.isClass() ) {

					// An association class gets one navigation field per link, always
					// single-valued and named as if the multiplicity were "1".
					for ( int i = 0 ; i < a.links.length ; i++ ) {
						Link l = a.links.__get( i );
						a.navFields.push( new Field( DiagramToUML.constructFieldName( l, "1" ), l.set.className, l.visibility, null ) );
					}

				} else {

					// Only binary associations get navigation fields; other arities are left
					// without them.
					if ( a.links.length == 2 ) {
						// determine direction

						if ( !a.links.__get( 0 ).hasArrow ) {
							Set owner = diagram.getObj( a.links.__get( 0 ).set.name );
							String fieldType = Runtime.valEq( a.links.__get( 0 ).max, "1" ) ? a.links.__get( 1 ).set.className : Field
									.arrayOf( a.links.__get( 1 ).set.className );
							owner.navFields.push( new Field( DiagramToUML.constructFieldName( a.links.__get( 1 ),
									a.links.__get( 0 ).max ), fieldType, a.links.__get( 1 ).visibility, null ) );
						}

						if ( !a.links.__get( 1 ).hasArrow ) {
							Set owner = diagram.getObj( a.links.__get( 1 ).set.name );
							String fieldType = Runtime.valEq( a.links.__get( 1 ).max, "1" ) ? a.links.__get( 0 ).set.className : Field
									.arrayOf( a.links.__get( 0 ).set.className );
							owner.navFields.push( new Field( DiagramToUML.constructFieldName( a.links.__get( 0 ),
									a.links.__get( 1 ).max ), fieldType, a.links.__get( 0 ).visibility, null ) );
						}

					}
				}
			}
		}
	}


	/**
	 * Generate the fieldName to add in the class when a new one is created.
	 * Generate right name form.
	 * 
	 * Compute the name of the navigation field that refers to the set of link 'l'.
	 * 
	 * @param l
	 *            : The link on which to compute the name.
	 * @param max
	 *            : The max multiplicity, "N" gives the plural class name.
	 * @return the class role, or the class name when the link has no role,
	 *         starting with a lowercase letter.
	 */
	public static String constructFieldName( Link l, String max )
	{
		String cName = l.classRole;
		// An empty role falls back to the class name, made plural when max is "N".
		if ( Runtime.valEq( l.role, "" ) ) {
			cName = Runtime.valEq( max, "N" ) ? l.set.getPluralClassName() : l.set.className;
		}

		// Only the first character is lowercased, e.g. "OrderLine" becomes "orderLine".
		return StringExt.charAt( cName, 0 ).toLowerCase() + StringExt.substr( cName, 1, null );
	}


	/**
	 * Add constructors to the Diagram Sets if they have no one.
	 * 
	 * @param diagram
	 *            : The diagram to affect.
	 */
	public static void initConstructors( Diagram diagram )
	{
		{
			final Object __it = diagram.iterator();
			while ( Runtime.toBool( ( Boolean )Runtime.callField( __it, "hasNext", null ) ) ) {
				final Set s = ( Set )Runtime.callField( __it, "next", null );
				// Sets that already have a constructor and plain associations that are not classes
				// are skipped.
				if ( s.constructors.length == 0 && !( Std.isOfType( s, Association.class ) && !( ( Association )s )
						.isClass() ) ) {
					// Abstract sets get a protected constructor so only subclasses can call it.
					Method construct = new Method( s.className, "",
							s.isAbstract ? Field.ACCESS_PROTECTED : Field.ACCESS_PUBLIC, null );

					Array<Field> constructorFields = DiagramToUML.retrieveConstructorFields( s );
					for ( int i = 0 ; i < constructorFields.length ; i++ ) {
						Field f = constructorFields.__get( i );
						// Parameters copy only name and type; visibility is not carried over.
						construct.params.push( new Field( f.className, f.classType, null, null ) );
					}

					s.constructors.push( construct );
				}
			}
		}
	}


	/**
	 * Return the non-array fields and navigation fields of the class, the
	 * inherited ones first.
	 * 
	 * @param s
	 *            : The set to explore.
	 * @return The constructor fields array.
	 */
	public static Array<Field> retrieveConstructorFields( Set s )
	{
		Array<Field> constructorFields = null;

		// Recursion climbs the superset chain, so inherited fields come first; the chain must not
		// loop back on itself.
		if ( s.superset != null ) {
			constructorFields = DiagramToUML.retrieveConstructorFields( s.superset );
		} else {
			constructorFields = new Array<Field>();
		}

		for ( int i = 0 ; i < s.fields.length ; i++ ) {
			Field f = s.fields.__get( i );
			// Array-valued fields are left out of the constructor.
			if ( f.isArray() )
				continue;

			constructorFields.push( f );
		}

		for ( int i = 0 ; i < s.navFields.length ; i++ ) {
			Field f = s.navFields.__get( i );
			if ( f.isArray() )
				continue;

			constructorFields.push( f );
		}

		return constructorFields;
	}


	/**
	 * Add getters and setters to the fields of the diagram. Fields whose
	 * visibility is still not set become protected.
	 * 
	 * @param diagram
	 *            Should contain the accessors on return.
	 */
	public static void initAccessors( Diagram diagram )
	{
		{
			final Object __it = diagram.iterator();
			while ( Runtime.toBool( ( Boolean )Runtime.callField( __it, "hasNext", null ) ) ) {
				final Set s = ( Set )Runtime.callField( __it, "next", null );
				// Same filter as for constructors: plain associations that are not classes get no
				// accessors.
				if ( !Std.isOfType( s, Association.class ) || ( ( Association )s ).isClass() ) {

					Lambda.iter( s.fields, new DiagramToUML_initAccessors_79__Fun( s ) );

					Lambda.iter( s.navFields, new DiagramToUML_initAccessors_80__Fun( s ) );
				}
			}
		}
	}


	/**
	 * Set the accessors for the given field if no one has been created yet.
	 * 
	 * @param s
	 *            : The set to add methods on.
	 * @param f
	 *            : the field to retrieve informations from.
	 */
	public static void setAccessors( Set s, Field f )
	{
		// visibility unset -> add accessors: a getter, then add/remove for Array fields or a setter
		if ( f.visibility == Field.ACCESS_UNSET ) {

			// Marking the field protected means a second call adds no duplicate accessors.
			f.visibility = Field.ACCESS_PROTECTED;

			Method getter = new Method( "get" + StringExt.charAt( f.className, 0 ).toUpperCase()
					+ StringExt.substr( f.className, 1, null ), f.classType, Field.ACCESS_PUBLIC, null );
			s.accessors.push( getter );

			// For a type such as "Array<Item>" (length 11), substr(6, 4) gives "Item", which names
			// addItem and removeItem.
			if ( Runtime.valEq( StringExt.substr( f.classType, 0, 5 ), "Array" ) ) {
				// add type for the element
				String elementType = StringExt.substr( f.classType, 6 , f.classType.length() - 7 );

				// Add and remove return the owning class type instead of a setter.
				Method add = new Method( "add" + elementType, s.className, Field.ACCESS_PUBLIC, null );
				add.params.push( new Field( "item", elementType, null, null ) );
				s.accessors.push( add );

				Method remove = new Method( "remove" + elementType, s.className, Field.ACCESS_PUBLIC, null );
				remove.params.push( new Field( "item", elementType, null, null ) );
				s.accessors.push( remove );

			} else {

				// A field named "name" gets getName and setName, both typed with the field type.
				Method setter = new Method( "set" + StringExt.charAt( f.className, 0 ).toUpperCase()
						+ StringExt.substr( f.className, 1, null ), f.classType, Field.ACCESS_PUBLIC, null );
				setter.params.push( new Field( f.className, f.classType, null, null ) );
				s.accessors.push( setter );
			}
		}
	}


	public DiagramToUML( EmptyObject empty )
	{}


	public DiagramToUML()
	{
		DiagramToUML.__hx_ctor_transform_DiagramToUML( this );
	}


	protected static void __hx_ctor_transform_DiagramToUML( DiagramToUML __temp_me1 )
	{}

}
