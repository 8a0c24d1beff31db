/*
 * Packs a parameter name, value and calling-task parameter name into one string joined by "#:#",
 * and splits such strings apart. buildparamName writes name#:#value with an optional
 * #:#callingTask. getParamName returns the first part. getParamValue returns the last part, but
 * only when there are at least two separators. getCTparamName returns the middle part, or the
 * second part when there is one separator.
 */
package com.hp.ov.activator.util;

public class ServiceParams {
	static String sep = "#:#";
	
	/**
	 * Falls back to the whole input when getCTparamName finds no separator.
	 */
	public static String getCallingTaskParamName(String paramName) {
		if (getCTparamName(paramName) == null) {
			return paramName;
		} else {
			return getCTparamName(paramName);
		}
	}
   
	/**
	 * "a#:#b#:#c" gives "c", while "a#:#b" gives null because its first and last separators
	 * coincide.
	 */
	public static String getParamValue(String paramName) {
		if (paramName.lastIndexOf(sep) == -1 || paramName.lastIndexOf(sep) == paramName.indexOf(sep)) {
				return null;
	    }
		
		return paramName.substring(paramName.lastIndexOf(sep) + sep.length(), paramName.length());		
	}
	
	public static String getParamName(String paramName) {
	  	if (paramName.indexOf(sep,0) == -1) {
	  		return paramName;
	  	} else {
	  		return paramName.substring(0, paramName.indexOf(sep));
	  	}
	}
	
	/**
	 * "a#:#b#:#c" gives "b", "a#:#b" gives "b" and "a" gives null.
	 */
	public static String getCTparamName(String paramName) {
	  	int first = paramName.indexOf(sep,0);
	  	if (first == -1) {
	  		return null;
	  	} else {
	  		int second = paramName.lastIndexOf(sep);
	  		if (first == second) {
	  			return paramName.substring(first + sep.length(), paramName.length());
	  		} else {
	  	  		return paramName.substring(first + sep.length(), 
	  	  								   second);	  			
	  		}
	  	}
	}
	
    /**
     * A null or blank value is replaced by the name, so ("x", " ", "ct") gives "x#:#x#:#ct"; value
     * and calling name are trimmed, the name is not.
     */
    public static String buildparamName(String name, String value, String callingTaskParmName) {
    	
        StringBuffer buf = new StringBuffer(64);
    	if (name == null) {//return a null if name was null
    		return null;
    	}
    	
		buf.append(name);
            
    	// insert name if the value is null, empty or whitespace
        if(value == null) {
			buf.append(sep).append(name);
		} else if(value.trim().length() == 0) {
			buf.append(sep).append(name);
        } else {
        	buf.append(sep).append(value.trim());
        }

        if (callingTaskParmName != null && callingTaskParmName.trim().length() != 0) {
        	buf.append(sep).append(callingTaskParmName.trim());
        }
        return buf.toString();	
    }    
}
