package com.hp.ov.activator.dc;

import java.util.Vector;

/**
 * Base class for all consecutive task processing handlers.
 * A task file can contain multiple contexts, so there will be multiple contexts in the provided task file (usually a default.task.xml).
 * Also, each context can contain multiple internal task action handlers.
 * This class provides the base common implementation for these kinds of multiple internal tasks.
 *
 */
public abstract class DCCompositeTaskAction extends DCTaskAction {

    // list of "internal" task action handlers
    protected Vector subActions = new Vector();

    /**
     * Add a new task action handler (in strict order from task).
     *
     * @param dctaction handler instance to append
     */
    public final void addSubAction(DCTaskAction dctaction) {
        // Insertion order is execution order: subclasses walk subActions by index, so actions run
        // and write XML in the order they were added.
        subActions.add(dctaction);
    }

    /**
     * @return list of internal actions of current task action handler (in strict order from task).
     */
    public final Vector getSubActions() {
        // Returns the live list, not a copy, so changes made through it affect later execution.
        return subActions;
    }

}
