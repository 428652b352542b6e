/*
 * Reads and updates a SQLite Bible database bundled with the app, which holds the tables livros,
 * versiculos and favoritos. Each public method gets the helper's database, runs one query or
 * statement, and copies cursor rows into lists of LivrosBean, CapitulosBean or AnotacoesBean, or
 * into a single int, String or boolean. Annotations live in the ANOTACOES column of versiculos:
 * setAnotacao writes them, and getAnotacao and getListAnotacoes read them back. Favourites store
 * only book, chapter and verse ids, and getFavoritos looks each one up again in versiculos. Some
 * methods close the database handle when they finish and others leave it open.
 */
package org.syrotia.bibliasom.Connection;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteAssetHelper, so the database comes from a prebuilt file shipped in the app's
 * assets rather than from CREATE statements in code; every query here assumes that file's schema
 * and column names.
 */
public class Database extends SQLiteAssetHelper {

    /**
     * The name of the bundled database file that SQLiteAssetHelper looks up; it must match the
     * asset exactly or the database cannot be opened.
     */
    private static final String DATABASE_NAME = "dbbiblia.sqlite";
   /**
    * Passed to the helper as the schema version of the bundled file.
    */
   private static final int DATABASE_VERSION = 1;



    /**
     * The cursor factory argument is null, so the helper uses the default cursors.
     */
    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns one String per row of livros in _id order, taken from the second column of each row.
     */
    public List<String> getAlldados(){
        List<String> labels = new ArrayList<String>();
        // SELECT * returns the columns in table order, which is why the loop can read a fixed
        // column index.
        String selectQuery = "SELECT * FROM livros ORDER BY _id";
        // looping through all rows and adding to list
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Index 1 is the second column of livros as it is stored in the file; reordering
                // the table's columns would change what this list holds.
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        // Closes the handle returned by getReadableDatabase; later calls on this helper fetch it
        // again.
        sqLiteDatabase.close();

        // returning labels
        return labels;
    }

    /**
     * Returns a live cursor already moved to the first row, or with no current row when livros is
     * empty; the caller must close it, and the database stays open for it.
     */
    public Cursor getDados() {
         SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        // Unlike the other livros queries, this one includes TESTAMENTO, so callers read it by
        // name from the cursor.
        String [] sqlSelect = {"_id", "NOME_CAC","NOME_SAC","TESTAMENTO" ,"CAPITULOS" ,"ABREVIACAO"};
        String sqlTable = "livros";
        sqLiteQueryBuilder.setTables(sqlTable);
        Cursor dataColetada = sqLiteQueryBuilder.query(sqLiteDatabase,sqlSelect,null,null,null,null,null);
       // Because of this call, a caller that loops with moveToNext starts at the second row.
       dataColetada.moveToFirst();
        return dataColetada;
    }

    /**
     * Builds a LivrosBean for every row of livros; with no ORDER BY, the list follows whatever
     * order SQLite returns.
     */
    public List<LivrosBean> getAllData() {
        List<LivrosBean> dataList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {"_id", "NOME_CAC", "NOME_SAC", "CAPITULOS", "ABREVIACAO"};
        String sqlTable = "livros";

        sqLiteQueryBuilder.setTables(sqlTable);
        Cursor cursor = sqLiteQueryBuilder.query(sqLiteDatabase, sqlSelect, null, null, null, null, null);

        while (cursor.moveToNext()) {
            // Column indexes are looked up by name on each row, so the order of the projection
            // does not matter.
            int idIndex = cursor.getColumnIndex("_id");
            int nomeIndex = cursor.getColumnIndex("NOME_CAC");
            int capitulosIndex = cursor.getColumnIndex("CAPITULOS");
            int abreviacaoIndex = cursor.getColumnIndex("ABREVIACAO");
            int sacnomeIndex = cursor.getColumnIndex("NOME_SAC");

            int id = cursor.getInt(idIndex);
            String nome = cursor.getString(nomeIndex);
            String sacName = cursor.getString(sacnomeIndex);
            String capitulos = cursor.getString(capitulosIndex);
            String abreviacao = cursor.getString(abreviacaoIndex);

            // The constructor takes the accented name before the unaccented one, in the same order
            // as the DataBaseHelper constants.
            LivrosBean data = new LivrosBean(id, nome,sacName , capitulos, abreviacao);
            dataList.add(data);
        }
        cursor.close();
        sqLiteDatabase.close();
        return dataList;

    }

    /**
     * Loads every book as getAllData() does, then splits the list by position: 1 gives the first
     * 39 entries, 2 gives entries 39 to 65, and any other value gives the whole list.
     */
    public List<LivrosBean> getAllData(int testamento){
        List<LivrosBean> listaDeLivros = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        String[] colunas = {DataBaseHelper.UID, DataBaseHelper.NOME,  DataBaseHelper.NOMESEMACENTO ,DataBaseHelper.CAPITULOS, DataBaseHelper.ABREVIACAO};
        String nomeTabela = "livros";

        sqLiteQueryBuilder.setTables(nomeTabela);

        Cursor cursor = null;

        try {
            // No sort order is given, so the split below relies on the row order the table
            // returns.
            cursor = sqLiteQueryBuilder.query(db, colunas, null, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(DataBaseHelper.UID));
                String nome = cursor.getString(cursor.getColumnIndexOrThrow(DataBaseHelper.NOME));
                String sacName = cursor.getString(cursor.getColumnIndexOrThrow(DataBaseHelper.NOMESEMACENTO ));
                String capitulos = cursor.getString(cursor.getColumnIndexOrThrow(DataBaseHelper.CAPITULOS));
                String abreviacao = cursor.getString(cursor.getColumnIndexOrThrow(DataBaseHelper.ABREVIACAO));

                listaDeLivros.add(new LivrosBean(id, nome, sacName,capitulos, abreviacao));
            }

            // Verificação de testamento
            if (testamento == 1) {  // Antigo Testamento
                // With 66 rows this returns indices 0 to 38, which is 39 books; Math.min keeps the
                // end within a shorter list. The copy detaches the result from the subList view of
                // the local list.
                return new ArrayList<>(listaDeLivros.subList(0, Math.min(39, listaDeLivros.size())));
            } else if (testamento == 2) {  // Novo Testamento
                // With 66 rows this returns indices 39 to 65, which is 27 books; a longer list is
                // cut at 66.
                return new ArrayList<>(listaDeLivros.subList(39, Math.min(66, listaDeLivros.size())));
            }

        } catch (Exception e) {
            // After a logged error, the finally block still runs and the books read so far are
            // returned unsplit.
            Log.e("DatabaseError", "Erro ao buscar os dados de livros", e);
        } finally {
            if (cursor != null) {
                cursor.close();  // Fechar o cursor se ele estiver aberto
            }
            db.close();  // Fechar o banco de dados
        }

        return listaDeLivros;
    }

    /**
     * Collects every verse that has an annotation into AnotacoesBean objects, with the verse text
     * trimmed and null strings replaced by "".
     */
    public List<AnotacoesBean> getListAnotacoes() {
        List<AnotacoesBean> dataList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {"_id", "ID_LIVRO", "ID_CAPITULO", "ID_VERSICULO", "TESTO", "NOME_LIVRO", "ANOTACOES"};
        String sqlTable = "versiculos";

        sqLiteQueryBuilder.setTables(sqlTable);
        Cursor cursor = null;

        try {
            // Realizando a consulta
            String selection = "ANOTACOES IS NOT NULL AND ANOTACOES != ''"; // Filtra registros onde a coluna 'ANOTACOES' não é nula ou vazia
            // The selection leaves out both NULL and empty annotations, so a note cleared to "" by
            // setAnotacao drops out of this list.
            cursor = sqLiteQueryBuilder.query(sqLiteDatabase, sqlSelect, selection, null, null, null, null);

            // Iterando sobre o cursor para adicionar os dados à lista
            while (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                int idLivro = cursor.getInt(cursor.getColumnIndexOrThrow("ID_LIVRO"));
                int idCapitulo = cursor.getInt(cursor.getColumnIndexOrThrow("ID_CAPITULO"));
                int idVersiculo = cursor.getInt(cursor.getColumnIndexOrThrow("ID_VERSICULO"));
                String testo = cursor.getString(cursor.getColumnIndexOrThrow("TESTO"));
                String nomeLivro = cursor.getString(cursor.getColumnIndexOrThrow("NOME_LIVRO"));
                String anotacoes = cursor.getString(cursor.getColumnIndexOrThrow("ANOTACOES"));

                // Criando o objeto AnotacoesBean
                AnotacoesBean bean = new AnotacoesBean();

                bean.setIdLivro(idLivro);
                bean.setIdCapitulo(idCapitulo);
                bean.setIdVersiculo(idVersiculo);
                // Only the verse text is trimmed; the book name and the annotation are kept
                // exactly as stored.
                bean.setVersiculo(testo != null ? testo.trim() : "");
                bean.setLivro(nomeLivro != null ? nomeLivro : "");
                bean.setAnotacao(anotacoes != null ? anotacoes : "");

                // Adicionando o objeto à lista
                dataList.add(bean);
            }
        } catch (Exception e) {
            // Log de erro em caso de exceção
            Log.e("DatabaseError", "Erro ao buscar anotações", e);
        } finally {
            // Garantindo que o cursor e o banco de dados sejam fechados corretamente
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed in finally, so it happens on both the normal path and the
            // error path.
            sqLiteDatabase.close();
        }

        return dataList;
    }

    /**
     * Returns one row per chapter of the given book by picking only the rows whose verse number is
     * 1; a chapter with no verse 1 would not appear.
     */
    public List<CapitulosBean> getAllCapitulos(int idlivro) {
        List<CapitulosBean> dataList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {"_id", "ID_LIVRO", "ID_CAPITULO", "ID_VERSICULO", "TESTO", "NOME_LIVRO", "ANOTACOES"};
        String sqlTable = "versiculos";


        sqLiteQueryBuilder.setTables(sqlTable);
        Cursor cursor = null;

        try {
            // Consulta para capturar os capítulos
            String selection = "ID_VERSICULO = ? AND ID_LIVRO = ?";
            // The argument order follows the placeholders: verse "1" first, then the book id; for
            // book 3 the arguments are {"1", "3"}.
            String[] selectionArgs = {"1", String.valueOf(idlivro)};
            cursor = sqLiteQueryBuilder.query(sqLiteDatabase, sqlSelect, selection, selectionArgs, null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                // Recuperando os dados do cursor
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                int livro = cursor.getInt(cursor.getColumnIndexOrThrow("ID_LIVRO"));
                int capitulo = cursor.getInt(cursor.getColumnIndexOrThrow("ID_CAPITULO"));
                int versiculo = cursor.getInt(cursor.getColumnIndexOrThrow("ID_VERSICULO"));
                String texto = cursor.getString(cursor.getColumnIndexOrThrow("TESTO"));
                String nomeLivro = cursor.getString(cursor.getColumnIndexOrThrow("NOME_LIVRO"));
                String anotacao = cursor.getString(cursor.getColumnIndexOrThrow("ANOTACOES"));

                // Definindo o valor de anotação se estiver nulo
                anotacao = (anotacao != null) ? anotacao : "";

                // Criando um objeto CapitulosBean com os dados e adicionando à lista
                CapitulosBean data = new CapitulosBean(id, livro, capitulo, versiculo, texto, nomeLivro, anotacao);
                dataList.add(data);
            }
        } catch (Exception e) {
            Log.e("DatabaseError", "Erro ao buscar capítulos", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }

        return dataList;
    }

    /**
     * Returns every verse of one chapter of one book as CapitulosBean objects, with a null
     * annotation turned into "".
     */
    public List<CapitulosBean> getVersiculos(int idLivro, int idCapitulo) {
        List<CapitulosBean> versiculos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;

        try {
            // The arguments follow the placeholders: chapter first, then book; for book 1, chapter
            // 2 they are {"2", "1"}.
            cursor = db.query(
                    "versiculos",
                    new String[]{"_id", "ID_LIVRO", "ID_CAPITULO", "ID_VERSICULO", "TESTO", "NOME_LIVRO", "ANOTACOES"},
                    "ID_CAPITULO = ? AND ID_LIVRO = ?",
                    new String[]{String.valueOf(idCapitulo), String.valueOf(idLivro)},
                    null, null, null);

            // There is no catch block, so a missing column or a query error reaches the caller;
            // only the cursor is closed, and the database stays open.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                int livro = cursor.getInt(cursor.getColumnIndexOrThrow("ID_LIVRO"));
                int capitulo = cursor.getInt(cursor.getColumnIndexOrThrow("ID_CAPITULO"));
                int versiculo = cursor.getInt(cursor.getColumnIndexOrThrow("ID_VERSICULO"));
                String texto = cursor.getString(cursor.getColumnIndexOrThrow("TESTO"));
                String nomeLivro = cursor.getString(cursor.getColumnIndexOrThrow("NOME_LIVRO"));
                String anotacao = cursor.getString(cursor.getColumnIndexOrThrow("ANOTACOES"));

                // Definir valor padrão para anotação se estiver nula
                anotacao = (anotacao != null) ? anotacao : "";

                CapitulosBean data = new CapitulosBean(id, livro, capitulo, versiculo, texto, nomeLivro, anotacao);
                versiculos.add(data);
            }
        } finally {
            // Garantir que o cursor seja sempre fechado corretamente
            if (cursor != null) {
                cursor.close();
            }
        }

        return versiculos;
    }

    /**
     * Reads the CAPITULOS value of the book whose _id equals livro and returns 0 when there is no
     * such row or the query fails.
     */
    public int getTotalCapitulos(int livro) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {"CAPITULOS"};
        String sqlTable = "livros";

        sqLiteQueryBuilder.setTables(sqlTable);
        Cursor cursor = null;
        int totalCapitulos = 0;  // Inicializa o total de capítulos como 0

        try {
            // Realizando a consulta
            String selection = "_ID = ?";
            String[] selectionArgs = {String.valueOf(livro)};
            cursor = sqLiteQueryBuilder.query(sqLiteDatabase, sqlSelect, selection, selectionArgs, null, null, null);

            // Only the first matching row is read; livro 5 queries with {"5"} and returns that
            // row's CAPITULOS as an int.
            if (cursor != null && cursor.moveToFirst()) {
                // Obtendo o valor do total de capítulos
                totalCapitulos = cursor.getInt(cursor.getColumnIndexOrThrow("CAPITULOS"));
            }
        } catch (Exception e) {
            // Log de erro em caso de exceção
            Log.e("DatabaseError", "Erro ao obter total de capítulos", e);
        } finally {
            // Garantindo que o cursor seja fechado corretamente
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalCapitulos;
    }

    /**
     * Returns the stored annotation for one verse, or "" when the verse does not exist, its
     * annotation is NULL, or the query fails.
     */
    public String getAnotacao(int livro, int capitulo, int versiculo) {
        String anotacao = ""; // Valor padrão para anotação

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        String sqlSelect[] = {"ANOTACOES"};
        String sqlTable = "versiculos";

        sqLiteQueryBuilder.setTables(sqlTable);
        Cursor cursor = null;

        try {
            // Realizando a consulta
            String selection = "ID_LIVRO = ? AND ID_VERSICULO = ? AND ID_CAPITULO = ?";
            // The arguments are ordered book, verse, chapter to match the selection, which is not
            // the order of the method's parameters.
            String[] selectionArgs = {String.valueOf(livro), String.valueOf(versiculo), String.valueOf(capitulo)};
            cursor = sqLiteQueryBuilder.query(sqLiteDatabase, sqlSelect, selection, selectionArgs, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                // Obtendo o valor da anotação
                anotacao = cursor.getString(cursor.getColumnIndexOrThrow("ANOTACOES"));
            }
        } catch (Exception e) {
            // Log de erro em caso de exceção
            Log.e("DatabaseError", "Erro ao buscar anotação", e);
        } finally {
            // Garantindo que o cursor seja fechado corretamente
            if (cursor != null) {
                cursor.close();
            }
        }

        // getString returns null for a NULL column, so this check is what keeps the empty-string
        // default.
        return anotacao != null ? anotacao : ""; // Se a anotação for nula, retorna vazio
    }


    /**
     * Overwrites ANOTACOES on every versiculos row that matches the three ids; if no row matches,
     * nothing changes and nothing is reported.
     */
    public void setAnotacao( int idLivro,int idCapitulo,int idVersiculo,String anotacao) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // The annotation text is bound as a parameter, so quotes in it are stored as written; the
        // three ids are int values placed directly into the SQL.
        sqLiteDatabase.execSQL("UPDATE versiculos SET ANOTACOES = ? WHERE ID_LIVRO = " + idLivro +
                " and ID_VERSICULO = " + idVersiculo + " and ID_CAPITULO = " + idCapitulo, new Object[]{anotacao});
    }
    /**
     * Finds verses whose text or book name contains texto, ignoring case, and returns them as
     * AnotacoesBean objects with no annotation set.
     */
    public List<AnotacoesBean> getSearch(String texto){
        List<AnotacoesBean> dadosDaBusca = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {"_id", "ID_LIVRO", "ID_CAPITULO", "ID_VERSICULO", "TESTO","NOME_LIVRO"};
        String sqlTable = "versiculos";

        sqLiteQueryBuilder.setTables(sqlTable);
       // The input is wrapped in % on both sides for a substring match; for example "amor" becomes
       // "%amor%". Any % or _ inside texto also acts as a LIKE wildcard.
       Cursor cursor = sqLiteQueryBuilder.query(sqLiteDatabase, sqlSelect, "testo like ? COLLATE NOCASE or nome_livro like ? COLLATE NOCASE", new String[]{"%"+texto+"%", "%"+texto+"%"}, null, null, null);
        while (cursor.moveToNext()) {
            int idIndex = cursor.getColumnIndex("_id");
            int livro = cursor.getColumnIndex("ID_LIVRO");
            int capitulo = cursor.getColumnIndex("ID_CAPITULO");
            int versiculo = cursor.getColumnIndex("ID_VERSICULO");
            int textoIndex = cursor.getColumnIndex("TESTO");
            int nomelivro = cursor.getColumnIndex("NOME_LIVRO");


            int id = cursor.getInt(idIndex);
            int idLivro = cursor.getInt(livro);
            int idCapitulo = cursor.getInt(capitulo);
            int idVersiculo = cursor.getInt(versiculo);
            String texto2 = cursor.getString(textoIndex);
            String nomeLivro = cursor.getString(nomelivro);


            AnotacoesBean data = new AnotacoesBean();
            data.setIdCapitulo(idCapitulo);
            data.setIdLivro(idLivro);
            data.setIdVersiculo(idVersiculo);
            data.setVersiculo(texto2.trim());
            data.setLivro(nomeLivro);
            dadosDaBusca.add(data);
        }
        // liberar o cursor
        cursor.close();
        return dadosDaBusca;
    }
    /**
     * Reports whether favoritos has at least one row for this book, chapter and verse.
     */
    public boolean getCheckFavorite(int idLivro, int idcapitulo, int versiculo) {
        final SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        final SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        final String sqlSelect[] = {"idVersiculo"};
        final String sqlTable = "favoritos";

        sqLiteQueryBuilder.setTables(sqlTable);

        String selection = "idLivro= ? and idVersiculo = ? and idCapitulo = ?";
        // The arguments are ordered book, verse, chapter to match the selection.
        String[] selectionArgs = {idLivro+"",versiculo+"",idcapitulo+""};

        final Cursor dataColetada = sqLiteQueryBuilder.query(sqLiteDatabase, sqlSelect,selection, selectionArgs, null, null, null);
        dataColetada.moveToFirst();
        int contarLinhas = dataColetada.getCount();

        dataColetada.close();

        // The result is true when getCount is above zero, so duplicate rows still give true.
        return contarLinhas > 0;
    }
    /**
     * Inserts one favourites row; an exception is printed and swallowed, so the caller cannot tell
     * whether the insert succeeded.
     */
    public void setFavorito(int idLivro,int idCapitulo,int idVersiculo){

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            // The values are inserted in the order idLivro, idVersiculo, idCapitulo, which differs
            // from the order of the parameters.
            sqLiteDatabase.execSQL("INSERT INTO favoritos (idLivro, idVersiculo, idCapitulo) values (" +idLivro+", "+idVersiculo+", "+idCapitulo+")");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }

    }
    /**
     * Deletes every favourites row that matches all three ids, so duplicate rows are removed
     * together; failures are printed and swallowed.
     */
    public void setRemoveFavorito(int idLivro,int idCapitulo,int idVersiculo){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        try {
            sqLiteDatabase.execSQL("DELETE FROM favoritos where idLivro = "+idLivro+" and  idVersiculo = "+idVersiculo+" and  idCapitulo = "+idCapitulo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
    }
    /**
     * Builds the favourites list by reading each favoritos row and then looking up its verse in
     * versiculos, one query per favourite.
     */
    public List<AnotacoesBean> getFavoritos() {
        List<AnotacoesBean> favoritosList = new ArrayList<>();

        // Abre o banco de dados
        SQLiteDatabase db = getReadableDatabase();

        // Consulta para obter os idLivro, idVersiculo e idCapitulo da tabela favoritos
        String[] projectionFavoritos = {"idLivro", "idVersiculo", "idCapitulo"};
        // The outer cursor stays open while the inner query runs on each row, so both cursors
        // share the same database handle.
        Cursor cursorFavoritos = db.query("favoritos", projectionFavoritos, null, null, null, null, null);

        while (cursorFavoritos.moveToNext()) {
            try {
                // Obtém os índices das colunas da tabela favoritos
                int idLivroIndex = cursorFavoritos.getColumnIndexOrThrow("idLivro");
                int idVersiculoIndex = cursorFavoritos.getColumnIndexOrThrow("idVersiculo");
                int idCapituloIndex = cursorFavoritos.getColumnIndexOrThrow("idCapitulo");

                int idLivro = cursorFavoritos.getInt(idLivroIndex);
                int idVersiculo = cursorFavoritos.getInt(idVersiculoIndex);
                int idCapitulo = cursorFavoritos.getInt(idCapituloIndex);

                // Consulta para obter os valores da tabela versiculos
                String[] projectionVersiculos = {"_id", "ID_LIVRO", "ID_CAPITULO", "ID_VERSICULO", "TESTO", "NOME_LIVRO"};
                String selection = "ID_CAPITULO = ? AND ID_LIVRO = ? AND ID_VERSICULO = ?";
                String[] selectionArgs = {String.valueOf(idCapitulo), String.valueOf(idLivro), String.valueOf(idVersiculo)};

                // The arguments follow the placeholders: chapter, book, verse.
                Cursor cursorVersiculos = db.query("versiculos", projectionVersiculos, selection, selectionArgs, null, null, null);

                // A favourite that has no matching verse is skipped silently, and only the first
                // matching verse row is used.
                if (cursorVersiculos.moveToFirst()) {
                    // Cria um objeto AnotacoesBean e preenche com os dados obtidos
                    AnotacoesBean favorito = new AnotacoesBean();
                    favorito.setIdCapitulo(cursorVersiculos.getInt(cursorVersiculos.getColumnIndex("ID_CAPITULO")));
                    favorito.setIdLivro(cursorVersiculos.getInt(cursorVersiculos.getColumnIndex("ID_LIVRO")));
                    favorito.setIdVersiculo(cursorVersiculos.getInt(cursorVersiculos.getColumnIndex("ID_VERSICULO")));
                    favorito.setVersiculo(cursorVersiculos.getString(cursorVersiculos.getColumnIndex("TESTO")).trim());
                    favorito.setLivro(cursorVersiculos.getString(cursorVersiculos.getColumnIndex("NOME_LIVRO")));

                    // Adiciona o objeto à lista
                    favoritosList.add(favorito);
                }

                cursorVersiculos.close(); // Fecha o cursor de versículos
            } catch (IllegalArgumentException e) {
                // A column error skips only the current favourite; the loop continues with the
                // next row.
                Log.e("DB Error", "Coluna não encontrada no Cursor: " + e.getMessage());
            }
        }

        cursorFavoritos.close(); // Fecha o cursor de favoritos
        // The list follows the row order of favoritos, and the database is left open.
        return favoritosList;
    }




}
