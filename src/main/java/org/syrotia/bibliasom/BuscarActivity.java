/*
 * Runs a verse search as the user types. From three characters on, each text change queries
 * Database.getSearch and puts the results in a new BuscaAdapter on the RecyclerView. The clear
 * button is visible only while the field holds text, and the back arrow in the bar acts like the
 * system back key. The database is opened in onCreate after the watcher is attached, but before
 * any typing can reach it.
 */
package org.syrotia.bibliasom;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.syrotia.bibliasom.Connection.AnotacoesBean;
import org.syrotia.bibliasom.Connection.Database;

public class BuscarActivity extends AppCompatActivity {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private EditText findBuscar;
    private RecyclerView recyclerView;
    private ImageButton btnClear;
    private ImageView btnVoltarBar;
    private BuscaAdapter mAdapter;
    private Database db;
    private List<AnotacoesBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.barrinha));


        btnVoltarBar = findViewById(R.id.btnVoltarBar);


        btnVoltarBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        btnClear = findViewById(R.id.btnClear);
        findBuscar = findViewById(R.id.editText_buscar);

        recyclerView = findViewById(R.id.fragment_list_busca);
        findBuscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear button. One or two characters only show the button
                // and leave any earlier results on screen. Three or more, such as "amo", run a
                // search on every further change.
                if(findBuscar.getText().toString().equals(""))
                {
                    btnClear.setVisibility(View.GONE);

                }else {
                    btnClear.setVisibility(View.VISIBLE);
                    if (findBuscar.getText().toString().length() >= 3)
                        buscarVersiculos();
                }
                }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which also hides the button.
                findBuscar.setText("");
                btnClear.setVisibility(View.GONE);
            }
        });

        db = new Database(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that changes to its content do not alter its own
        // dimensions.
        recyclerView.setHasFixedSize(true);

        setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));



    }
    public void setStatusBarColor(int color) {
        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

    }



    public void buscarVersiculos(){

        // Each search replaces the adapter and its list instead of updating the old adapter.
        list = db.getSearch(findBuscar.getText().toString());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new BuscaAdapter(list);
        recyclerView.setAdapter(mAdapter);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
