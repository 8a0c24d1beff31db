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
		Integer messageId = (Integer) msgIds.get(className);

		// at message creation procedure of a particular owner class there's no
		// such an instance
		if (messageId == null) {
			// The first message of a class gets counter 1.
			messageId = new Integer(1);
		}
		int ownerType;

		// The checks run top to bottom and the first match wins. A subclass of a listed type gets
		// that type's number, and anything else, such as DCTask, gets 14.
		if (owner instanceof DCContext) {
			ownerType = 1;
		} else if (owner instanceof DCCheckSumAction) {
			ownerType = 2;
		} else if (owner instanceof DCComponentAction) {
			ownerType = 3;
		} else if (owner instanceof DCDataFileAction) {
			ownerType = 4;
		} else if (owner instanceof DCDefaultAction) {
			ownerType = 5;
		} else if (owner instanceof DCDirAction) {
			ownerType = 6;
		} else if (owner instanceof DCFileFilterAction) {
			ownerType = 7;
		} else if (owner instanceof DCFromClassAction) {
			ownerType = 8;
		} else if (owner instanceof DCJavaVersionAction) {
			ownerType = 9;
		} else if (owner instanceof DCMessageAction) {
			ownerType = 10;
		} else if (owner instanceof DCRuntimePlatformAction) {
			ownerType = 11;
		} else if (owner instanceof DCStatusAction) {
			ownerType = 12;
		} else if (owner instanceof DCVersionAction) {
			ownerType = 13;
		} else {
			ownerType = 14;
		}

		// store the next id for this owner class
		msgIds.put(className, new Integer(messageId.intValue() + 1));

		return createDCMessage(ownerType, messageId.intValue(), type, value);
	}

	private DCMessageAction createDCMessage(int ownerType, int messageId, String type, String value) {

		String idString = msgID(ownerType, messageId);

			return new DCMessageAction(idString, type, value);
	}

	private String msgID(int ownerType, int messageId) {
		// The format is "<type>-<counter>", e.g. the third message from a DCDirAction is "6-3".
		return new StringBuffer().append(String.valueOf(ownerType)).append("-").append(String.valueOf(messageId)).toString();
	}

}
