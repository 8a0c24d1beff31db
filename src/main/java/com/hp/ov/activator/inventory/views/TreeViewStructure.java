package com.hp.ov.activator.inventory.views;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * This class contains the structure of the TreeViews currently built or provided by the inventory
 * manager entries plugins.  
 */
public class TreeViewStructure implements Serializable{

    /**
     * Structure of every TreeView, looks like: 
     *   
     *               !
     *    TreeView 1 ! [{OP1, OP2, OP3}, {BR1, BR2, BR3}]
     *    TreeView 2 ! [{OP11, OP12 }, {}]
     *          .    !        .          
     */
    private Map tvStructure;

    /**
     * The stored searches (persisted) for each TreeView. The structure will be:
     * 
     *            !
     *   TV1      ! [SS1, SS2, SS3, ....]
     *   TV2      ! [SS11, SS12, ...]
     *    .       !   .
     */
    private Map storedSearches;
    
    /**
     * The stored filters (persisted) for each TreeView. The structure will be:
     * 
     *            !
     *   TV1      ! [SF1, SF2, SF3, ....]
     *   TV2      ! [SF11, SF12, ...]
     *    .       !   .
     */
    private Map storedFilters;
    
    
    /**
     * Constructor.
     * 
     * @param tvStructure The structure of the trees loaded or built.
     */
    public TreeViewStructure(Map tvStructure, Map storedSearches, Map storedFilters)
    {
        // The three maps are kept by reference, not copied, so later changes by the caller show
        // through every getter here.
        this.tvStructure = tvStructure;
        this.storedSearches = storedSearches;
        this.storedFilters = storedFilters;
    }


    /**
     * Gets the tree views identifiers
     * @return The treeviews names defined.
     */
    public Vector getTreeViews()
    {
        // A new Vector each call, so callers can change it without touching the map; order follows
        // the map's key order.
        return new Vector(tvStructure.keySet());
    }


    /**
     * Gets the operations defined for the TreeView passed as argument
     * @param treeViewName The treeview name.
     * @return The operations associated to the treeView.
     */
    public Vector getTreeViewOperations(String treeViewName)
    {
        // Each tvStructure value is a Vector with the operation HashSet at index 0 and the branch
        // HashSet at index 1. The name is trimmed before lookup, and a name with no entry ends in
        // a NullPointerException.
        Iterator it =((HashSet) ((Vector) tvStructure.get(treeViewName.trim())).get(0)).iterator();
        // Copied element by element, so the order is the HashSet's iteration order, not the order
        // of insertion.
        Vector ops = new Vector();
        while(it.hasNext())
        {
            ops.add(it.next());
        }
        return ops;
    }
    
    
    /**
     * Returns whether the inventory has any instance. 
     * @return true if there are instances in the repository. False otherwise.
     */
    public boolean hasInstances()
    {
        // A null map counts the same as an empty one: no instances.
        return (tvStructure != null && !tvStructure.isEmpty());
    }
    
    /**
     * Returns if there is any stored Search defined 
     */
    public boolean hasStoredSearches()
    {
        // Stays true until a tree view with a non-empty list is found; null lists are skipped.
        // Example: {TV1: [], TV2: [SS1]} gives true once TV2 is reached.
        boolean empty = true;
        Iterator it = storedSearches.keySet().iterator();
        if(it != null)
        {
            // The loop stops at the first non-empty list, so later entries are not read.
            while(it.hasNext() && empty)
            {
                String tvName = (String)it.next();
                List sses = (List)storedSearches.get(tvName);
                if(sses != null)
                    empty = sses.isEmpty();
            }
        }
        return !empty; 
    }
    
    /**
     * Returns if there is any stored Filter defined 
     */
    public boolean hasStoredFilters()
    {
        // Same rule as hasStoredSearches, applied to storedFilters.
        boolean empty = true;
        Iterator it = storedFilters.keySet().iterator();
        if(it != null)
        {
            while(it.hasNext() && empty)
            {
                String tvName = (String)it.next();
                List sfes = (List)storedFilters.get(tvName);
                if(sfes != null)
                    empty = sfes.isEmpty();
            }
        }
        return !empty;
    }
    
    /**
     * Return all the treeview names that has stored searches defined
     */
    protected Vector getViewNamesWithStoredSearches()
    {
        // Tree views whose list is null or empty are left out; order follows the map's key order.
        Vector res = new Vector();
        Iterator it = storedSearches.keySet().iterator();
        if(it != null)
        {
            while(it.hasNext())
            {
                String tvName = (String)it.next();
                List sses = (List)storedSearches.get(tvName);
                if(sses != null && !sses.isEmpty())
                    res.add(tvName);
            }
        }
        return res;
    }

    /**
     * Return all the treeview names that has stored filters defined
     */
    protected Vector getViewNamesWithStoredFilters()
    {
        // Same rule as getViewNamesWithStoredSearches, applied to storedFilters.
        Vector res = new Vector();
        Iterator it = storedFilters.keySet().iterator();
        if(it != null)
        {
            while(it.hasNext())
            {
                String tvName = (String)it.next();
                List sfes = (List)storedFilters.get(tvName);
                if(sfes != null && !sfes.isEmpty())
                    res.add(tvName);
            }
        }
        return res;
    }
    
    
    /**
     * Gets the stored searches names defined for a TreeView
     * @param treeViewName The TreeView name
     * @return An array of stored searches names. An empty array is returned whether 
     *         there isn't any stored search defined for the TreeView
     */
    public String[] getStoredSearchesNames(String treeViewName)
    { 
        List sses = (List)storedSearches.get(treeViewName); 
        if (sses == null) return new String[0];
        // The array is sized to the list, so toArray fills this array and no other is allocated.
        // An empty list gives a zero-length array.
        String[] names = new String[sses.size()];
        sses.toArray(names);
        return names; 
    }
    
    
    /**
     * Gets the stored filters names defined for a TreeView
     * @param treeViewName The TreeView name
     * @return An array of stored filters names. An empty array is returned whether 
     *         there isn't any stored filter defined for the TreeView
     */
    public String[] getStoredFiltersNames(String treeViewName)
    { 
        List sfes = (List)storedFilters.get(treeViewName); 
        if (sfes == null) return new String[0];
        String[] names = new String[sfes.size()];
        sfes.toArray(names);
        return names; 
    }
    


    /**
     * Gets the branchs defined for the TreeView passed as argument
     * @param treeViewName The treeview name.
     * @return The branchs associated to the treeView.
     */
    public Vector getTreeViewBranchs(String treeViewName)
    {
        // Same layout as getTreeViewOperations, reading index 1, the branch set.
        Iterator it =((HashSet) ((Vector) tvStructure.get(treeViewName.trim())).get(1)).iterator();
        Vector brs = new Vector();
        while(it.hasNext())
        {
            brs.add(it.next());
        }
        return brs;
    }


    /**
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        // Keys and set entries are cast to String. A non-String entry fails with
        // ClassCastException inside the loop.
        for(String name : (Set<String>)tvStructure.keySet())
        {
            Vector data = (Vector) tvStructure.get(name);
            HashSet operations = (HashSet) data.get(0);
            HashSet branches =(HashSet)data.get(1);

            buffer.append('\n');
            buffer.append("Tree view: " + name + '\n');

            // A null or empty set prints a single "None" line instead of a header.
            if((operations != null) && (operations.size()> 0))
            {
                buffer.append("   Operation types permitted:" + '\n');
                for(String operation: (Set<String>)operations)
                {
                    buffer.append("\t- " + operation + '\n');
                }
            }
            else
            {
                buffer.append("-- None operation type permitted for this tree view --" + '\n');
            }

            if((branches != null) && (branches.size()> 0))
            {
                buffer.append("   Branchs types permitted:" + '\n');
                for(String branch: (Set<String>)branches)
                {
                    buffer.append("\t- " + branch + '\n');
                }
            }
            else
            {
                buffer.append("-- None branch type permitted for this tree view --" + '\n');
            }

        }
        return buffer.toString();
    }
}
