package org.syrotia.bibliasom.Connection;

/**
 * Column names for the livros table, used as constants by getAllData(int).
 */
class DataBaseHelper {
    public static final String UID="_id";
    public static final String  NOME = "NOME_CAC";
    public static final String NOMESEMACENTO ="NOME_SAC";
    public static final String CAPITULOS="CAPITULOS";
    public static final String ABREVIACAO="ABREVIACAO";

}
