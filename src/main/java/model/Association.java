/*
 * Models a named association as a kind of Set: besides what Set holds, it keeps a list of Link
 * objects and an aggregation flag, and decides from these and the inherited fields how the
 * association should be treated. isClass is checked first, isRelation builds on isClass and isNN,
 * and isNN scans the links' maximum multiplicities. The __hx_ methods expose the two own members
 * and the three tests by name for dynamic access, and hand any other name on to Set.
 */
package model;

import haxe.lang.Closure;
import haxe.lang.EmptyObject;
import haxe.lang.Function;
import haxe.lang.Runtime;
import haxe.root.Array;
import haxe.root.Lambda;

public class Association extends Set {
	public Association(EmptyObject empty) {
		super(EmptyObject.EMPTY);
	}
	
	public Association(String _name) {
		super(EmptyObject.EMPTY);
		model.Association.__hx_ctor_model_Association(this, _name);
	}
	
	
	/**
	 * Runs Set's setup with only the name, passing null for the other four arguments, and then
	 * starts with no links and no aggregation, so isNN is true until links are added.
	 */
	protected static void __hx_ctor_model_Association(model.Association association, String _name) {
		model.Set.__hx_ctor_model_Set(association, _name, null, null, null, null);
		association.links = new Array<model.Link>();
		association.isAgregation = false;
	}
	
	public boolean isAgregation = false;
	public Array<model.Link> links;
	
	// true when no link has a maximum multiplicity of "1"
	public boolean isNN() {
		return !Runtime.toBool(Lambda.exists((this.links), new Function(1, 0) {
			@Override public Object __hx_invoke1_o(double __fn_float1, Object i) {
				return Runtime.valEq(((i == Runtime.undefined) ? ((model.Link) (Object) ((double) (__fn_float1))) : ((model.Link) (i))).max, "1");
			}
			
		}
		));
	}
	
	/**
	 * A class-like association always counts as a relation; any other counts only when isNN holds.
	 */
	public boolean isRelation() {
		return (Runtime.eq((this.isClass()), false) ? this.isNN() : true);
	}
	
	/**
	 * True whenever the association has fields of its own or is an aggregation; otherwise it needs
	 * more than two links. For example, no fields, not an aggregation and 3 links gives true,
	 * while 2 links gives false.
	 */
	public boolean isClass() {
		return ((( (this.fields.length == 0) ) && !(( this.isAgregation ))) ? ( (this.links.length > 2) ) : true);
	}
	
	@Override public Object __hx_setField(String field, Object value, boolean handleProperties) {
		if (field != null) {
			switch (field) {
				case "isAgregation":
				{
					this.isAgregation = Runtime.toBool(((Boolean) (value) ));
					return value;
				}
				
				
				case "links":
				{
					this.links = ((Array<model.Link>) (value) );
					return value;
				}
				
			}
		}
		
		return super.__hx_setField(field, value, handleProperties) ;
	}
	
	
	/**
	 * Methods are returned as Closure objects bound to this instance, so callers can invoke them
	 * later by name.
	 */
	@Override public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties) {
		if (field != null) {
			switch (field) {
				case "isAgregation":
				{
					return this.isAgregation;
				}
				
				
				case "isRelation":
				{
					return new Closure(this, "isRelation");
				}
				
				
				case "isNN":
				{
					return new Closure(this, "isNN");
				}
				
				
				case "links":
				{
					return this.links;
				}
				
				
				case "isClass":
				{
					return new Closure(this, "isClass");
				}
				
			}
		}
		
		return super.__hx_getField(field, throwErrors, isCheck, handleProperties) ;
	}
	
	
	@Override public Object __hx_invokeField(String field, Object[] dynargs) {
		if (field != null) {
			switch (field) {
				case "isRelation":
				{
					return this.isRelation();
				}
				
				
				case "isNN":
				{
					return this.isNN();
				}
				
				
				case "isClass":
				{
					return this.isClass();
				}
				
			}
		}
		
		return super.__hx_invokeField(field, dynargs) ;
	}
	
	
	/**
	 * Own names are pushed before Set's, so the list runs from subclass to base.
	 */
	@Override public void __hx_getFields(Array<String> baseArr) {
		baseArr.push("isAgregation");
		baseArr.push("links");
		super.__hx_getFields(baseArr);
	}
	
	
}
