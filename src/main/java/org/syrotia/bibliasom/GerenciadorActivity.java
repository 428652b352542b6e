/*
 * Lists the books that have a data folder in the app's files directory, under the title "Áudios
 * Baixados". onCreate probes Bibliaesom/Dados/BES<n>ADA for n from 1 to 66 and builds a Pasta with
 * folder name, book name and number for each folder found. It shows them through
 * GerenciadorAdapter. When CheckStatus reports storage not writable, the scan is skipped and the
 * list stays empty.
 */
package org.syrotia.bibliasom;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.syrotia.bibliasom.Arquivos.Pasta;
import org.syrotia.bibliasom.FileManager.CheckStatus;

public class GerenciadorActivity extends AppCompatActivity {
    ListView list;
    GerenciadorAdapter mAdapter;
    List<Pasta> diretorios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerenciador);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.barrinha));

        RecyclerView rv = findViewById(R.id.listViewGerenciador);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setHasFixedSize(true);
        rv.setItemAnimator(new DefaultItemAnimator());

        setTitle("Áudios Baixados");

        // This same list object goes to the adapter, which removes deleted entries from it
        // directly.
        diretorios = new ArrayList<>();

        if (new CheckStatus().isExternalStorageWriteable()) {
            File dir = getFilesDir();//DIRETORIO PRINCIPAL
            // i is the 1-based book number used for the folder name, getNome and the id. For
            // example, i = 40 probes BES40ADA and names the entry Mateus.
            for (int i = 1; i <= 66; i++) {
                File file = new File(dir, "Bibliaesom" + File.separator + "Dados" + File.separator + "BES" + i + "ADA");
                if (file.exists()) {
                    Pasta pasta = new Pasta();
                    String path = "BES" + i + "ADA";
                    pasta.setCaminho(path);
                    pasta.setNome(getNome(i));
                    pasta.setId(i);
                    diretorios.add(pasta);
                    Log.d("Pasta", path);
                    Log.d("PASTANOME", "Nome da Pasta: " + getNome(i));
                }
            }
            Log.d("DIRETORIOS", "Quantidade: " + diretorios.size());
        }

        mAdapter = new GerenciadorAdapter(diretorios);
        rv.setAdapter(mAdapter);

    }

    /**
     * Indexes the 66-entry array at pos - 1, so pos 1 gives Gênesis and pos 66 gives Apocalipse.
     * Values outside 1 to 66 throw ArrayIndexOutOfBoundsException.
     */
    private String getNome(int pos){
        String[] list = {"Gênesis", "Êxodo", "Levítico", "Números", "Deuteronômio",
                "Josué", "Juízes", "Rute", "I Samuel", "II Samuel", "I Reis", "II Reis", "I Crônicas",
                "II Crônicas", "Esdras", "Neemias", "Ester", "Jó", "Salmos", "Provérbios", "Eclesiastes",
                "Cânticos", "Isaías", "Jeremias", "Lamentações", "Ezequiel", "Daniel", "Oseias",
                "Joel", "Amós", "Obadias", "Jonas", "Miqueias", "Naum", "Habacuque", "Sofonias", "Ageu",
                "Zacarias", "Malaquias", "Mateus", "Marcos", "Lucas", "João", "Atos", "Romanos",
                "I Coríntios", "II Coríntios", "Gálatas", "Efésios", "Filipenses", "Colossenses",
                "I Tessalonicenses", "II Tessalonicenses", "I Timóteo", "II Timóteo", "Tito", "Filémon",
                "Hebreus", "Tiago", "I Pedro", "II Pedro", "I João", "II João", "III João", "Judas",
                "Apocalipse"};
        return list[pos - 1];
    }

    public boolean getDirectories(){
        return true;
    }

}
