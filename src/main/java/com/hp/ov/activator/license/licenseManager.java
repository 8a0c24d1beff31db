/*
 * Wraps an AutopassJ instance built from etc and var directory paths and exposes it through one
 * shared manager. init queries the license set, first strictly and then leniently on failure. It
 * records whether an instant-on license is in effect, with its days and expiry; the day-warning
 * methods re-run init on every call. printLicenseInfo and checkRuntimeLicense query the set
 * directly, and updateLicense installs an instant-on license and can show the AutopassJ window.
 * main prints status when its first argument is "0" and otherwise runs an update, which is silent
 * for "1".
 */
package com.hp.ov.activator.license;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.AutopassJUI;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.ui.UIManager;
import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

public final class licenseManager
{

    /** autopassJ Properties */
    private Properties autopassJProperties = null;

    /** autopassJ object */
    private AutopassJ autopassJ = null;

    /** autopassJUI object */
    private AutopassJUI autopassJUI = null;

    /** The file violate report document file name */
    private static final String pdfName = "F7wSsMmyZ.txt";

    /** true for running with instant on license */
    private boolean runningWithInstantOn;

    private static licenseManager licMgrInstance;

    /** The number of instant on license days remaining */
    private int ioDaysRemaining;
    
    /** The instant on expiration date */
    private Date expirationDate;
    
    /** The full pathname to the directory containing the config file **/
    private static String installPath;
    /** The full pathname to the directory containing the data file **/
    private static String installPathData;
    /** The full pathname of the AutopassJ violate report document **/
    private static String pdfPath;



    /**
     * Constructs and initializes the autopassJ object corresponding to LicenseManager.
     *
     * @throws  licenseException
     */
    private licenseManager(String etcPath, String varPath) throws licenseException
    {
    	// Example: etcPath "/a/etc" and varPath "/a/var" give the data dir "/a/var/run" and the
    	// license file "/a/etc/config/license.txt".
    	installPath = etcPath + File.separator + "config";
    	installPathData = varPath + File.separator + "run";
        pdfPath = installPath + File.separator + pdfName;
    	String licenseFilePath = installPath + File.separator + "license.txt";

    	autopassJProperties = new Properties();

    	autopassJProperties.setProperty("autopassj.data.dir", installPathData);
    	autopassJProperties.setProperty("autopassj.license.file", licenseFilePath);
    	autopassJProperties.setProperty("autopassj.pd.file.path", pdfPath);

    	try {
    		// If construction fails, the error is printed and autopassJ stays null; the
    		// constructor itself does not throw.
    		autopassJ = new AutopassJ(autopassJProperties);
    	} catch (AutopassJException e) {
    		AutopassJ.exitAutoPass();
    		System.out.println("AutoPass exception: " + e.getAutopassJErrorDetails().getCustomMessage());
    	}
    }



    /**
     * Returns an instance of the license manager.
     *
     * @param   etcPath The full pathname of the etc directory.
     * @param   varPath The full pathname of the var directory.
     *
     * @return  a licenseManager instance
     *
     * @throws  licenseException
     */
    public static final synchronized licenseManager getInstance(String etcPath, String varPath)
        throws licenseException
    {

        // Only the first call's paths are used; later arguments are ignored once the instance
        // exists.
        if(licMgrInstance == null) {
            licMgrInstance = new licenseManager(etcPath, varPath);
        }
        return licMgrInstance;
    }

    private final void init()
        throws licenseException
    {
        Lock licenseLock = new Lock();

        ArrayList al;

        try {
            al = autopassJ.reportLicenseSet(licenseLock, false);
            Iterator i = al.iterator();
            boolean permanentPresent = false;

            while (i.hasNext()){
                License l = (License) i.next();
                // Each license overwrites the flag, so unless a permanent license exists the last
                // license listed decides. Days and expiry come from the last instant-on license
                // seen.
                runningWithInstantOn = l.getPasswordType() == 0;

                // Type 1 is what printLicenseInfo labels Permanent; its presence clears the
                // instant-on flag after the loop.
                if(l.getPasswordType() == 1 ) {
                    permanentPresent = true;
                }

                if (runningWithInstantOn) {
                    ioDaysRemaining = l.getIODaysRemaining();
                    // The expiry is treated as seconds and scaled to the milliseconds Date
                    // expects, e.g. 86400 becomes 86400000.
                    expirationDate=new Date(l.getExtExpiryDate() * 1000L);
                }
            }
            if (permanentPresent) {
                runningWithInstantOn = false;
       }
       } catch (AutopassJException e) {
           // the run time license check failed. try lax check to see if IO License is installed
           try {
               // Lenient query, used only to detect an expired instant-on license. A
               // licenseException thrown inside is not an AutopassJException, so it escapes the
               // inner catch in place of the generic failure below. Only negative days count as
               // expired; 0 does not.
               al = autopassJ.reportLicenseSet(licenseLock, true);
               Iterator i = al.iterator();

               while (i.hasNext()){
                   License l = (License) i.next();
                   if (l.getPasswordType() == 0) {
                       ioDaysRemaining = l.getIODaysRemaining();
                       expirationDate=new Date((long)l.getExtExpiryDate() * 1000L);
                       if (l.getIODaysRemaining() < 0) {
                           // throw a license expired message here
                           String msgTxt =  MsgHandler.getString("307", "Your instant on license has expired. Please contact HP Support.");
                           throw new licenseException(msgTxt);
                       }
                   }
               }
           } catch (AutopassJException e2) {
               // throw the original error
           }

           // Reached when the lenient query finds no expired license or fails itself; the message
           // carries the strict query's error.
           String msgTxt = MsgHandler.getString("113", "Get License status failed: {0}");
           String msg = MessageFormat.format(msgTxt, new Object[] {
               e.getAutopassJErrorDetails().getCustomMessage()
           });
           throw new licenseException(msg);
       }

    }



    public final boolean usingInstantOnLicense()
    {
        return runningWithInstantOn;
    }

    public final String print30DayWarning() throws licenseException
    {
        return checkForWarning(30);
    }
    public final String print60DayWarning() throws licenseException
    {
        return checkForWarning(60);
    }
    public final String print90DayWarning() throws licenseException
    {
        return checkForWarning(90);
    }
    public final String print120DayWarning() throws licenseException
    {
        return checkForWarning(120);
    }



    private final String checkForWarning(int amount)
        throws licenseException
    {
        String s = null;
        String days;
        init();
        // Example with amount 30: 25 days yields "Instant on license will expire in 25 days."; 31
        // days, 0 days or no instant-on license yield null.
        if (runningWithInstantOn && 0 < ioDaysRemaining && ioDaysRemaining <= amount) {
            days = Integer.toString(ioDaysRemaining);
            String temp = MsgHandler.getString("11", "Instant on license will expire in {0} days.");
            s = MessageFormat.format(temp , new Object[] { days });
        }

        return s;
    }



    public final String printLicenseInfo()
    {
        StringBuffer sb = new StringBuffer();
        Lock licenseLock = new Lock();

        try {
            // If this call throws, nothing has been appended and an empty string is returned.
            ArrayList al = autopassJ.reportLicenseSet(licenseLock, false);
            Iterator i = al.iterator();

            while (i.hasNext()){
                License l = (License) i.next();
                sb.append(MsgHandler.getString("1", "License Type: "));
                // Codes: 0 instant-on (also printing the expiry in the default locale's medium
                // date style and the days left), 1 permanent, 2 temporary, 3 evaluation, and any
                // other value undefined.
                switch (l.getPasswordType()){
                case 0:
                    sb.append(MsgHandler.getString("4", "Instant On")).append("\n");
                    sb.append(MsgHandler.getString("6", "Expiration Date: ")).append(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date((long)l.getExtExpiryDate() * 1000L))).append("\n");
                    sb.append(MsgHandler.getString("7", "Days Remaining: ")).append(l.getIODaysRemaining()).append("\n");
                    break;
                case 1 :
                    sb.append(MsgHandler.getString("2", "Permanent")).append("\n");
                    break;
                case 2 :
                    sb.append(MsgHandler.getString("3", "Temporary")).append("\n");
                    break;
                case 3 :
                    sb.append(MsgHandler.getString("5", "Evaluation")).append("\n");
                    break;
                default :
                    sb.append(MsgHandler.getString("114", "Undefined license type!")).append("\n");
                }
            }
        } catch (AutopassJException e) {
            // license report failed; return what was collected
        }

        return sb.toString();
    }



    public final void checkRuntimeLicense()
        throws licenseException
    {
        Lock licenseLock = new Lock();

        try
        {
            // The returned set is discarded; only success of the strict query matters, and its
            // failure becomes message 115.
            autopassJ.reportLicenseSet(licenseLock, false);
        }
        catch (AutopassJException e)
        {
            String msgTxt =  MsgHandler.getString("115", "License check failed. {0}");
            String msg = MessageFormat.format(msgTxt, new Object[] {
                   e.getAutopassJErrorDetails().getCustomMessage()
                    });
            throw new licenseException(msg);
        }
    }



    public final void updateLicense(boolean silent) {

        try {
            // Installs the instant-on license before any UI; in silent mode the method returns
            // right after.
            autopassJ.installInstantOnLicense();
            if(!silent) {
                autopassJUI = new AutopassJUI(autopassJ);

                autopassJUI.UIManager();
                UIManager.getDisplayFrame().addWindowListener(new TrackAutopassUIClosing());

                // Waits on a local object that nothing notifies, so the thread blocks until the
                // window listener exits the process when the AutopassJ window closes.
                Object o = new Object();
                synchronized (o) {
                    o.wait();
                 }
            }
        } catch (AutopassJException e)
        {
            String msgTxt =  MsgHandler.getString("116", "Update license failed: {0}");
            String msg = MessageFormat.format(msgTxt, new Object[] {
                    e.getAutopassJErrorDetails().getCustomMessage()
                     });
            System.out.println(msg);
        } catch (Exception e) {
            System.out.println("EXCEPTION" + e.getMessage());
        }
    }



    public static void main(String args[])
    {
        try
        {
            licenseManager mgr = getInstance(System.getProperty("MWFM_ETC"), System.getProperty("MWFM_VAR"));
            // print IO days or license info - depending on second argument
            if(args.length > 0 && args[0].equals("0") ) {
                // init runs before either output; a licenseException from it skips the output and
                // ends with message 117 and exit code 1.
                licMgrInstance.init();
                if(args.length > 1 && args[1].equals("-ioDays")) {
                    // Prints e.g. "true:45" for an instant-on license with 45 days, or "false:-"
                    // otherwise.
                    System.out.println( getIODays(mgr));
                    System.exit(0);
                } else {
                    System.out.println( getLicenseInfo(mgr));
                    System.exit(0);
                }
            }

            // update license
            boolean silentMode = false;
            // Reached for any first argument other than "0", or none; only "1" makes the update
            // silent.
            if(args.length > 0 && args[0].equals("1")) {
                silentMode = true;
            }
            try {
                mgr.updateLicense(silentMode);
                // In interactive mode this exit is not normally reached, because updateLicense
                // blocks until the window listener exits.
                System.exit(0);
            } catch (Throwable t) {
                System.exit(1);
            }
        }
        catch(licenseException le)
        {
            System.out.println(MessageFormat.format(MsgHandler.getString("117", "licenseManager: {0}"), new Object[] {
                le.getMessage()
            }));
        }
        System.exit(1);
    }



    /**
     * Registered by updateLicense; only windowClosed acts, exiting with status 0 to end the
     * blocked update.
     */
    public class TrackAutopassUIClosing  implements WindowListener
    {
        public void windowOpened(WindowEvent e) { }
        public void windowClosing(WindowEvent e) { }
        public void windowClosed(WindowEvent e) {System.exit(0); }
        public void windowIconified(WindowEvent e) { }
        public void windowDeiconified(WindowEvent e) { }
        public void windowActivated(WindowEvent e) { }
        public void windowDeactivated(WindowEvent e) { }
    }



    private static String getIODays(licenseManager mgr)
    throws licenseException
    {
        String s = mgr.runningWithInstantOn + ":"
                + (mgr.runningWithInstantOn ? Integer.valueOf(mgr.ioDaysRemaining) : "-");
        return s;
    }


    /**
     * Combines the static paths set by the constructor with printLicenseInfo; it does not run
     * init.
     */
    private static String getLicenseInfo(licenseManager mgr)
    throws licenseException {
        String pdfString = MessageFormat.format(MsgHandler.getString("118", "AutoPass PDF: {0}"), new Object[] {
                pdfPath
                });
        String installPathString = MessageFormat.format(MsgHandler.getString("119", "AutoPass InstallPath: {0}"),  new Object[]{
                installPath
        });

        return pdfString + "\n" + installPathString + "\n" + mgr.printLicenseInfo();
    }

    /**
     * Get the license info.
     * Use this method if no license check is required but you need to print out license info.
     *
     * @return the license info
     *
     */
    public static String getLicenseInfo(){
        String licenseInfo = null;
        try {
            // Reuses an existing manager, so the system-property paths apply only when none was
            // created yet; failures come back as message text.
            licenseManager mgr = getInstance(System.getProperty("MWFM_ETC"), System.getProperty("MWFM_VAR"));
            licenseInfo = getLicenseInfo(mgr);
        } catch (licenseException e) {
            licenseInfo = MessageFormat.format(MsgHandler.getString("120", "Error getting license info: {0}"), new Object[]{e.getMessage()});
        }
        return licenseInfo;
    }


}
