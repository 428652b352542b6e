/*
 * Shows one chapter as a multiple-choice verse list so the user can pick verses and copy them.
 * onCreate reads the book, chapter, 1-based starting verse, saved scroll state and font size from
 * the intent, then getVersiculos builds the rows, wires the copy button and posts a simulated
 * click on the starting verse. Each click rebuilds two things from the list's checked positions:
 * the selected field, which holds the text to copy, and the title bar reference, where consecutive
 * verses collapse into ranges. The copy button puts selected on the clipboard and closes the
 * screen.
 */
package org.syrotia.bibliasom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.syrotia.bibliasom.Connection.CapitulosBean;
import org.syrotia.bibliasom.Connection.Database;

public class LeituraCopyActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private Database database;
    private List<CapitulosBean> versiculos;
    private int idLivro, cap, fontSizeSetting;


    private int totalCap;
    private int scrollNumber = 0;

    private ListView lista;
    /**
     * List scroll state from the "scroll" extra, applied after the adapter is set so the list
     * reopens at the passed position.
     */
    private Parcelable state;
    private Context context;
    private CustomAdapter adapter;
    private ActionBar actionBar;
    /**
     * Gates onItemClick; stays false until getVersiculos switches the list to multiple choice.
     */
    private boolean selection = false;

    private TextView tituloCustom, btnCopiarBar;
    /**
     * Text the copy button puts on the clipboard; rebuilt from scratch on every item click, and
     * empty until the first one.
     */
    private String selected = "";
    private AdView mAdView;
    /**
     * 1-based verse number from the "posicao" extra; 0 or anything past the last row means no
     * verse is preselected.
     */
    private int positionCopy = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leitura_copy);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.barrinha));

        Intent intent = getIntent();
        actionBar = getSupportActionBar();

        idLivro = intent.getIntExtra(getString(R.string.livro), 0);
        cap = intent.getIntExtra(getString(R.string.cap), 0);
        lista = findViewById(R.id.listViewCopy);
        state = intent.getParcelableExtra("scroll");
        positionCopy = intent.getIntExtra("posicao", 0);
        totalCap = intent.getIntExtra("totalCap", 0);
        // Defaults to 16 when the caller passes no size; handed on to CustomAdapter.
        fontSizeSetting = intent.getIntExtra("size", 16);
        context = getApplicationContext();

        setStatusBarColor(getResources().getColor(R.color.azulFundoDark));
        getVersiculos();

    }

    private void getVersiculos() {
        database = new Database(this);

        // Assumes the chapter has at least one verse: every title below reads versiculos.get(0).
        versiculos = database.getVersiculos(idLivro, cap);

        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#242c38")));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);


        tituloCustom = findViewById(R.id.tituloCustom);
        btnCopiarBar = findViewById(R.id.btnCopiarBar);

        tituloCustom.setText(versiculos.get(0).getLivro() + "  -  "  + versiculos.get(0).getIdCapitulo());

        List<String> listVersiculos = new ArrayList<>();

        setTitle(versiculos.get(0).getLivro() + "  -  "  + versiculos.get(0).getIdCapitulo());

        // Rows are numbered from 1 by list position, not by a stored verse id, and each row is the
        // number, four spaces, then the text; onListItemSelect parses this format back, so both
        // must change together.
        int i = 1;
        for (CapitulosBean versiculo : versiculos) {
            String indice = i + "    ";

            // Uppercases the first two characters; a text shorter than two characters makes
            // substring throw.
            String texto1 = (versiculo.getTexto().substring(0, 2).toUpperCase() + versiculo.getTexto().substring(2));

            listVersiculos.add(indice + texto1);
            i++;
        }

        adapter = new CustomAdapter(this, R.layout.activity_list_item, listVersiculos, fontSizeSetting);

        lista.setAdapter(adapter);

        lista.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

            }
        });
        lista.setAdapter(adapter);
        lista.setOnItemClickListener(this);

        selection = true;
        // In multiple-choice mode ListView keeps the checked set itself and toggles a row before
        // calling onItemClick, which then reads getCheckedItemPositions.
        lista.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        btnCopiarBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever selected holds at press time, then onBackPressed closes the
                // screen with the fade transition.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", selected);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(context, R.string.copiados, Toast.LENGTH_SHORT).show();

                onBackPressed();
            }
        });

        // Posted so it runs after the list has laid out its rows, then waits a further 200 ms
        // before clicking the starting verse.
        lista.post(new Runnable() {
            @Override
            public void run() {
                final int index = positionCopy - 1; // Índice na lista, a partir de 0
                if (index >= 0 && index < lista.getAdapter().getCount()) {
                    // O índice está dentro do intervalo, então podemos seguramente obter a view
                    lista.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // getChildAt counts only visible children, so the adapter position is
                            // offset by the first visible position; the click checks the row and
                            // runs onItemClick as if the user had tapped it.
                            lista.performItemClick(lista.getChildAt(index - lista.getFirstVisiblePosition()), index, lista.getAdapter().getItemId(index));
                        }
                    }, 200);

                } else {
                    // Tratar o caso em que o índice está fora do intervalo da lista
                    Log.e("ERROR", "Índice fora do intervalo da lista.");
                }
            }
        });

        // Called before either posted runnable executes, so the scroll state is already in place
        // when the preselecting click happens.
        lista.onRestoreInstanceState(state);


        SharedPreferences preferences = getSharedPreferences("AUTHENTICATION_ADS", Context.MODE_PRIVATE);
        boolean autentication = preferences.getBoolean("Ads", false);
    }

    public void setStatusBarColor(int color) {
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade applies both to the back key and to the copy button, which calls this method.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (selection) {
            onListItemSelect(i);
        }
    }

    private void onListItemSelect(int position) {

        selected = "";
        // Despite the name, this is the total row count; the loop visits every row and keeps only
        // the checked ones.
        final int checkedCount = lista.getCount();
        String verse = "";


        List<String> selectedNumbers = new ArrayList<String>();
        final SparseBooleanArray checkedItemPositions = lista.getCheckedItemPositions();
        int checkedItemsCount = 0;

        for (int j = 0; j < checkedCount; j++) {
            if (checkedItemPositions.get(j)) {
                String value = lista.getItemAtPosition(j).toString();
                // The verse number is everything before the first double space, e.g. "12" from "12
                // text".
                String numberPart = value.substring(0, value.indexOf("  "));
                selectedNumbers.add(numberPart);

                String textoSeparado = lista.getItemAtPosition(j).toString();
                // The verse body to copy is the part after the first run of five spaces; each
                // copied verse is followed by a blank line.
                String[] dados = textoSeparado.split("     ");
                Log.d("Text", dados[0]);
                selected = selected + dados[1] + "\n\n";
                checkedItemsCount++;
            }
        }

        // Two or more checked verses produce a range list; numbers arrive in ascending row order
        // because j counts up.
        if (checkedItemsCount > 1) {
            String selectedNumbersString = selectedNumbers.get(0);
            String tempRange = "";
            boolean isTransition = false;

            // Consecutive verses collapse into ranges such as "3-5, 8"
            for (int k = 1; k < selectedNumbers.size(); k++) {
                // A number one more than its predecessor extends the run held in tempRange, and a
                // gap closes it. For 3, 4, 5, 8: start "3", tempRange becomes 4 then 5, and the
                // gap at 8 gives "3-5, 8". For 2, 5, 6: the gap gives "2, 5", then 6 extends a run
                // that the step below closes as "-6".
                if (Integer.parseInt(selectedNumbers.get(k - 1).trim()) == Integer.parseInt(selectedNumbers.get(k).trim()) - 1) {
                    tempRange = selectedNumbers.get(k);
                    isTransition = true;
                } else {
                    if (!tempRange.isEmpty()) {
                        selectedNumbersString += "-" + tempRange + ", " + selectedNumbers.get(k);
                        tempRange = "";
                    } else {
                        selectedNumbersString += ", " + selectedNumbers.get(k);
                    }
                    isTransition = false;
                }
            }

            // Closes a run still open at the last number.
            if (isTransition) {
                selectedNumbersString += "-" + tempRange;
            }

            String barTitle = versiculos.get(0).getLivro() + "  -  "  + versiculos.get(0).getIdCapitulo() + "." + selectedNumbersString;

            tituloCustom.setText(barTitle);
            // The reference goes after the verse texts, set off by an em dash.
            selected = selected + "—  " + barTitle;
        } else {
            // With no checked rows the title falls back to the bare book and chapter, and the
            // copied text is only that reference.
            if (selectedNumbers.size() > 0) {
                verse = "." + selectedNumbers.get(0);
            }

            String barTitle = versiculos.get(0).getLivro() + "  -  "  + versiculos.get(0).getIdCapitulo() + verse;

            tituloCustom.setText(barTitle);
            selected = selected + "—  " + barTitle;

        }
    }
}
