/*
 * Shows one verse with the user's note on it and lets the user edit that note. onCreate reads
 * book, chapter and 1-based verse from the intent, loads the chapter's verses to get the book name
 * and the quoted verse text, and reads the stored note from Database. The floating button opens a
 * dialog prefilled with the displayed note. Saving writes the note back through Database and
 * updates the view, so screen and storage agree without a reload.
 */
package org.syrotia.bibliasom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import org.syrotia.bibliasom.Connection.CapitulosBean;
import org.syrotia.bibliasom.Connection.Database;

public class LerNoteActivity extends AppCompatActivity {
    private Database database;

    private List<CapitulosBean> versiculos;
    private int idLivro, cap, idVersiculo;
    private TextView versNote, lerAnotacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ler_note);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editNote(view);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.barrinha));
        database = new Database(this);

        versNote = findViewById(R.id.versNote);
        lerAnotacao = findViewById(R.id.leituraNote);

        Intent intent = getIntent();

        idLivro = intent.getIntExtra(getString(R.string.livro), 0);
        cap = intent.getIntExtra(getString(R.string.cap), 0);
        // 1-based; it must lie between 1 and the chapter's verse count, since the text is read at
        // idVersiculo - 1 and the default 0 would index -1.
        idVersiculo = intent.getIntExtra("versiculo", 0);

        versiculos = database.getVersiculos(idLivro, cap);

        setTitle(versiculos.get(0).getLivro()+ "  -  " + versiculos.get(0).getIdCapitulo() + "." + idVersiculo);
        versNote.setText("\"" + versiculos.get(idVersiculo-1).getTexto() + "\"");

        String anotacao = database.getAnotacao(idLivro, cap, idVersiculo);
        lerAnotacao.setText(anotacao);
        setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    public void setStatusBarColor(int color) {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Goes to the manifest parent; CLEAR_TOP with SINGLE_TOP reuses an existing parent
        // instance instead of stacking a new one. Every item, handled or not, is reported as
        // consumed by returning true.
        if (id == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            NavUtils.navigateUpTo(this, upIntent);
        }

        return true;
    }

    private void editNote(View view) {
        // The dialog starts from the text on screen, which mirrors the last saved note.
        String anotacao = lerAnotacao.getText().toString();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Uses the chapter number from the intent, whereas the activity title uses the id stored
        // on the first verse.
        builder.setTitle(versiculos.get(0).getLivro() + " " + cap + "." + idVersiculo);

        // Set up the input
        final EditText input = new EditText(this);

        input.setHint("Escreva aqui a sua anotação:");
        input.setText(anotacao);

        // add horizontal margins around the input
        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout margins are in pixels.
        params.leftMargin = 20;
        params.rightMargin = 20;
        input.setLayoutParams(params);
        container.addView(input);

        // The multi-line flag lets the note span several lines while keeping a text keyboard.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        builder.setView(container);

        // Set up the buttons
        builder.setPositiveButton("ADICIONAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = input.getText().toString();
                // Saves whatever the field holds, an empty string included, then updates the view;
                // the view passed in anchors the Snackbar.
                database.setAnotacao(idLivro, cap, idVersiculo, text);
                lerAnotacao.setText(text);
                Snackbar.make(view, "Salvo com sucesso.", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });
        builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling leaves both the database and the displayed note unchanged.
                dialog.cancel();
            }
        });

        builder.show();
    }

}
