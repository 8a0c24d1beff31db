package com.hp.ov.activator.jworkshop.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public abstract class DataTransferHandler extends TransferHandler {
    /**
     * Object as the representation class lets any object be carried by this flavor.
     */
    public final static Class TransferableType = Object.class;

    /**
     * The JVM-local MIME type hands the object over by reference, so drag and drop only works
     * inside the same JVM.
     */
    public final static String mimeType = DataFlavor.javaJVMLocalObjectMimeType + ";class=\""
            + TransferableType.getName() + "\"";

    String theName = "";

    DataFlavor theDataFlavor;

    String[] theDataCanImportList;

    public DataTransferHandler(String name, String[] dataCanImportList) {
        theName = name;
        // DataFlavor.equals ignores the presentable name. canImport therefore tells sources apart
        // by comparing the incoming flavor's presentable name against theDataCanImportList.
        theDataFlavor = new DataFlavor(mimeType, "");
        theDataCanImportList = dataCanImportList;
    }

    /**
     * 
     * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
     */
    public int getSourceActions(JComponent component) {

        // Both copy and move are offered; exportDone passes on which one happened.
        return COPY_OR_MOVE;
    }

    /**
     * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
     */
    protected Transferable createTransferable(JComponent component) {
        return prepareDragData(component);
    }

    /**
     * 
     * @see javax.swing.TransferHandler#canImport(javax.swing.JComponent,
     *      java.awt.datatransfer.DataFlavor[])
     */
    public boolean canImport(JComponent component, DataFlavor afFlavors[]) {

        // Importable only when an offered flavor has this MIME type and its presentable name
        // appears in theDataCanImportList. An empty list never accepts a drop.
        if (theDataFlavor != null) {
            for (int i = 0; i < afFlavors.length; i++) {

                if (theDataFlavor.equals(afFlavors[i])) {
                    for (int p = 0; p < theDataCanImportList.length; p++) {
                        if (theDataCanImportList[p].equals(afFlavors[i].getHumanPresentableName()))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    private String DataFlavorToString(DataFlavor afFlavors[]) {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < afFlavors.length; i++) {
            buff.append("f=" + afFlavors[i].getHumanPresentableName() + "  ");
        }
        return buff.toString();
    }

    /**
     * If it has to import, call importDropData
     * @see javax.swing.TransferHandler#importData(javax.swing.JComponent,
     *      java.awt.datatransfer.Transferable)
     */
    public boolean importData(JComponent component, Transferable transferable) {

        // The check is repeated here so getTransferData is only asked for a flavor known to be
        // offered.
        if (canImport(component, transferable.getTransferDataFlavors())) {
            try {
                // Any failure while reading or importing becomes a false return. An unsupported
                // flavor is dropped silently; other exceptions print their trace.
                return importDropData(component, transferable.getTransferData(theDataFlavor));
            } catch (UnsupportedFlavorException ufException) {
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * just call cleanDraggedData
     * @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent,
     *      java.awt.datatransfer.Transferable, int)
     */
    public void exportDone(JComponent component, Transferable transferable, int nAction) {
        // The transferred data is not passed on (always null). Subclasses only get the source
        // component, plus a flag that is true for MOVE alone.
        cleanDraggedData(component, null, (nAction == TransferHandler.MOVE));
    }

    /**
     * Abstraction method that must be implemented to prepare the data to be
     * transferred. Typially the implementation should extract the selected
     * objects that are being dragged from the component and create a new object
     * containing a list of those objects.
     * <p>
     * The component can be casted to the apropiate element so that its selected
     * objects may be obtained.
     * @param component JTable or JTree from which the objects are being
     *        transferred
     * @return Transferable that contains objects to be transferred
     */
    protected abstract Transferable prepareDragData(JComponent component);

    /**
     * Abstraction method that must be implemented.
     * <p>
     * This method is called when new objects are dropped on the component. This
     * method cannot assume that the Transfereable is the correct element being
     * transferred using DnD for that reason we are passing the
     * Transfereable.getTransferData( FlavorAgregation )
     * @param component JTable or JTree to which the objects are being
     *        transferred
     * @param data object created via the call to
     *        Transfereable.getTransferData() The implementation must cast data
     *        to a collections Object with contains the real transfered elements
     *        or whatever is needed.
     * @return true if data was imported succesfully. If the import was done by
     *         moving data from one component to the other, the return value is
     *         true if the data was successfully moved TRUE, if we simply move
     *         the data by removing it FALSE.
     */
    protected abstract boolean importDropData(JComponent component, Object data);

    /**
     * Hook method used to clean the data that was transferred; does nothing by default.
     * <p>
     * This method is called after <code>importDropData</code> was called and
     * will clean the component from where the objects came. The
     * implementationshould verify the value of parameter <code>removeData</code>
     * to know if the method was completed as part of a <i>MOVE </i> or a
     * <i> COPY </i> DND operation.
     * <p>
     * If the objects from component should be deleted and it is not a cleared
     * automatically from the component, once can cast component to an apropiate
     * class (e.g. JTable) to remove the data.
     * @param component where the objects were dragged for MOVE it should be
     *        removed.
     * @param data object created via the call to
     *        Transfereable.getTransferData() The implementation must cast data
     *        to a collections Object with contains the real transfered elements
     * @param removeData if the done is a MOVE it will be True.
     */
    protected void cleanDraggedData(JComponent component, Object data, boolean removeData) {
        // No-op by default, so a MOVE removes nothing unless a subclass overrides this.
        return;
    }
}
