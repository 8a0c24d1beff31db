package com.hp.ov.activator.log;

import java.io.Reader;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A wrapper for database specific functionality like setting a stream on a
 * prepared statement or getting an object from a blob.
 */
public interface DBUtilsObjectWrapperIF {
    /**
     * HPIALogger accepts this wrapper through setDBUtilsWrapperObject but never calls it, so the
     * file logger works the same whatever implementation is supplied.
     */
    boolean isDBConnectionFailure(SQLException sqlEx);

    boolean isUniqueConstraintViolation(SQLException sqlEx);

    boolean isCheckConstraintViolation(SQLException sqlEx);

    boolean isIntegrityConstraintViolation(SQLException sqlEx);

    boolean isTableOrViewDoesNotExistsViolation(SQLException sqlEx);

    Object getObjectFromBlob(Blob aBlob) throws SQLException;

    String getStringFromLong(Reader aReader) throws SQLException;

    void setObjectStream(int index, PreparedStatement pStmt, Object stream) throws SQLException;

    Connection getSystemDBConnection(boolean isAuditLog) throws Exception;

    void releaseSystemDBConnection(Connection connection) throws Exception;
}
