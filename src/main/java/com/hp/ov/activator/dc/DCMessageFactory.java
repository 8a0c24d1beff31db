package com.hp.ov.activator.dc;

import com.hp.ov.activator.dc.taskActions.DCCheckSumAction;
import com.hp.ov.activator.dc.taskActions.DCComponentAction;
import com.hp.ov.activator.dc.taskActions.DCDataFileAction;
import com.hp.ov.activator.dc.taskActions.DCDefaultAction;
import com.hp.ov.activator.dc.taskActions.DCDirAction;
import com.hp.ov.activator.dc.taskActions.DCFileFilterAction;
import com.hp.ov.activator.dc.taskActions.DCFromClassAction;
import com.hp.ov.activator.dc.taskActions.DCJavaVersionAction;
import com.hp.ov.activator.dc.taskActions.DCMessageAction;
import com.hp.ov.activator.dc.taskActions.DCRuntimePlatformAction;
import com.hp.ov.activator.dc.taskActions.DCStatusAction;
import com.hp.ov.activator.dc.taskActions.DCVersionAction;

import java.util.HashMap;

/**
 * Singleton message factory. Each message is identified with two parts,
 * composite of:
 * <ul>
 * <li>owner type number;</li>
 * <li>message id.</li>
 * </ul>
 * 
 * The owner type number is chosen at creation time, according with the kind
 * of the message owner. The message id is a counter kept per owner class.
 * 
 * The implementation is based on an hash map where are stored instances counters of each
 * owner class. This counters are used to generate a new id to each
 * message. Its logic is:
 * 
 * <ul>
 * <li>at the factory init it starts from 1;</li>
 * <li>is always incremented, even if its instance is deleted.</li>
 * </ul>
 */
public class DCMessageFactory {
	
    // map for owner and messages count
	private HashMap msgIds = null;

	/**
	 * Private constructor of the singleton.
	 */
	private DCMessageFactory() {
		msgIds = new HashMap();
	}

	private static DCMessageFactory instance = null;

	/**
	 * Singleton implementation.
	 * 
	 * @return the unique instance of this factory - it will allways assume 1 on
	 *         first message id.
	 */
	public static DCMessageFactory getInstance() {
		// Counters live as long as this singleton, so numbering spans every task run in the same
		// JVM.
		if (instance == null) {
			instance = new DCMessageFactory();
		}
		return instance;
	}

	/**
	 * Message creation.
	 * 
	 * @param owner
	 *            The instance owner.
	 * @param type
	 *            The message type (error or warning as stated).
	 * @param value
	 *            The message text value.
	 * @return the created DCMessageAction instace.
	 */
	public DCMessageAction createMessage(Object owner, String type, String value) {

		// The counter is keyed by the exact runtime class, so a subclass gets its own count even
		// when it shares a type number below.
		String className = owner.getClass().getName();

		// class information
		Integer ownerId = (Integer) msgIds.get(className);

		// at message creation procedure of a particular owner class there's no
		// such an instance
		if (ownerId == null) {
			// The first message of a class gets counter 1.
			ownerId = new Integer(1);
		}
		int id;

		// The checks run top to bottom and the first match wins. A subclass of a listed type gets
		// that type's number, and anything else, such as DCTask, gets 14.
		if (owner instanceof DCContext) {
			id = 1;
		} else if (owner instanceof DCCheckSumAction) {
			id = 2;
		} else if (owner instanceof DCComponentAction) {
			id = 3;
		} else if (owner instanceof DCDataFileAction) {
			id = 4;
		} else if (owner instanceof DCDefaultAction) {
			id = 5;
		} else if (owner instanceof DCDirAction) {
			id = 6;
		} else if (owner instanceof DCFileFilterAction) {
			id = 7;
		} else if (owner instanceof DCFromClassAction) {
			id = 8;
		} else if (owner instanceof DCJavaVersionAction) {
			id = 9;
		} else if (owner instanceof DCMessageAction) {
			id = 10;
		} else if (owner instanceof DCRuntimePlatformAction) {
			id = 11;
		} else if (owner instanceof DCStatusAction) {
			id = 12;
		} else if (owner instanceof DCVersionAction) {
			id = 13;
		} else {
			id = 14;
		}

		// store the next id for this owner class
		msgIds.put(className, new Integer(ownerId.intValue() + 1));

		DCMessageAction message = createDCMessage(id, ownerId.intValue(), type, value);

		return message;
	}

	private DCMessageAction createDCMessage(int id, int ownerId, String type, String value) {

		String idString = msgID(id, ownerId);

			return new DCMessageAction(idString, type, value);
	}

	private String msgID(int id, int ownerId) {
		// The format is "<type>-<counter>", e.g. the third message from a DCDirAction is "6-3".
		return new StringBuffer().append(String.valueOf(id)).append("-").append(String.valueOf(ownerId)).toString();
	}

}
