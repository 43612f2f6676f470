/*
 * Converts a diagram of sets and associations into a relational model (model.MLD) made of named
 * relations with columns, keys and foreign-key entries. transform runs a fixed series of static
 * passes over one shared MLD. Sets become relations, subsets and weak sets take key columns from
 * their superset or compound relation, and associations become foreign-key columns or relations of
 * their own. Subset hierarchies are then folded into the children or into the parent, and grid
 * positions are copied and compacted. Each pass finds the relations that earlier passes built
 * through mld.relations, keyed by dbName, so the call order in transform must be kept. Foreign
 * keys are dynamic objects with key, name and relation fields, and later passes match them by the
 * referenced relation's name, often through the DiagramToMLD_*__Fun callbacks passed to Lambda.
 */
package transform;

import haxe.lang.HxObject;

/**
 * Holds no state; all work is done in static methods, and the EmptyObject constructor skips
 * __hx_ctor_transform_DiagramToMLD, which has an empty body anyway.
 */
public class DiagramToMLD extends HxObject
{
	public    DiagramToMLD(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public    DiagramToMLD()
	{
		transform.DiagramToMLD.__hx_ctor_transform_DiagramToMLD(this);
	}
	
	
	protected static   void __hx_ctor_transform_DiagramToMLD(transform.DiagramToMLD instance)
	{
	}
	
	
	/**
	 * Builds and returns a new MLD for diagram. The order of passes matters. subsetsToRelations
	 * and componentsToRelations look up relations made by setsToRelations and copy their keys.
	 * associationsToRelations waits until every linked set has a relation. supersetToChildren runs
	 * before subsetsToParent. copyLayout comes last so that it remaps exactly the relations left
	 * after the merges and removals.
	 */
	public static   model.MLD transform(model.Diagram diagram)
	{
		model.MLD mld = new model.MLD();
		transform.DiagramToMLD.setsToRelations(diagram, mld);
		transform.DiagramToMLD.subsetsToRelations(diagram, mld);
		transform.DiagramToMLD.componentsToRelations(diagram, mld);
		transform.DiagramToMLD.associationsToRelations(diagram, mld);
		transform.DiagramToMLD.supersetToChildren(diagram, mld);
		transform.DiagramToMLD.subsetsToParent(diagram, mld);
		transform.DiagramToMLD.copyLayout(diagram, mld);
		// unneeded starts empty and is handed to a callback that is applied to every relation.
		// Each collected entry is then handed, together with mld, to a second callback.
		haxe.root.Array<java.lang.String> unneeded = new haxe.root.Array<java.lang.String>(new java.lang.String[]{});
		haxe.root.Lambda.iter(mld.relations, new DiagramToMLD_transform_17__Fun(unneeded));
		haxe.root.Lambda.iter(unneeded, new DiagramToMLD_transform_18__Fun(mld));
		{
			// Each collected name is applied once more, through a third callback, to every
			// relation still in mld.
			int i = 0;
			while (i < unneeded.length)
			{
				java.lang.String rel = ((java.lang.String) (unneeded.__get(i)) );
				++ i;
				haxe.root.Lambda.iter(mld.relations, new DiagramToMLD_transform_20__Fun(rel));
			}
		}
		
		return mld;
	}
	
	
	/**
	 * Creates one relation per set, named by the set's dbName, and stores it under that name, so a
	 * later set with the same dbName replaces the earlier relation. Example: fields with name id
	 * (className id_person) and name, with set.id [id], give columns [id_person, name] and key
	 * [id_person].
	 */
	public static   void setsToRelations(model.Diagram diagram, model.MLD mld)
	{
		haxe.ds._StringMap.StringMapValueIterator<java.lang.Object> iterator = ((haxe.ds._StringMap.StringMapValueIterator) (new haxe.ds._StringMap.StringMapValueIterator(diagram.sets)) );
		while (haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.callField(iterator, "hasNext", ((java.lang.Object[]) (null) ))))
		{
			model.Set set = ((model.Set) (haxe.lang.Runtime.callField(iterator, "next", ((java.lang.Object[]) (null) ))) );
			java.lang.String relationDbName = set.dbName;
			model.Relation r = new model.Relation(relationDbName);
			{
				int i = 0;
				haxe.root.Array<model.Field> fields = set.fields;
				while (i < fields.length)
				{
					model.Field f = ((model.Field) (fields.__get(i)) );
					++ i;
					// Columns are named by className, but key membership is tested with the
					// field's name against set.id.
					java.lang.String columnName = f.className;
					// A static field adds no column, even when it is listed in set.id.
					if (! (f.isStatic) )
					{
						r.fields.push(new model.Field(columnName, f.type, null, null));
						if (set.id.indexOf(f.name, ((java.lang.Object) (null) )) != - 1)
						{
							r.key.push(columnName);
						}
					}
				}
			}
			
			mld.relations.set(relationDbName, r);
			
		}
	}
	
	
	/**
	 * For each set that has a superset, copies the superset relation's key columns to the front of
	 * the subset relation, in key order. Each copied column keeps the parent column's dbType and
	 * gets one foreign-key entry pointing to the parent. Example: parent key [id] and a subset
	 * with fields [a] and no key give fields [id, a] and key [id]. With its own key [k], the
	 * subset keeps key [k] but still gains the id column.
	 */
	public static   void subsetsToRelations(model.Diagram diagram, model.MLD mld)
	{
		haxe.ds._StringMap.StringMapValueIterator<java.lang.Object> iterator = ((haxe.ds._StringMap.StringMapValueIterator) (new haxe.ds._StringMap.StringMapValueIterator(diagram.sets)) );
		while (haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.callField(iterator, "hasNext", ((java.lang.Object[]) (null) ))))
		{
			model.Set subset = ((model.Set) (haxe.lang.Runtime.callField(iterator, "next", ((java.lang.Object[]) (null) ))) );
			if (subset.superset != null)
			{
				model.Relation sub = ((model.Relation) (mld.relations.get(subset.dbName)) );
				model.Relation parent = ((model.Relation) (mld.relations.get(subset.superset.dbName)) );
				// a subset with its own key keeps it; otherwise it takes the parent's key
				boolean hasOwnKey = sub.key.length != 0;
				// The counter places the copied columns at positions 0, 1, ... in the parent's key
				// order, ahead of the subset's own columns.
				int counter = 0;
				{
					int i = 0;
					haxe.root.Array<java.lang.String> parentKey = parent.key;
					while (i < parentKey.length)
					{
						java.lang.String pk = ((java.lang.String) (parentKey.__get(i)) );
						++ i;
						if (! (hasOwnKey) )
						{
							sub.key.push(pk);
						}
						
						model.Field pkF = parent.getField(pk);
						sub.fields.insert(counter++, new model.Field(pk, pkF.dbType, null, null));
						sub.foreignKeys.push(new haxe.lang.DynamicObject(new java.lang.String[]{"key", "name", "relation"}, new java.lang.Object[]{pk, pk, parent}, new java.lang.String[]{}, new double[]{}));
					}
				}
				
			}
			
		}
	}
	
	
	/**
	 * For each set that has a compound set, prepends the compound relation's key columns to both
	 * the key and the field list of the set's relation, and records one foreign-key entry per
	 * column pointing to the compound relation. This runs after subsetsToRelations, so a compound
	 * that is a subset without its own key already carries its inherited key.
	 */
	public static   void componentsToRelations(model.Diagram diagram, model.MLD mld)
	{
		haxe.ds._StringMap.StringMapValueIterator<java.lang.Object> iterator = ((haxe.ds._StringMap.StringMapValueIterator) (new haxe.ds._StringMap.StringMapValueIterator(diagram.sets)) );
		while (haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.callField(iterator, "hasNext", ((java.lang.Object[]) (null) ))))
		{
			model.Set set = ((model.Set) (haxe.lang.Runtime.callField(iterator, "next", ((java.lang.Object[]) (null) ))) );
			if (set.compound != null)
			{
				model.Relation weakRelation = ((model.Relation) (mld.relations.get(set.dbName)) );
				int counter = 0;
				model.Relation compoundRelation = ((model.Relation) (mld.relations.get(set.compound.dbName)) );
				{
					int i = 0;
					haxe.root.Array<java.lang.String> compoundKey = compoundRelation.key;
					while (i < compoundKey.length)
					{
						java.lang.String keyColumn = ((java.lang.String) (compoundKey.__get(i)) );
						++ i;
						// Compound key [n1, n2] on weak relation key [k] gives [n1, n2, k], and
						// the same positions are used in the field list.
						weakRelation.key.insert(counter, keyColumn);
						java.lang.String keyType = compoundRelation.getField(keyColumn).dbType;
						weakRelation.fields.insert(counter, new model.Field(keyColumn, keyType, null, null));
						weakRelation.foreignKeys.push(new haxe.lang.DynamicObject(new java.lang.String[]{"key", "name", "relation"}, new java.lang.Object[]{keyColumn, keyColumn, compoundRelation}, new java.lang.String[]{}, new double[]{}));
						counter++;
					}
				}
				
			}
			
		}
	}
	
	
	/**
	 * Turns every association into foreign-key columns or a separate relation by working through a
	 * list. Associations are popped from the end; one that must wait is put back at the front, so
	 * it is retried only after all the others. isRelation chooses associationNNtoRelation;
	 * otherwise association1NtoRelation is used.
	 */
	public static   void associationsToRelations(model.Diagram diagram, model.MLD mld)
	{
		haxe.root.Array<model.Association> remaining = new haxe.root.Array<model.Association>(new model.Association[]{});
		haxe.ds._StringMap.StringMapValueIterator<java.lang.Object> iterator = ((haxe.ds._StringMap.StringMapValueIterator) (new haxe.ds._StringMap.StringMapValueIterator(diagram.associations)) );
		while (haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.callField(iterator, "hasNext", ((java.lang.Object[]) (null) ))))
		{
			model.Association assoc = ((model.Association) (haxe.lang.Runtime.callField(iterator, "next", ((java.lang.Object[]) (null) ))) );
			remaining.push(assoc);
		}
		
		while (remaining.length != 0)
		{
			model.Association assoc = ((model.Association) (remaining.pop()) );
			// postpone associations linked to a set that has no relation yet
			if (haxe.lang.Runtime.toBool(haxe.root.Lambda.exists(assoc.links, new DiagramToMLD_associationsToRelations_88__Fun(mld))))
			{
				remaining.insert(0, assoc);
			}
			else
			{
				if (assoc.isRelation())
				{
					transform.DiagramToMLD.associationNNtoRelation(diagram, mld, assoc);
				}
				else
				{
					transform.DiagramToMLD.association1NtoRelation(diagram, mld, assoc);
				}
				
			}
			
		}
	}
	
	
	/**
	 * Chooses as parent a link whose max is "1" and as child another link, then adds to the parent
	 * set's relation non-key columns that reference the child set's key. A link whose max is not
	 * "1" always becomes the child. With two max-"1" links, min values (0,1) in either order make
	 * the min-"1" link the parent, (1,1) makes the second link the parent, and (0,0) makes the
	 * first link the parent.
	 */
	public static   void association1NtoRelation(model.Diagram diagram, model.MLD mld, model.Association assoc)
	{
		model.Link parent = null;
		model.Link child = null;
		{
			int i = 0;
			haxe.root.Array<model.Link> links = assoc.links;
			while (i < links.length)
			{
				model.Link link = ((model.Link) (links.__get(i)) );
				++ i;
				if (haxe.lang.Runtime.valEq(link.max, "1"))
				{
					if (parent == null)
					{
						parent = link;
					}
					else
					{
						if (haxe.lang.Runtime.valEq(link.min, "1"))
						{
							child = parent;
							parent = link;
						}
						else
						{
							child = link;
						}
						
					}
					
				}
				else
				{
					child = link;
				}
				
			}
		}
		
		// Nothing is added when no link has max "1" or no child was found; nothing is added here
		// either when the parent link is weak.
		if (parent != null && child != null)
		{
			model.Relation relation = ((model.Relation) (mld.relations.get(parent.set.dbName)) );
			if (! (parent.isWeak) )
			{
				transform.DiagramToMLD.addForeignKey(diagram, mld, child, relation, false);
			}
			
		}
		
	}
	
	
	/**
	 * Builds a relation for the association itself, stored under assoc.dbName, where it replaces
	 * any relation with that name. Each link adds columns that reference its set's key. These
	 * columns join the primary key when the association is N:N or when that link's max is "1". The
	 * association's own non-static fields then follow, named by className. Example: an N:N link
	 * pair to Student (key [id]) and Course (key [code]) with no roles gives key [idStudent,
	 * codeCourse].
	 */
	public static   void associationNNtoRelation(model.Diagram diagram, model.MLD mld, model.Association assoc)
	{
		model.Relation relation = new model.Relation(assoc.dbName);
		boolean isNN = assoc.isNN();
		{
			int i = 0;
			haxe.root.Array<model.Link> links = assoc.links;
			while (i < links.length)
			{
				model.Link link = ((model.Link) (links.__get(i)) );
				++ i;
				boolean isKey = isNN || haxe.lang.Runtime.valEq(link.max, "1");
				transform.DiagramToMLD.addForeignKey(diagram, mld, link, relation, isKey);
			}
		}
		
		{
			int i = 0;
			haxe.root.Array<model.Field> fields = assoc.fields;
			while (i < fields.length)
			{
				model.Field f = ((model.Field) (fields.__get(i)) );
				++ i;
				if (! (f.isStatic) )
				{
					relation.fields.push(new model.Field(f.className, f.type, null, null));
				}
				
			}
		}
		
		mld.relations.set(assoc.dbName, relation);
		
	}
	
	
	/**
	 * Appends to relation one column per key column of the relation for link's set, falling back
	 * to the relation of that set's superset when the set has none. Each new column gets a name
	 * from constructFieldName, the target column's dbType, and an entry {key: target column, name:
	 * new column, relation: target}. The column also joins relation's key when isKey is true.
	 * Names are built one at a time against the growing field list, so two columns added in one
	 * call cannot clash.
	 */
	public static   void addForeignKey(model.Diagram diagram, model.MLD mld, model.Link link, model.Relation relation, boolean isKey)
	{
		model.Relation target = ((model.Relation) (mld.relations.get(link.set.dbName)) );
		if (target == null)
		{
			target = ((model.Relation) (mld.relations.get(link.set.superset.dbName)) );
		}
		
		{
			int i = 0;
			haxe.root.Array<java.lang.String> targetKey = target.key;
			while (i < targetKey.length)
			{
				java.lang.String key = ((java.lang.String) (targetKey.__get(i)) );
				++ i;
				java.lang.String fname = transform.DiagramToMLD.constructFieldName(relation, key, link.classRole, target.dbName, target.key.length == 1);
				java.lang.String kType = target.getField(key).dbType;
				relation.fields.push(new model.Field(fname, kType, null, null));
				relation.foreignKeys.push(new haxe.lang.DynamicObject(new java.lang.String[]{"key", "name", "relation"}, new java.lang.Object[]{key, fname, target}, new java.lang.String[]{}, new double[]{}));
				if (isKey)
				{
					relation.key.push(fname);
				}
				
			}
		}
		
	}
	
	
	/**
	 * Builds a column name from the referenced key column (prefix) and either role or, when role
	 * equals noRole, defaultRole (the target relation's dbName). It then makes that name unique
	 * among the names of relation's fields.
	 */
	public static   java.lang.String constructFieldName(model.Relation relation, java.lang.String prefix, java.lang.String role, java.lang.String defaultRole, boolean isSingleKey)
	{
		java.lang.String noRole = "";
		java.lang.String prefixOrRole = null;
		if (! (haxe.lang.Runtime.valEq(role, noRole)) )
		{
			// With a role and a single-column target key, the role alone becomes the name.
			if (isSingleKey)
			{
				prefixOrRole = role;
			}
			else
			{
				// Join rule, also used in the no-role branch: if prefix ends with a char code of
				// 97 or more ('a' and above) and the added word starts with a code of 90 or less
				// ('Z' and below), the word is camel-cased on; otherwise it is joined with "_".
				// Example: id + Owner gives idOwner, and id + owner gives id_owner.
				prefixOrRole = prefix + ( (( haxe.lang.Runtime.toInt(haxe.lang.StringExt.charCodeAt(prefix, (prefix.length() - 1)))  >= 97 &&  haxe.lang.Runtime.toInt(haxe.lang.StringExt.charCodeAt(role, 0))  <= 90 )) ? ( haxe.lang.StringExt.charAt(role, 0).toUpperCase() + haxe.lang.StringExt.substring(role, 1, null) ) : ( "_" + role ) );
			}
			
		}
		else
		{
			// The relation name is added only when the key column does not already contain it
			// (case-insensitive) and is shorter than 5 characters. So id to Person gives idPerson
			// and code to Country gives codeCountry, while person_id and number stay as they are.
			if (haxe.lang.StringExt.indexOf(prefix.toLowerCase(), defaultRole.toLowerCase(), null) == - 1 && prefix.length() < 5)
			{
				prefixOrRole = prefix + ( (( haxe.lang.Runtime.toInt(haxe.lang.StringExt.charCodeAt(prefix, (prefix.length() - 1)))  >= 97 &&  haxe.lang.Runtime.toInt(haxe.lang.StringExt.charCodeAt(defaultRole, 0))  <= 90 )) ? ( haxe.lang.StringExt.charAt(defaultRole, 0).toUpperCase() + haxe.lang.StringExt.substring(defaultRole, 1, null) ) : ( "_" + defaultRole ) );
			}
			else
			{
				prefixOrRole = prefix;
			}
			
		}
		
		java.lang.String ret = prefixOrRole;
		haxe.root.Array<java.lang.String> current = null;
		{
			haxe.root.Array<model.Field> fields = relation.fields;
			// The names are read now, so they include the columns that addForeignKey added earlier
			// in the same call.
			current = haxe.root.Array.alloc(fields.length);
			{
				int i = 0;
				int length = fields.length;
				while (i < length)
				{
					int index = i++;
					current.__set(index, ((model.Field) (fields.__get(index)) ).name);
				}
			}
			
		}
		
		// append a number until the name is unique in the relation
		int counter = 0;
		// The suffix always goes on the base name and never stacks: if idPerson and idPerson1
		// already exist, the counter reaches 2 and the result is idPerson2.
		while (current.indexOf(ret, ((java.lang.Object) (null) )) != - 1)
		{
			++ counter;
			ret = prefixOrRole + haxe.root.Std.string(counter);
		}
		
		return ret;
	}
	
	
	/**
	 * For supersets whose subset option is SUBSET_OPT_PARENT, folds every subset relation into the
	 * superset relation and then deletes the subset relations. A subsetCode that is not empty
	 * first adds an INT column with that name to the parent, so it comes before any columns copied
	 * from the children.
	 */
	public static   void subsetsToParent(model.Diagram diagram, model.MLD mld)
	{
		haxe.ds._StringMap.StringMapValueIterator<java.lang.Object> iterator = ((haxe.ds._StringMap.StringMapValueIterator) (new haxe.ds._StringMap.StringMapValueIterator(diagram.sets)) );
		while (haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.callField(iterator, "hasNext", ((java.lang.Object[]) (null) ))))
		{
			model.Set s = ((model.Set) (haxe.lang.Runtime.callField(iterator, "next", ((java.lang.Object[]) (null) ))) );
			if (s.subsetOption == ((model.Set.SUBSET_OPT_PARENT)))
			{
				model.Relation parent = ((model.Relation) (mld.relations.get(s.dbName)) );
				if (! (haxe.lang.Runtime.valEq(s.subsetCode, "")) )
				{
					parent.fields.push(new model.Field(s.subsetCode, "INT", null, null));
				}
				
				{
					int i = 0;
					haxe.root.Array<model.Set> subsets = s.subsets;
					while (i < subsets.length)
					{
						model.Set subset = ((model.Set) (subsets.__get(i)) );
						++ i;
						model.Relation child = ((model.Relation) (mld.relations.get(subset.dbName)) );
						// merge the child into the parent and redirect references to it
						haxe.root.Lambda.iter(child.fields, new DiagramToMLD_subsetsToParent_194__Fun(parent));
						// Entries pointing at the parent itself are not copied, so the merge
						// creates no self-reference.
						haxe.root.Lambda.iter(child.foreignKeys, new DiagramToMLD_subsetsToParent_196__Fun(parent));
						// Every relation is visited, including the parent and the child, while the
						// child is still present, so every entry naming the child is moved to the
						// parent.
						haxe.root.Lambda.iter(mld.relations, new DiagramToMLD_subsetsToParent_198__Fun(parent, child));
						// The child is removed under its own name, while it was looked up by the
						// subset's dbName.
						mld.relations.remove(child.name);
					}
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * For supersets with option SUBSET_OPT_CHILDREN, copies the superset's non-key columns and all
	 * of its foreign keys into each subset relation. This happens only when no relation outside
	 * the subsets references the superset, and either there is one subset or the upper-cased
	 * subsetType is X, XT, TX or P. In every case except type X with several subsets, each child's
	 * foreign keys to the superset go to a further callback and the superset relation is removed;
	 * under X it is kept. Every set is visited, even one with no subsets.
	 */
	public static   void supersetToChildren(model.Diagram diagram, model.MLD mld)
	{
		haxe.ds._StringMap.StringMapValueIterator<java.lang.Object> iterator = ((haxe.ds._StringMap.StringMapValueIterator) (new haxe.ds._StringMap.StringMapValueIterator(diagram.sets)) );
		while (haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.callField(iterator, "hasNext", ((java.lang.Object[]) (null) ))))
		{
			model.Set s = ((model.Set) (haxe.lang.Runtime.callField(iterator, "next", ((java.lang.Object[]) (null) ))) );
			model.Relation parent = ((model.Relation) (mld.relations.get(s.dbName)) );
			haxe.root.Array<java.lang.String> names = new haxe.root.Array<java.lang.String>(new java.lang.String[]{});
			java.lang.Object subsetIterator = ((java.lang.Object) (haxe.lang.Runtime.callField(s.subsets, "iterator", ((java.lang.Object[]) (null) ))) );
			while (haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.callField(subsetIterator, "hasNext", null)))
			{
				model.Set subset = ((model.Set) (haxe.lang.Runtime.callField(subsetIterator, "next", null)) );
				names.push(subset.dbName);
			}
			
			java.lang.String subsetType = s.subsetType.toUpperCase();
			// relations other than the subsets that still reference the superset
			int refCount = haxe.root.Lambda.count(mld.relations, new DiagramToMLD_supersetToChildren_210__Fun(names, parent));
			if (s.subsetOption == ((model.Set.SUBSET_OPT_CHILDREN)) && refCount == 0 && (s.subsets.length == 1 || haxe.lang.Runtime.valEq(subsetType, "X") || haxe.lang.Runtime.valEq(subsetType, "XT") || haxe.lang.Runtime.valEq(subsetType, "TX") || haxe.lang.Runtime.valEq(subsetType, "P")))
			{
				model.Relation child = null;
				{
					int i = 0;
					haxe.root.Array<model.Set> subsets = s.subsets;
					while (i < subsets.length)
					{
						model.Set subset = ((model.Set) (subsets.__get(i)) );
						++ i;
						child = ((model.Relation) (mld.relations.get(subset.dbName)) );
						// Insertion starts at the first column, and every parent field advances
						// the position, key or not, so the parent's key columns, which come first
						// in the child, are passed over. With child key [id], child fields
						// [id, c1] and parent fields [id, p1, p2] with key [id], the result is
						// [id, p1, p2, c1].
						int counter = 0;
						{
							int j = 0;
							haxe.root.Array<model.Field> parentFields = parent.fields;
							while (j < parentFields.length)
							{
								model.Field field = ((model.Field) (parentFields.__get(j)) );
								++ j;
								if (parent.key.indexOf(field.name, ((java.lang.Object) (null) )) == - 1)
								{
									// The same Field object is put into every child rather than a
									// copy, so a later change to it shows in all of them.
									child.fields.insert(counter, field);
								}
								
								++ counter;
							}
						}
						
						// The parent's foreign-key entries are added to each child by reference
						// and are shared among all of them.
						haxe.root.Lambda.iter(parent.foreignKeys, new DiagramToMLD_supersetToChildren_224__Fun(child));
						if (s.subsets.length == 1 || haxe.lang.Runtime.valEq(subsetType, "XT") || haxe.lang.Runtime.valEq(subsetType, "TX") || haxe.lang.Runtime.valEq(subsetType, "P"))
						{
							haxe.root.Array<java.lang.Object> supersetFKs = new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{});
							haxe.root.Lambda.iter(child.foreignKeys, new DiagramToMLD_supersetToChildren_227__Fun(supersetFKs, parent));
							haxe.root.Lambda.iter(supersetFKs, new DiagramToMLD_supersetToChildren_228__Fun(child));
						}
						
					}
				}
				
				if (s.subsets.length == 1 || haxe.lang.Runtime.valEq(subsetType, "XT") || haxe.lang.Runtime.valEq(subsetType, "TX") || haxe.lang.Runtime.valEq(subsetType, "P"))
				{
					mld.relations.remove(parent.name);
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * Copies the grid size, and each set's row and column, onto the matching relation, then
	 * removes empty rows and columns and renumbers the rest. rowCount and colCount first hold how
	 * many set-backed relations sit in each row or column. They are then overwritten so that each
	 * used index maps to its compacted index.
	 */
	public static   void copyLayout(model.Diagram diagram, model.MLD mld)
	{
		mld.height = diagram.height;
		mld.width = diagram.width;
		haxe.root.Array<java.lang.Object> rowCount = new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{});
		{
			int i = 0;
			int max = mld.height;
			while (i < max)
			{
				i++;
				rowCount.push(0);
			}
		}
		
		haxe.root.Array<java.lang.Object> colCount = new haxe.root.Array<java.lang.Object>(new java.lang.Object[]{});
		{
			int i = 0;
			int max = mld.width;
			while (i < max)
			{
				i++;
				colCount.push(0);
			}
		}
		
		// Only sets whose relation still exists are counted, so a row or column occupied only by
		// merged or removed relations becomes empty and is dropped.
		java.lang.Object setIterator = diagram.iterator();
		while (haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.callField(setIterator, "hasNext", null)))
		{
			model.Set set = ((model.Set) (haxe.lang.Runtime.callField(setIterator, "next", null)) );
			model.Relation relation = ((model.Relation) (mld.relations.get(set.dbName)) );
			if (relation != null)
			{
				relation.row = set.row;
				relation.col = set.col;
				int row = relation.row;
				int rowTotal = haxe.lang.Runtime.toInt(rowCount.__get(row));
				rowCount.__set(row, ( (rowTotal + 1) ));
				int col = relation.col;
				int colTotal = haxe.lang.Runtime.toInt(colCount.__get(col));
				colCount.__set(col, ( (colTotal + 1) ));
			}
			
		}
		
		// map each used row to its index once empty rows are dropped
		int removedRows = 0;
		{
			int i = 0;
			int length = rowCount.length;
			while (i < length)
			{
				int row = i++;
				if (haxe.lang.Runtime.toInt(rowCount.__get(row)) == 0)
				{
					++ removedRows;
				}
				else
				{
					rowCount.__set(row, ( ( row - removedRows ) ));
				}
				
			}
		}
		
		// Example: counts [2, 0, 1] become [0, 0, 1] and height 3 becomes 2; an empty row's entry
		// stays 0 because its count was 0.
		mld.height -= removedRows;
		// same for columns
		int removedCols = 0;
		{
			int i = 0;
			int length = colCount.length;
			while (i < length)
			{
				int col = i++;
				if (haxe.lang.Runtime.toInt(colCount.__get(col)) == 0)
				{
					++ removedCols;
				}
				else
				{
					colCount.__set(col, ( ( col - removedCols ) ));
				}
				
			}
		}
		
		mld.width -= removedCols;
		// Every relation left in mld is remapped, including relations built from associations,
		// whose row and col were not set in this method.
		haxe.ds._StringMap.StringMapValueIterator<java.lang.Object> iterator = ((haxe.ds._StringMap.StringMapValueIterator) (new haxe.ds._StringMap.StringMapValueIterator(mld.relations)) );
		while (haxe.lang.Runtime.toBool((java.lang.Boolean) haxe.lang.Runtime.callField(iterator, "hasNext", ((java.lang.Object[]) (null) ))))
		{
			model.Relation rel = ((model.Relation) (haxe.lang.Runtime.callField(iterator, "next", ((java.lang.Object[]) (null) ))) );
			rel.row = haxe.lang.Runtime.toInt(rowCount.__get(rel.row));
			rel.col = haxe.lang.Runtime.toInt(colCount.__get(rel.col));
		}
		
	}
	
	
}
