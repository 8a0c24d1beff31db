/*
 * Runs a license-check command found under the configured install directory and parses the one
 * line it prints into an error flag, error text, instant-on flag and remaining days. One shared
 * instance holds the result. getInstance is the entry point: it re-runs readLicenseInfo (which
 * resets the fields, runs the command and calls parseIODays) only after the one-minute window has
 * passed. After a failed check it allows a fresh check on the next call. The parsed line has the
 * "flag:days" shape that licenseManager's getIODays prints.
 */
package com.hp.ov.activator.license;

import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class licenseCache {

    // cache time is 1 minute
    private static final long CACHE_TIME_MILLIS = 1 * 60 * 1000;

    /**
     * Starts true and is reset to true before each check, so it is false only after parseIODays
     * reads a valid "true" or "false" answer.
     */
    private boolean licenseError = true;
    private String licenseErrorText = null;
    private boolean usingIOLicense = false;
    private int ioDaysRemaining = -1;

    private static licenseCache licCache = null;
    /**
     * The next getInstance call at a later time re-runs the check; -1 forces a check on the first
     * call.
     */
    private static long nextCheckMillis = -1;
    private static String activatorOpt = null;

    private void readLicenseInfo() {

        // initialise internal values
        usingIOLicense = false;
        licenseError = true;
        ioDaysRemaining = -1;
        licenseErrorText = null;

        String actual = "";
        String command;
        
        // Example: with activatorOpt "/opt/act" on a non-Windows host the command is
        // "/opt/act/bin/checkLicense -ioDays".
        if(isWindowsPlatform()){
        	command = activatorOpt+File.separatorChar+"bin"+File.separatorChar+"checkLicense.bat -ioDays";
        }else{
        	command = activatorOpt+File.separatorChar+"bin"+File.separatorChar+"checkLicense -ioDays";
        }
        
        BufferedReader r = null;
        BufferedReader err = null;
        try{
            Process p = Runtime.getRuntime().exec(command);

            r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            err = new BufferedReader(new InputStreamReader(p.getErrorStream()));

            // Only the first line of standard output is parsed; with no output this is null, and
            // parseIODays reports it as error 300.
            actual = r.readLine();
                         
            p.waitFor();

            // parse the returned result
            parseIODays(actual);       
        } catch (IOException e) { 
            // On failure parseIODays is skipped, so the reset values stay: the error flag is true
            // and the error text is null.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
        	try {
        		if(r != null) {
        			r.close();
        		}
			} catch (IOException e) {
			}
        	try {
        		if(err != null) {
        			err.close();
        		}
			} catch (IOException e) {
			}
        }
        
    }

    
    
    /**
     * Traced cases: "true:12" gives an instant-on license with 12 days and no error. "true:abc"
     * gives error 299. "false:-" clears the error without instant-on. A line without exactly one
     * colon, or with another first part, becomes the error text; "true:" also does, because split
     * drops the trailing empty string.
     */
    private void parseIODays(String actual) {
        if (actual == null || actual.equals("")) {
            // unknown state error...
            licenseError = true;
            licenseErrorText = MsgHandler.getString("300", "Error while performing license check");
        } else {
            
            String[] vals = actual.split(":");
            if (vals.length == 2) {
                
                if (vals[0].equalsIgnoreCase("true")) {
                    try {
                        ioDaysRemaining = Integer.parseInt(vals[1]);
                        usingIOLicense = true;
                        licenseError = false;
                    } catch (NumberFormatException nfe) {
                        // unknown error...
                        licenseError = true;
                        licenseErrorText = MsgHandler.getString("299", "Unable to parse remaining days in instant on license");
                    }
                }
                else if (vals[0].equalsIgnoreCase("false")) {
                    licenseError = false;
                    usingIOLicense = false;
                }
                else {
                    // Should contain an error message
                    licenseError = true;
                    licenseErrorText = actual;
                }
            }
            else {
                // unknown state/error
                licenseError = true;
                licenseErrorText = actual;
            }
        }
    }
    
    
    
	private boolean isWindowsPlatform() {
		String os = System.getProperty("os.name");
		if(os.substring(0,3).equals("Win")){
			return true;
		}
		return false;
	}

    


    public static synchronized licenseCache getInstance(String opt) {
        long now = System.currentTimeMillis();
        activatorOpt = opt;

        if (licCache == null) {
            licCache = new licenseCache();
            nextCheckMillis = -1;
        }

        // create a cache time (1 minute)
        // check if the time is up to obtain a new license check...

        if (now > nextCheckMillis) {
            licCache.readLicenseInfo();

            // on a license error check again on the next call
            if (licCache.isLicenseError()) {
                // Example: a failed check at t=5000 allows a recheck from t=5001. A success at
                // t=5000 is cached until a call after t=65000, because the comparison is strictly
                // greater.
                nextCheckMillis = now;
            } else {
                nextCheckMillis = now + CACHE_TIME_MILLIS;
            }
        }

        // other wise return the cache licence info....
        return licCache;
    }



    public boolean isLicenseError() {
        return licenseError;
    }



    public String getLicenseErrorText() {
        return licenseErrorText;
    }



    public boolean isUsingIOLicense() {
        return usingIOLicense;
    }



    public int getIoDaysRemaining() {
        return ioDaysRemaining;
    }
}
