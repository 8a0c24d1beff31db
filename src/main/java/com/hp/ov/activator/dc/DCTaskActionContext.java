/*
 * Carries a context name plus a mutable key/value map that actions share during one context run;
 * getMap exposes that same map, so writes through it are seen by get.
 */
package com.hp.ov.activator.dc;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is an HashMap wrapper for passing parameters to default actions.
 */
public class DCTaskActionContext {

	private String contextName;
	private HashMap map = new HashMap();


	public DCTaskActionContext( String contextName )
	{
		this.contextName = contextName;
	}


	public boolean isEmpty()
	{
		return map.isEmpty();
	}


	public Object put( Object key, Object value )
	{
		return map.put( key, value );
	}


	public Object get( Object key )
	{
		return map.get(key);
	}


	public Object remove( Object key )
	{
		return map.remove(key);
	}


	public Iterator getKeySetIterator() {
		return map.keySet().iterator();
	}


	public String toString() {
		return map.toString();
	}


	public HashMap getMap()
	{
		return map;
	}


	public String getContextName() {
		return contextName;
	}


	/**
	 * The copy keeps only the name and starts with an empty map; no entries are carried over.
	 */
	public Object clone()
	{
		return new DCTaskActionContext( contextName );
	}

}
