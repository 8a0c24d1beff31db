package com.hp.ov.activator.util;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This Class is to clean the client Code responsible to hit the Database and get/update
 * AuditRecordParam utility 
 */
public class AuditRecordParamBean implements Serializable {


    private static final String TABLENAME = "AUDIT_RECORD_PARAMS";
    private static final String NAME = "NAME";
    private static final String AUDITID = "AUDIT_ID";
    private static final String VALUE = "VALUE";
    
    /**
     * Both queries bind by position: audit id then name for the select, and value, audit id, name
     * for the update.
     */
    private static final String SELECT_QUERY = "SELECT "+VALUE+" FROM "+TABLENAME+" WHERE "+AUDITID+"=?"+" AND "+NAME+"=?";  
    private static final String UPDATE_QUERY = "UPDATE "+TABLENAME+" SET "+VALUE+"=? WHERE "+AUDITID+"=?AND "+NAME+"=?" ; 
    
    
    /**
     * Queries the database to retrieve the VALUE
     * of an AuditRecordParam associated with the given audit id and name 
     * @param connection : DB connection provided by the client code
     * @param auditId 
     * @param name 
     *
     * @throws Exception
     * 
     */
     public static  String getValue( Connection connection, 
        		                    long auditId ,
        		                    String name) throws Exception {
        String actualData = null ; 
        PreparedStatement pstmt = null ; 
        ResultSet resultSet = null ; 
        try {
        	pstmt = connection.prepareStatement(SELECT_QUERY);
        	pstmt.setLong(1, auditId);
        	pstmt.setString(2, name);
        	resultSet = pstmt.executeQuery() ; 
        	// Only the first matching row is read; further rows with the same audit id and name
        	// are ignored.
        	if (resultSet.next() ) {
        		actualData = resultSet.getString(1) ; 
        	} else {
        		// A missing row throws instead of returning null, so a stored null VALUE and an
        		// absent row stay distinct.
        		throw new Exception("No matching Record Found") ; 
        	}
        } catch (SQLException sqle ){
        	throw sqle ; 
        } finally {
			// Runs on success and failure alike; the result set is closed before its statement.
			if (resultSet != null) resultSet.close() ; 
        	if (pstmt != null) pstmt.close() ; 
        }
        return actualData ; 
    }
     
     
     
     /**
 	 * This method updates the value of an existing AuditRecordParam table entry 
     * identified by the given audit id and name 
 	 * @param connection : DB connection provided by the client code
 	 * @param auditId
 	 * @param name
 	 * @param value
 	 * @throws Exception
	 */
 	public static void updateValue (Connection connection,                                      
 								long auditId,
 								String name,
 								String value) throws Exception {
 		
 		PreparedStatement pStatement = null;
 		try {
 			pStatement = connection.prepareStatement(UPDATE_QUERY);
 			pStatement.setString(1 , value );
 			pStatement.setLong(2, auditId);
 			pStatement.setString(3,name);
 			 int rowsUpdated = pStatement.executeUpdate() ; 
			 // Zero rows means no entry for this audit id and name; this method never inserts one.
			 if (rowsUpdated == 0) {
				 throw new Exception("AuditRecordParam Update Failed! No matching Record Found");
			 }
 		} catch (SQLException e) {
 			throw e;
 		} finally {
 			if (pStatement != null) { pStatement.close(); }
 		}
 	}
      
}
