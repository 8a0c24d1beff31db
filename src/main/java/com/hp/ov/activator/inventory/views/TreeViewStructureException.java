package com.hp.ov.activator.inventory.views;

/**
 * This is a generic structure exception.
 */
public class TreeViewStructureException extends Exception{
    
    /**
     * Constructor.
     * @param msg The message.
     */
    public TreeViewStructureException(String msg) {
        // Carries only a message; no cause is attached.
        super(msg);
    }

}
