/*
 * Holds one class of the diagram: its superset and subsets, its identifier, its navigation fields,
 * and its methods, constructors and accessors, with lookups over them. The five-argument
 * constructor runs Obj's constructor and then sets every member; the EmptyObject constructor skips
 * both. The field lookups scan the Obj's fields before navFields and return the first match, or
 * null. __hx_setField, __hx_getField and __hx_getFields let the Haxe runtime read and write these
 * members by name, and hand any other name to Obj.
 */
package model;

import haxe.lang.EmptyObject;
import haxe.lang.Runtime;
import haxe.lang.StringExt;
import haxe.root.Array;

/**
 * A class of the diagram: an Obj with an identifier, a place in a subset hierarchy, and the
 * navigation fields and methods of its UML class.
 */
public class Set extends Obj {
	/**
	 * Values for subsetOption; the constructor sets it to -1, which is none of these three.
	 */
	public static int SUBSET_OPT_BOTH = 0;
	public static int SUBSET_OPT_PARENT = 1;
	public static int SUBSET_OPT_CHILDREN = 2;
	
	/**
	 * Skips __hx_ctor_model_Set, so every member stays at its Java default: the arrays and strings
	 * are null, the booleans false and subsetOption 0 rather than -1.
	 */
	public Set(EmptyObject empty) {
		super(EmptyObject.EMPTY);
	}
	
	public Set(String name, model.Set superset, Object isAbstract, Object isInterface, Object isDeclared) {
		super(EmptyObject.EMPTY);
		model.Set.__hx_ctor_model_Set(this, name, superset, isAbstract, isInterface, isDeclared);
	}
	
	
	/**
	 * A null isAbstract or isInterface means false. isDeclared is accepted and not kept.
	 */
	protected static void __hx_ctor_model_Set(model.Set set, String name, model.Set superset, Object isAbstract, Object isInterface, Object isDeclared) {
		model.Obj.__hx_ctor_model_Obj(set, name);
		set.superset = superset;
		// A non-null isAbstract must be a Boolean; any other type throws ClassCastException at the
		// cast, and the same holds for isInterface.
		set.isAbstract = (isAbstract != null) && Runtime.toBool((Boolean) isAbstract);
		set.isInterface = (isInterface != null) && Runtime.toBool((Boolean) isInterface);
		// Every collection starts empty rather than null, so callers can push to it straight after
		// construction.
		set.subsets = new Array<model.Set>();
		set.id = new Array<String>();
		set.navFields = new Array<model.Field>();
		set.methods = new Array<model.Method>();
		set.constructors = new Array<model.Method>();
		set.accessors = new Array<model.Method>();
		set.subsetType = "";
		set.subsetCode = "";
		set.subsetOption = -1;
	}
	
	public model.Set superset;
	public Array<model.Set> subsets;
	public Array<String> id;
	// the set that a weak entity depends on
	public model.Set compound;
	public Array<model.Field> navFields;
	public Array<model.Method> methods;
	public Array<model.Method> constructors;
	public Array<model.Method> accessors;
	public boolean isAbstract;
	public boolean isInterface;
	public String subsetType;
	public String subsetCode;
	public int subsetOption;
	
	/**
	 * Appends a plain s: "Commande" gives "Commandes"; no other plural rule is applied.
	 */
	public String getPluralClassName() {
		return this.className + "s";
	}
	
	// The field, else the navigation field, whose className is name.
	public model.Field getFieldCode(String name) {
		// When both groups hold the name, the entry from fields is the one returned.
		for (Array<model.Field> group : new Array[]{this.fields, this.navFields}) {
			for (int i = 0; i < group.length; i++) {
				if (Runtime.valEq(group.__get(i).className, name)) {
					return group.__get(i);
				}
			}
		}
		
		return null;
	}
	
	// The field, else the navigation field, holding an array of type: "Item" finds "Array<Item>".
	public model.Field getFieldFromArrayType(String type) {
		for (Array<model.Field> group : new Array[]{this.fields, this.navFields}) {
			for (int i = 0; i < group.length; i++) {
				if (Runtime.valEq(group.__get(i).classType, "Array<" + type + ">")) {
					return group.__get(i);
				}
			}
		}
		
		return null;
	}
	
	/**
	 * True when a field's classType is exactly "T" or contains "<T>", as "Array<T>" does, or when
	 * any method, constructor or accessor reports itself generic; navFields are not checked.
	 */
	public boolean isGeneric() {
		for (int i = 0; i < this.fields.length; i++) {
			String type = this.fields.__get(i).classType;
			if (Runtime.valEq(type, "T") || StringExt.indexOf(type, "<T>", null) != -1) {
				return true;
			}
		}
		
		for (Array<model.Method> group : new Array[]{this.methods, this.constructors, this.accessors}) {
			for (int i = 0; i < group.length; i++) {
				if (group.__get(i).isGeneric()) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Writes a member by name; the value is returned as given, not as converted, and names not
	 * listed here go to Obj.
	 */
	@Override public Object __hx_setField(String field, Object value, boolean handleProperties) {
		if (field != null) {
			switch (field) {
				case "superset":
				{
					this.superset = ((model.Set) (value) );
					return value;
				}
				
				
				case "subsets":
				{
					this.subsets = ((Array<model.Set>) (value) );
					return value;
				}
				
				
				case "id":
				{
					this.id = ((Array<String>) (value) );
					return value;
				}
				
				
				case "compound":
				{
					this.compound = ((model.Set) (value) );
					return value;
				}
				
				
				case "navFields":
				{
					this.navFields = ((Array<model.Field>) (value) );
					return value;
				}
				
				
				case "methods":
				{
					this.methods = ((Array<model.Method>) (value) );
					return value;
				}
				
				
				case "constructors":
				{
					this.constructors = ((Array<model.Method>) (value) );
					return value;
				}
				
				
				case "accessors":
				{
					this.accessors = ((Array<model.Method>) (value) );
					return value;
				}
				
				
				case "isAbstract":
				{
					// value must be a Boolean here; any other type throws ClassCastException at
					// the cast.
					this.isAbstract = Runtime.toBool(((Boolean) (value) ));
					return value;
				}
				
				
				case "isInterface":
				{
					this.isInterface = Runtime.toBool(((Boolean) (value) ));
					return value;
				}
				
				
				case "subsetType":
				{
					this.subsetType = Runtime.toString(value);
					return value;
				}
				
				
				case "subsetCode":
				{
					this.subsetCode = Runtime.toString(value);
					return value;
				}
				
				
				case "subsetOption":
				{
					this.subsetOption = Runtime.toInt(value);
					return value;
				}
				
			}
		}
		
		return super.__hx_setField(field, value, handleProperties) ;
	}
	
	
	/**
	 * Reads a member by name; isAbstract, isInterface and subsetOption come back boxed, and any
	 * other name is looked up in Obj.
	 */
	@Override public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties) {
		if (field != null) {
			switch (field) {
				case "superset":
				{
					return this.superset;
				}
				
				
				case "subsets":
				{
					return this.subsets;
				}
				
				
				case "id":
				{
					return this.id;
				}
				
				
				case "compound":
				{
					return this.compound;
				}
				
				
				case "navFields":
				{
					return this.navFields;
				}
				
				
				case "methods":
				{
					return this.methods;
				}
				
				
				case "constructors":
				{
					return this.constructors;
				}
				
				
				case "accessors":
				{
					return this.accessors;
				}
				
				
				case "isAbstract":
				{
					return this.isAbstract;
				}
				
				
				case "isInterface":
				{
					return this.isInterface;
				}
				
				
				case "subsetType":
				{
					return this.subsetType;
				}
				
				
				case "subsetCode":
				{
					return this.subsetCode;
				}
				
				
				case "subsetOption":
				{
					return this.subsetOption;
				}
				
			}
		}
		
		return super.__hx_getField(field, throwErrors, isCheck, handleProperties) ;
	}
	
	
	/**
	 * Adds this class's own member names, then Obj's; a member added to this class must appear
	 * here and in both switches to be reachable by name.
	 */
	@Override public void __hx_getFields(Array<String> baseArr) {
		baseArr.push("subsetOption");
		baseArr.push("subsetCode");
		baseArr.push("subsetType");
		baseArr.push("isInterface");
		baseArr.push("isAbstract");
		baseArr.push("accessors");
		baseArr.push("constructors");
		baseArr.push("methods");
		baseArr.push("navFields");
		baseArr.push("compound");
		baseArr.push("id");
		baseArr.push("subsets");
		baseArr.push("superset");
		super.__hx_getFields(baseArr);
	}
	
	
}
