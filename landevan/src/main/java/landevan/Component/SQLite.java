/*
 * Wraps a single JDBC connection to an SQLite file. SQL_Connect must be called before anything
 * else. executeQuery runs statements that return no rows. Query returns a live ResultSet, which
 * the caller later passes to query_close. SQL_Close ends the connection.
 */
package landevan.Component;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class SQLite
{
    Connection conn;
    
    public SQLite()
    {
        
    }
    
    public void SQL_Connect(String location) throws Exception
    {
        // Loading the driver class lets DriverManager resolve the jdbc:sqlite: URL.
        Class.forName("org.sqlite.JDBC");
        conn = DriverManager.getConnection("jdbc:sqlite:"+location);
    }
    
    public void executeQuery(String sql) throws Exception
    {
        Statement stat = conn.createStatement();
        stat.executeUpdate(sql);        
        stat.close();
    }
    
    public ResultSet Query(String sql) throws Exception
    {
        Statement stat = conn.createStatement();
        // The Statement stays open along with the ResultSet, and query_close closes both.
        return stat.executeQuery(sql);
    }
    
    public void query_close(ResultSet rs) throws Exception
    {
        Statement stat = rs.getStatement();
        rs.close();
        stat.close();
    }
    
    public void SQL_Close() throws Exception
    {
        conn.close();
    }
    
    
}
