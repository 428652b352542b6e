/*
 * Shows the chapter list for one book. onCreate turns the testament flag and book index from the
 * launching intent into a 1-based book id, loads that book's chapters from Database and hands them
 * to a RecyclerView through ListAdapter2. It also registers a low-importance "DownloadChannel"
 * notification channel, starts the Mobile Ads SDK on a background thread and requests a banner.
 * The Up button returns to the declared parent activity.
 */
package org.syrotia.bibliasom;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;

import org.syrotia.bibliasom.Connection.CapitulosBean;
import org.syrotia.bibliasom.Connection.Database;

public class CapitulosActivity extends AppCompatActivity {
    private ListAdapter2 mAdapter;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capitulos);
        
        RecyclerView rv = findViewById(R.id.fragment_list_rv);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.barrinha));
        // Running this on every onCreate adds no second channel, because re-creating a channel
        // with an existing id only updates its name and description.
        NotificationChannel channel = new NotificationChannel(//criando canal de notificações
                "DownloadChannel",
                "DownloadChannel",
                NotificationManager.IMPORTANCE_LOW
        );
        channel.setDescription("Canal de notificações para download");
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
        
        Database db = new Database(this);
        Intent intent = getIntent();
        //ESTA VERIFICANDO SE É OS ANTIGO OU NOVO TESTAMENTO NESTE CAMPO
        int inicioTestamento = intent.getBooleanExtra(getString(R.string.novo), false)?39:0;
        // Worked example: the flag true with livro 0 gives 39 + 0 + 1 = 40, the first book after
        // the 39 old-testament ones. The flag false with livro 4 gives 5. Missing extras default
        // to false and 0, which gives book 1.
        int selected_livro = inicioTestamento + intent.getIntExtra(getString(R.string.livro), 0) + 1;
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setHasFixedSize(true);
        final List<CapitulosBean> list = db.getAllCapitulos(selected_livro);
        // onCreate already runs on the UI thread, so this Runnable runs at once. The title takes
        // the book name stored on the first chapter row.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle("CAPÍTULOS DE " + list.get(0).getLivro().toUpperCase());
            }
        });
        rv.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ListAdapter2(list);
        rv.setAdapter(mAdapter);

        // inicializa o SDK de anúncios fora da thread principal
        Thread thread = new Thread(() -> MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        }));
        thread.start();

        mAdView = findViewById(R.id.adView);

        // The banner request does not wait for the background initialization, whose completion
        // listener is empty. Any exception from building or loading it is only printed, so the
        // chapter list still shows.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Margins are in pixels and are applied only when the view's layout params support margins;
     * otherwise nothing changes. requestLayout makes them take effect on the next layout pass.
     */
    public static void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // CLEAR_TOP with SINGLE_TOP brings back the existing parent instance instead of stacking a
        // new one. Every item returns true, marking it handled.
        if (id == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            NavUtils.navigateUpTo(this, upIntent);
        }

        return true;
    }
}
