package com.hp.ov.activator.util;

import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.util.HashMap;

/**
 * A read only map, typically used only wrap a HASHMAP.
 */


public class AttributeTable {
	
	private HashMap hash;
	
	/**
	 * Constructor. The HashMap will contain a list of string attribute namess to string attribute values.
	 * @param m
	 */
	
	public AttributeTable(HashMap m) {
		
		if (m == null)
			throw new IllegalArgumentException(MsgHandler.getString("144", "hash table cannot be null"));
		
		// The caller's map is kept as is, not copied, so later changes the caller makes to it show
		// through this table.
		hash = m; 
	}
	
	/**
	 * Get the specified attribute.
	 * @param attributeName The attribute name.
	 * @return The attribute value or null if there is no match.
	 */
	
	public String getAttribute(String attributeName) {
		// A value that is not a String makes this cast throw ClassCastException; an unknown name
		// gives null.
		return (String) hash.get(attributeName);
	}
	
	public boolean containsAttribute(String att) {
		return hash.containsKey(att);
	}
	
	public String[] getAttributeNames() {
		return (String[]) hash.keySet().toArray(new String[0]);
		
	}
	
	public String toString() {
		return hash.toString();
	}

}
