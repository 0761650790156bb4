// Stand-in for the host platform: a database route; the stand-in has one database for every route.
package kd.bos.db;

public class DBRoute {
    public static final DBRoute meta = new DBRoute();
}
