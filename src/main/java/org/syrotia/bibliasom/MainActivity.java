/*
 * Start screen that lists one testament's books from the local database, switches the list with
 * two buttons and opens the search, favourites, notes and ads screens from its menu. On each
 * creation it also fetches versao.json through Retrofit from the host named by the caminho string
 * resource. When the reported version differs from the installed versionName, it offers an update
 * dialog.
 */
package org.syrotia.bibliasom;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.syrotia.bibliasom.Connection.Database;
import org.syrotia.bibliasom.Controller.ApiService;
import org.syrotia.bibliasom.Controller.VersionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Start screen: the books of the Old or the New Testament, and the menu of the other screens.
 */
public class MainActivity extends AppCompatActivity {
    private RecyclerView rv;
    private Database db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        db = new Database(this);

        rv = findViewById(R.id.listLivros);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Testament ids 1 and 2 belong to the Old and New buttons.
        findViewById(R.id.btnAntigo).setOnClickListener(v -> mostrarLivros(1));
        findViewById(R.id.btnNovo).setOnClickListener(v -> mostrarLivros(2));
        // The Old Testament list shows before any button is pressed.
        mostrarLivros(1);

        verificarVersao();
    }

    private void mostrarLivros(int testamento) {
        // Each call builds a new adapter from a fresh query instead of updating the old one.
        rv.setAdapter(new ListAdapter(db.getAllData(testamento)));
    }

    /**
     * Asks the host for the latest version once per start; a failed request changes nothing.
     */
    private void verificarVersao() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.caminho))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The call is enqueued, so onCreate returns before any answer arrives.
        retrofit.create(ApiService.class).getLatestVersion(getString(R.string.caminho) + "versao.json").enqueue(new Callback<VersionResponse>() {
            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                VersionResponse versao = response.body();
                // Any difference counts, not only a higher version: a reported 2.0 against an
                // installed 2.1 also shows the dialog, while an empty body or a null version shows
                // nothing.
                if (versao != null && versao.getLatestVersion() != null && !versao.getLatestVersion().equals(getVersionName())) {
                    runOnUiThread(() -> mostrarNovaVersao());
                }
            }

            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {
                Log.e("Versao", "Erro ao verificar a versão", t);
            }
        });
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name differs from any non-empty reported version, so the dialog would show.
            return "";
        }
    }

    private void mostrarNovaVersao() {
        // The answer may come after the screen was closed; no dialog is shown on a finishing
        // activity.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Nova versão disponível")
                .setPositiveButton("ATUALIZAR", (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=org.syrotia.bibliaesom"))))
                .setNegativeButton("DEPOIS", null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_buscar) {
            startActivity(new Intent(this, BuscarActivity.class));
        } else if (id == R.id.item_favoritos) {
            startActivity(new Intent(this, FavoritosActivity.class));
        } else if (id == R.id.item_anotacoes) {
            startActivity(new Intent(this, AnotacoesActivity.class));
        } else if (id == R.id.item_ads) {
            startActivity(new Intent(this, AdsActivity.class));
        } else {
            // Unknown items go to the superclass, which decides the return value.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
