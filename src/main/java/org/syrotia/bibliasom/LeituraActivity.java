/*
 * Shows one Bible chapter's verses in a list and plays that chapter's audio, either streamed from
 * a URL or from a previously downloaded local file. onCreate reads the book and chapter from the
 * intent, then getVersiculos loads the verses from Database, rebuilds the adapter and points the
 * shared Player at the chapter's audio source. The next and previous buttons, and the end of
 * playback, change idLivro and cap and repeat that load. Playback state lives in Player's static
 * members and the static STREAM_URL, so play, pause, stop and resume decisions depend on
 * Player.isPlaying and Player.getStatus(). Tapping a verse opens a popup for notes, favourites and
 * copying, and each change reloads the list through limparSelecao.
 */
package org.syrotia.bibliasom;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lazygeniouz.aoa.AppOpenAdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.syrotia.bibliasom.Connection.CapitulosBean;
import org.syrotia.bibliasom.Connection.Database;
import org.syrotia.bibliasom.FileManager.DownloadFile;
import org.syrotia.bibliasom.Network.CheckNetwork;

public class LeituraActivity extends AppCompatActivity implements DownloadFile.DownloadListener, AudioManager.OnAudioFocusChangeListener, AdapterView.OnItemClickListener {
    /**
     * Audio source of the current chapter, set by each verse load: a remote path ending in
     * idLivro/cap.mp3, or a local absolute path when a downloaded file exists. startRadio branches
     * on whether it starts with "http". Because it is static, every instance of this activity
     * shares it.
     */
    private static String STREAM_URL = "";
    private ListView lista;
    private VersiculosAdapter adapter;
    private String m_Text;
    /**
     * Verses of the loaded chapter; a list position equals the index here, and position + 1 is the
     * verse number passed to the database.
     */
    private List<CapitulosBean> versiculos;
    /**
     * Navigation keeps idLivro between 1 and 66 by wrapping. cap is one-based once onCreate has
     * incremented it. totalCap is the chapter count that decides when next moves to another book.
     * abrirVersiculoId is the list index to scroll to after each load, with 0 meaning none.
     */
    private int idLivro, cap, totalCap, abrirVersiculoId;
    private Parcelable state;
    private Database database;
    private Context context;
    private ProgressDialog dialog;
    private ImageButton play, pause, btnDownload, btnGerenciador;
    private boolean isSimulatedClick = false;
    /**
     * Verse font size, read from and written to the "size" key of this activity's preferences; the
     * menu buttons keep it between 14 and 45.
     */
    public int size = 16;
    private FrameLayout barraDeBaixo, btnSpeedSelector;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Chapter navigations since the last interstitial; once it reaches 10, the next press shows an
     * ad instead of moving.
     */
    private int qtdAds = 0;
    private boolean selection = false;
    private Boolean ads = false;
    private TextView txtSpeed;

    /**
     * Has the same value 1 as MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, so a result with code
     * 1 is handled both by the if block and by the matching switch case in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;

    private boolean check = false;
    private float playbackSpeed = 1.0f; // Velocidade inicial

    /**
     * Request code for the download button's storage request; its result decides whether
     * downloadFiles runs.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;

    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leitura);
        context = getApplicationContext();

        getWindow().setNavigationBarColor(getResources().getColor(R.color.barrinha));
        // Counts this creation toward the app-open ad before anything else is set up.
        criarPublicidadeAbertura();
        btnSpeedSelector = findViewById(R.id.btn_speed_selector);
        txtSpeed = findViewById(R.id.texto_centralizado);
        barraDeBaixo = findViewById(R.id.barraDeBaixo);

        // Obter intent ao selecionar item na lista
        Intent intent = getIntent();
        // Obter dados passados pela lista do bundle
        idLivro = intent.getIntExtra(getString(R.string.livro), 0);
        // The chapter extra is treated as zero-based: after the cap++ below, an extra of 0 (also
        // the default) opens chapter 1.
        cap = intent.getIntExtra(getString(R.string.cap), 0);
        // A list index, not a verse number; 0 leaves the list at the top.
        abrirVersiculoId = intent.getIntExtra("abrirVersiculo", 0);
        // Referenciar listView
        lista = findViewById(R.id.listView);
        // O capítulo recebido pela intent é incrementado antes do uso
        cap++;
        // Without this extra totalCap is 0, so the first next press leaves the book, because cap
        // is never below 0.
        totalCap = intent.getIntExtra("totalCap", 0);
        // Instanciar xml
        play = findViewById(R.id.btnPlay);
        pause = findViewById(R.id.btnPause);

        btnDownload = findViewById(R.id.btnDownload);
        btnGerenciador = findViewById(R.id.btnGerenciador);



        // Font size saved by the menu buttons, defaulting to 16 on first run; any stored value of
        // 0 or more replaces the field's initial value.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        int positionFont = preferences.getInt("size", 16);

        if(positionFont > -1){
            Log.i("Font", String.valueOf(positionFont));
            this.size = positionFont;
        }

        // First load: creates the Database, fills the list and sets the Player URL. It must run
        // before any navigation, because capituloAnterior, startProximoCap and showMenu use the
        // database field it creates.
        getVersiculos();
        criarPropaganda();

        // A single spinner dialog is shared with Player; the start paths show it, and stopRadio
        // and onResume dismiss it.
        dialog = new ProgressDialog(this);
        dialog.setMessage(context.getString(R.string.loading));
        dialog.setCancelable(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Player receives the dialog, this activity, the progress bar and the play/pause buttons
        // through static setters.
        Player.setDialog(dialog);
        Player.setContext(this);
        Player.setProgressBar(findViewById(R.id.progressBar2));

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRadio();
            }
        });
        // Setar click listener para o btnPause

        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRadio();

            }
        });

        Player.setPlay(play);
        Player.setPause(pause);



        ImageButton btnProximo = findViewById(R.id.btnProximo);
        ImageButton btnAnterior = findViewById(R.id.btnAnterior);

        btnProximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proximoVers();
                // Player.isPlaying is cleared after the move, so stopRadio takes its stop branch
                // instead of pausing the previous chapter's audio. The next play then starts the
                // new source with playAudio.
                Player.isPlaying = false;
                stopRadio();
            }
        });


        btnAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anteriorVers();
                // Same reset as the next button, applied after moving back.
                Player.isPlaying = false;
                stopRadio();
            }
        });
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download needs write storage permission here. When it is missing, the result
                // with code MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE decides in
                // onRequestPermissionsResult whether downloadFiles runs.
                if (ActivityCompat.checkSelfPermission(LeituraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Solicitar a permissão
                    ActivityCompat.requestPermissions(LeituraActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                } else {
                    // A permissão já foi concedida, você pode realizar o download
                    downloadFiles();

                }
            }
        });

        // Onclickllistener para o gerenciador
        btnGerenciador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), GerenciadorActivity.class);
                startActivity(intent);
            }
        });



        // On Android 13 and above, every creation of this activity opens the app's notification
        // settings while notifications are disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Verificar se as notificações estão ativadas
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null && !notificationManager.areNotificationsEnabled()) {
                // Abrir configurações para permitir notificações
                Intent notificationSettingsIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                notificationSettingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(notificationSettingsIntent);
            }
        }

        // When a chapter's audio ends, playback carries on with the next chapter: proximoVers
        // reloads the list and the Player URL, and startRadio then starts the new source. On the
        // press where proximoVers shows an ad instead of moving, startRadio acts on the unchanged
        // chapter.
        Player.setOnAudioCompletionListener(new Player.OnAudioCompletionListener() {
            public void onAudioComplete() {
                // Ação a ser executada quando o áudio terminar
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A lógica que precisa ser executada na UI thread
                        proximoVers();
                        startRadio();


                    }
                });



                Log.d("Player", "Áudio finalizado!");
                play.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);
            }
        });

        // Inicializar o TextView com a velocidade atual
        playbackSpeed = Player.getPlaybackSpeed();
        updateSpeedButtonText();

// Configurar o PopupMenu
        btnSpeedSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(LeituraActivity.this, btnSpeedSelector);
                popupMenu.getMenuInflater().inflate(R.menu.menu_speed_selector, popupMenu.getMenu());

                // Adds a disabled header item with id 0; its id falls to the default case, which
                // returns false.
                popupMenu.getMenu().add(Menu.NONE, 0, 0, "Velocidade de Reprodução").setEnabled(false);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Determinar a nova velocidade com base na opção escolhida
                        switch (item.getItemId()) {
                            case R.id.speed_1x:
                                playbackSpeed = 1.0f;
                                break;
                            case R.id.speed_1_25x:
                                playbackSpeed = 1.25f;
                                break;
                            case R.id.speed_1_5x:
                                playbackSpeed = 1.5f;
                                break;
                            case R.id.speed_1_75x:
                                playbackSpeed = 1.75f;
                                break;
                            case R.id.speed_2x:
                                playbackSpeed = 2.0f;
                                break;
                            default:
                                return false;
                        }

                        // Atualizar a velocidade no Player e no TextView
                        Player.setPlaybackSpeed(playbackSpeed);
                        updateSpeedButtonText();
                        return true;
                    }
                });

                popupMenu.show();
            }
        });
        // Player reports play and pause through this listener, so only the button for the opposite
        // action stays visible.
        Player.setOnPlayerStateChangeListener(new Player.OnPlayerStateChangeListener() {
            @Override
            public void onPlay() {
                // Ações ao iniciar a reprodução
                play.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPause() {
                // Ações ao pausar a reprodução
                play.setVisibility(View.VISIBLE);
                pause.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The label shows the entry of validSpeeds nearest to playbackSpeed, not the raw value, and
     * the strict less-than keeps the earlier entry on a tie. Example: 1.25 is 0.05 from 1.2 and
     * 0.25 from 1.5, so the label reads "1.2x"; 1.75 likewise reads "1.7x".
     */
    private void updateSpeedButtonText() {
        double[] validSpeeds = {1.0, 1.2, 1.5, 1.7, 2.0};
        double closestSpeed = validSpeeds[0]; // Inicializa com o primeiro valor

        // Encontra a velocidade mais próxima
        for (double speed : validSpeeds) {
            if (Math.abs(playbackSpeed - speed) < Math.abs(playbackSpeed - closestSpeed)) {
                closestSpeed = speed;
            }
        }

        // Atualiza o texto do TextView com a velocidade mais próxima
        txtSpeed.setText(String.valueOf(closestSpeed) + "x");
    }
    /**
     * Counts creations under "adsAbertura" in the "AppPreferences" file. A read of 10 calls
     * loadAppOpenAd and resets the count to 0 before storing it plus one. So creations 1 to 10
     * store 1 to 10, creation 11 loads and stores 1, and the next load comes on creation 21. If
     * the application returns no manager, the load is skipped but the count still resets.
     */
    private void criarPublicidadeAbertura() {
        SharedPreferences preferences = getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);

        int count = preferences.getInt("adsAbertura", 0);
        if (count == 10) {  // Se atingiu 10 aberturas
            MyApplication application = (MyApplication) getApplication();
            AppOpenAdManager appOpenAdManager = application.getAppOpenAdManager();

            if (appOpenAdManager != null) {
                appOpenAdManager.loadAppOpenAd(); // Carregar anúncio na 11ª abertura
            }

            count = 0; // Resetar o contador após carregar o anúncio
        }

        // Atualiza o contador no SharedPreferences
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("adsAbertura", count + 1);
        editor.apply();
    }
    /**
     * Loads one interstitial, and only when none is held. On load the ad is stored with a callback
     * that, on dismissal, clears the field and calls this method again, so the next ad starts
     * loading. On failure the field stays null, and startPublicidade only logs until a later call
     * loads an ad.
     */
    protected void criarPropaganda() {
        if (mInterstitialAd == null) {

                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Set the ad reference to null

                                        // so the ad is no longer shown.
                                        mInterstitialAd = null;


                                        criarPropaganda();
                                    }

                                });
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error

                                mInterstitialAd = null;
                            }
                        });
            }
    }

    /**
     * Changes margins only when the view's layout params carry margins and otherwise does nothing.
     * requestLayout makes the new margins apply on the next layout pass.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }



    /**
     * Item for a verse with neither a note nor a favourite mark.
     */
    private ListItem getDefaultItem(String texto, String anotacao){
        return new ListItem(texto, anotacao, false, false);
    }

    /**
     * Downloads the current chapter's remote mp3 using the current cap, versiculos and totalCap.
     * This activity serves as both the context and the listener that receives onDownloadComplete.
     */
    public void downloadFiles(){
        new DownloadFile((getString(R.string.caminho)+idLivro+"/"+cap+".mp3"), this, cap, versiculos, totalCap, this).execute();
    }

    /**
     * Points STREAM_URL and Player at the downloaded file so the next play uses it, and hides the
     * download button. The work is posted to the UI thread because it changes views.
     */
    @Override
    public void onDownloadComplete(String filePath) {
        // Atualize a UI ou mostre a mensagem de sucesso na thread principal
        runOnUiThread(() -> {
            STREAM_URL = filePath; // Atualizar para tocar o arquivo baixado
            Player.setUrl(STREAM_URL);
            btnDownload.setVisibility(View.GONE);
        });
    }

    /**
     * A dialog that can't be dismissed by tapping outside; its positive button opens this app's
     * system details screen, where the permission can be granted by hand.
     */
    private void showPermissionExplanationDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Permissão necessária")
                .setMessage("Este aplicativo precisa de permissão para acessar arquivos de mídia no seu dispositivo. Por favor, permita o acesso nas configurações do aplicativo para que a funcionalidade funcione corretamente.")
                .setPositiveButton("Ir para configurações", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ir para a tela de configurações do aplicativo
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancelar", null)
                .setCancelable(false)
                .show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant reloads the verses here and then, in the switch below, also starts playback. On
        // a denial, a toast appears while the READ_MEDIA_AUDIO rationale can still be shown,
        // otherwise the settings dialog; the switch's own denial toast follows in both cases.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permissão concedida, continuar com a lógica de busca de versículos
                proceedWithFetchingVersiculos();
            } else {
                // Permissão negada, mostrar mensagem personalizada
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_AUDIO)) {
                    // O usuário negou a permissão, mas ainda pode solicitar novamente
                    Toast.makeText(this, "Permissão necessária para acessar arquivos", Toast.LENGTH_SHORT).show();
                } else {
                    // O usuário negou permanentemente, redirecionar para as configurações
                    showPermissionExplanationDialog();
                }
            }
        }

        switch (requestCode) {
            // An empty grantResults, as when the request is interrupted, counts as a denial. Below
            // Android 11 a denial cancels the download with a toast.
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permissão concedida, prossiga com o download
                    downloadFiles();
                } else {
                    // No Android 11 ou superior o download segue mesmo sem a permissão
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        downloadFiles();
                    } else {
                        // Permissão negada, informe ao usuário
                        Toast.makeText(getApplicationContext(),
                                "A permissão para download foi negada!\nDownload cancelado.",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case REQUEST_CODE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permissão concedida, inicie a reprodução de áudio
                    playMusic();
                } else {
                    // Permissão negada, informe ao usuário
                    Toast.makeText(getApplicationContext(), "A permissão para player foi negada!\n", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Both branches request READ_EXTERNAL_STORAGE with REQUEST_CODE_PERMISSION, so only the log
     * tag differs, and onRequestPermissionsResult starts playback on a grant. When the permission
     * is already held, playback starts at once.
     */
    public void checkPermissionRead() {
        // Verificar se a permissão de leitura de armazenamento foi concedida
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Se a permissão não foi concedida, solicite ao usuário

            // Verificar se devemos mostrar uma explicação para o usuário
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Log.d("ShowReq", "Entrou");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);

            } else {
                // Solicitar a permissão diretamente
                Log.d("ElseReq", "Entrou");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
            }
        } else {
            // A permissão já foi concedida, pode iniciar a reprodução de áudio
            playMusic();

        }
    }
    /**
     * A source starting with "http" is streamed and needs a network. Any other value is a local
     * file path and skips the network check. Both paths toggle: they play when Player.getStatus()
     * is false and stop when it is true.
     */
    public void startRadio() {
        if (STREAM_URL.startsWith("http")) {
            handleNetworkAndPlayer();
        } else {
            handlePlayerControl();
        }
    }

    private void handleNetworkAndPlayer() {
        if (CheckNetwork.isNetworkAvailable(context)) {
            // The loading dialog is shown before the toggle. On the stop branch stopRadio
            // dismisses it at once; on the play branch it stays up after this method returns.
            dialog.show();
            if (!Player.getStatus()) {
                playMusic();
            } else {
                stopRadio();
            }
        } else {
            // Without a network, audio that is running is stopped, nothing starts, and a toast
            // explains why.
            if (Player.getStatus()) {
                stopRadio();
            }
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void handlePlayerControl() {
        dialog.show();
        if (!Player.getStatus()) {
            playMusic();
        } else {
            stopRadio();
        }
    }

    /**
     * Dismisses the shared dialog, then pauses when Player.isPlaying is set, so playMusic can
     * later call play(), and otherwise stops Player.
     */
    private void stopRadio() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (Player.isPlaying) {
            Player.pause();
        } else {
            Player.stop();
        }
    }

    /**
     * Local and remote sources are handled alike. With Player.isPlaying set it calls
     * Player.play(). Otherwise it calls Player.playAudio() to start the URL set by the last verse
     * load and sets the flag, so a later stopRadio pauses instead of stopping.
     */
    private void playMusic() {
        if (!STREAM_URL.startsWith("http")) {
            if (Player.isPlaying) {
                Player.play();
            } else {
                Player.playAudio();
                Player.isPlaying = true;
            }
        } else {
            if (Player.isPlaying) {
                Player.play();
            } else {
                Player.playAudio();
                Player.isPlaying = true;
            }
        }
    }


    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The flag is cleared here. Player is stopped only when getStatus() reports false, so
        // audio that getStatus() reports as running is not stopped by this method.
        Player.isPlaying = false;
        if(!Player.getStatus()){
            Player.stop();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();

        // When Player's media player still holds this activity's current URL as its data source,
        // the flag is set so the next play calls play() instead of starting over. A spinner left
        // open is then closed.
        if(STREAM_URL.equals(Player.getMediaPlayer().getDataSource())){
            Player.isPlaying = true;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }



        // The buttons follow Player.getStatus(); while it reports playing, Player also refreshes
        // its duration and status display.
        if(Player.getStatus()){
            play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);
            Player.setDurationPlayer();
            Player.atualizarStatus();
        }else{
            play.setVisibility(View.VISIBLE);
            pause.setVisibility(View.GONE);
        }
        Log.d("Mesmo capitulo", ""+STREAM_URL.equals(Player.getMediaPlayer().getDataSource()));


    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    /**
     * Each press either moves or shows an ad, never both. Example: from qtdAds 0, presses one to
     * ten move chapters and bring it to 10; the eleventh press calls startPublicidade, stays on
     * the same chapter and resets the count to 0. anteriorVers shares the same counter.
     */
    public void proximoVers() {
        if (qtdAds == 10) {
            // Mostra um anúncio para impressões
            startPublicidade();
            qtdAds = 0;
        } else {
            // Inicia o próximo capitulo
            startProximoCap();
            qtdAds++;

        }
    }

    /**
     * Counts the same way as proximoVers and shares its counter, so next and previous presses
     * together reach the ad.
     */
    public void anteriorVers() {
        if (qtdAds == 10) {
            // Mostra um anúncio para impressões
            startPublicidade();
            qtdAds = 0;
        } else {
            // Volta ao capitulo anterior
            capituloAnterior();
            qtdAds++;
        }
    }

    /**
     * Steps back one chapter. From chapter 1 of book n > 1 it goes to the last chapter of book n -
     * 1, taking both cap and totalCap from the database. From book 1 chapter 1 it wraps to the
     * last chapter of book 66.
     */
    private void capituloAnterior() {


        if (idLivro > 1) {
            if (cap > 1) {
                cap--;
                getVersiculos();
            } else {
                idLivro--;
                cap = totalCap = database.getTotalCapitulos(idLivro);
                getVersiculos();
            }
        } else {
            if (cap == 1) {
                idLivro = 66;
                cap = totalCap = database.getTotalCapitulos(idLivro);
                getVersiculos();
            } else {
                cap--;
                getVersiculos();
            }
        }


    }

    public void startProximoCap() {
        // The last chapter of book 66 wraps to book 1 chapter 1. Moving into the next book sets
        // totalCap to that book's chapter count from the database.
        if (cap < totalCap) {
            cap++;
            getVersiculos();
        } else {
            cap = 1;
            if (idLivro < 66) {
                idLivro++;
                getVersiculos();
            } else {
                idLivro = 1;
                getVersiculos();
            }
            totalCap = database.getTotalCapitulos(idLivro);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Any result from an activity started here, whatever its code or data, advances to the
            // next chapter.
            startProximoCap();
    }



    private void startPublicidade() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
        // The toast is shown whether or not an ad was ready.
        Toast.makeText(getApplicationContext(), "Inicando Intervalo...", Toast.LENGTH_LONG).show();
    }

    private void getVersiculos() {
        // A new Database is created on every load, including each limparSelecao, and navigation
        // and the popup menu use this field.
        database = new Database(this);

        proceedWithFetchingVersiculos();
    }
    /**
     * Builds the chapter view: fetches verses for idLivro and cap, sets the title from the first
     * verse, turns each verse into a numbered list item, installs a new adapter and listeners,
     * then picks the audio source and hands it to Player. It is also called directly after a read
     * permission is granted.
     */
    private void proceedWithFetchingVersiculos() {
        versiculos = database.getVersiculos(idLivro, cap);
        List<ListItem> newListItem = new ArrayList<>();
// Verifique se a lista de versículos não está vazia
        if (!versiculos.isEmpty()) {
            // With no verses the title keeps its previous value and the list becomes empty.
            setTitle(versiculos.get(0).getLivro() + "  -  " + versiculos.get(0).getIdCapitulo());
        } else {
            Log.e("LeituraActivity", "A lista de versículos está vazia.");
        }
        // Numbers run from 1 in list order, not from the stored verse id.
        int i = 1;
        for (CapitulosBean p : versiculos) {
            String ind = i + "    ";
            String texto = p.getTexto();
            String formattedText;

            // The first two characters are upper-cased after the number and four spaces. Example:
            // text "no princípio" at i = 1 gives "1    NO princípio". A one-character text is
            // upper-cased whole, and an empty one shows "(sem texto)".
            if (texto.length() >= 2) {
                formattedText = ind + texto.substring(0, 2).toUpperCase() + texto.substring(2);
            } else if (texto.length() > 0) {
                formattedText = ind + texto.toUpperCase();
            } else {
                formattedText = ind + "(sem texto)";
            }

            // A verse with a note gets the note flag and a false favourite flag even if it is a
            // favourite; the favourite lookup runs only for verses without a note.
            String note = p.getAnotacao();
            if (note.isEmpty()) {
                if (database.getCheckFavorite(idLivro, cap, p.getIdVersiculo())) {
                    newListItem.add(new ListItem(formattedText, note, false, true));
                } else {
                    newListItem.add(getDefaultItem(formattedText, note));
                }
            } else {
                newListItem.add(new ListItem(formattedText, note, true, false));
            }
            i++;
        }

        // A new adapter replaces the old one on every load. It receives the same activity
        // preferences that hold the "size" key written by the font buttons.
        SharedPreferences preferences = getPreferences(LeituraActivity.MODE_PRIVATE);
        adapter = new VersiculosAdapter(this, R.layout.list_item_leitura, R.id.listitemleitura,preferences);
        adapter.addAll(newListItem);

        lista.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            }
        });

        lista.setItemsCanFocus(false);
        lista.setAdapter(adapter);
        // abrirVersiculoId is set only in onCreate, so every later load, including after
        // navigation, scrolls to and checks that same index 200 ms after setAdapter.
        if(abrirVersiculoId != 0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Executado após 200 ms
                    lista.smoothScrollToPosition(abrirVersiculoId);
                    lista.setItemChecked(abrirVersiculoId, true);
                }
            }, 200);
        }
        lista.setOnItemClickListener(this);
        // A long press checks the row and opens LeituraCopyActivity with the chapter, the
        // one-based verse number, the book, the list's scroll state and size minus 1. Returning
        // true keeps a normal click from firing as well.
        lista.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View theView, int theposition, long id) {
                lista.setItemChecked(theposition, true);
                Intent startNewActivity = new Intent(theView.getContext(), LeituraCopyActivity.class);
                startNewActivity.putExtra("cap", cap);
                startNewActivity.putExtra("posicao", (theposition + 1));
                startNewActivity.putExtra("livro", idLivro);
                startNewActivity.putExtra("totalCap", cap);
                startNewActivity.putExtra("scroll", lista.onSaveInstanceState());
                startNewActivity.putExtra("size", (size-1));
                startActivity(startNewActivity);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            }
        });

        // The remote source is the default: the base from R.string.caminho followed by book and
        // chapter, so book 2 chapter 5 ends in "2/5.mp3".
        STREAM_URL = getString(R.string.caminho)+idLivro+"/"+cap+".mp3";
        // Preparar para executar arquivo local
        // Determinar a URL do capítulo
        final File externalDir = new File(getFilesDir(), "Bibliaesom/Dados/BES"+idLivro+"ADA");
        if (!externalDir.exists()) {
            externalDir.mkdirs();
        }
        File localFile = new File(externalDir, "BES"+cap+"ADA"+".bsmp");
        boolean isDownload = localFile.exists();

        // The download button is shown by default and hidden only when the local file exists, so
        // it resets on every load.
        btnDownload.setVisibility(View.VISIBLE);

        // If it is a mp3 downloaded
        if(isDownload){
            STREAM_URL = localFile.getAbsolutePath();
            btnDownload.setVisibility(View.GONE);
        }

        // Player gets the source and chapter on every load, including reloads from limparSelecao
        // that stay on the same chapter.
        Player.setUrl(STREAM_URL);
        Player.setCapitulo(cap);


        Log.d("URL", STREAM_URL);


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Cliques simulados ou em modo de seleção não abrem o menu
        if (!selection && !isSimulatedClick) {
            if (view != null) {
                showMenu(adapterView, view, position);
            } else {
                Log.e("onItemClick", "View nula ao tentar exibir o menu contextual.");
            }
        }

        // Resetar o flag após o processamento
        isSimulatedClick = false;
    }
    /**
     * Builds the verse popup. Notes and favourites use position + 1 as the verse number. Favourite
     * state is read fresh from the database, while the presence of a note comes from the list
     * item's anotacao. Each change except copy and read ends in limparSelecao so the list shows
     * it.
     */
    public void showMenu(AdapterView<?> adapterView, View view, int position) {
        // Verifique se a view não está nula
        if (view == null) {
            Log.e("PopupMenu", "A view para o PopupMenu é nula. Não é possível exibir o menu.");
            return; // Não prosseguir com a exibição do menu
        }

        ListItem item = (ListItem) lista.getItemAtPosition(position);
        boolean isFavorite = database.getCheckFavorite(idLivro, cap, position + 1);

        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.item_addNote:
                        // Adicionar nota
                        addNote(position);
                        break;
                    case R.id.item_editNote:
                        // Editar nota
                        editNote(position);
                        break;
                    case R.id.item_delNote:
                        // Excluir nota
                        database.setAnotacao(idLivro, cap, position + 1, "");
                        limparSelecao();
                        break;
                    case R.id.item_lerNote:
                        // Ler nota
                        Intent intent = new Intent(getApplicationContext(), LerNoteActivity.class);
                        intent.putExtra("cap", cap);
                        intent.putExtra("versiculo", position + 1);
                        intent.putExtra("livro", idLivro);
                        startActivity(intent);
                        break;
                    case R.id.item_addFavorito:
                        // Adicionar aos favoritos
                        database.setFavorito(idLivro, cap, position + 1);
                        limparSelecao();
                        break;
                    case R.id.item_delFavorito:
                        // Remover dos favoritos
                        database.setRemoveFavorito(idLivro, cap, position + 1);
                        limparSelecao();
                        break;
                    case R.id.item_copiar:
                        // Copiar texto
                        String textoCopiado = versiculos.get(position).getTexto().trim() + "\n" +
                                versiculos.get(0).getLivro() + "  -  " + versiculos.get(0).getIdCapitulo() +
                                "." + versiculos.get(position).getIdVersiculo();
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", textoCopiado);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, R.string.copiado, Toast.LENGTH_SHORT).show();
                        break;
                }

                return true;
            }
        });

        popupMenu.inflate(R.menu.menu_layout);
        Menu menu = popupMenu.getMenu();

        // Configurar visibilidade de itens de menu
        if (item.anotacao.equals("")) {
            menu.findItem(R.id.item_delNote).setVisible(false);
            menu.findItem(R.id.item_editNote).setVisible(false);
        } else {
            menu.findItem(R.id.item_addNote).setVisible(false);
            menu.findItem(R.id.item_lerNote).setVisible(true);
        }

        // Shows exactly one of add and remove favourite, as the database says.
        if (isFavorite) {
            menu.findItem(R.id.item_addFavorito).setVisible(false);
            menu.findItem(R.id.item_delFavorito).setVisible(true);
        } else {
            menu.findItem(R.id.item_addFavorito).setVisible(true);
            menu.findItem(R.id.item_delFavorito).setVisible(false);
        }

        // Exibir o menu
        popupMenu.show();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another activity rebuilds the list, so note and favourite changes made
        // meanwhile appear.
        limparSelecao();


    }

    /**
     * Works like addNote but prefills the stored note. Saving an empty text has the same effect as
     * deleting the note, because the list treats an empty note as none.
     */
    private void editNote(int position) {
        String anotacao = database.getAnotacao(idLivro, cap, position+1);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(versiculos.get(0).getLivro()+" "+cap+"."+(position+1));

        final EditText input = new EditText(this);
        input.setHint("Escreva aqui a sua anotação:");
        input.setText(anotacao);
        final FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 20;
        params.rightMargin = 20;

        input.setLayoutParams(params);
        container.addView(input);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        builder.setView(container);


        builder.setPositiveButton("ADICIONAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_Text = input.getText().toString();
                database.setAnotacao(idLivro, cap, position+1, m_Text);
                limparSelecao();

            }
        });
        builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * The title is the book name, chapter and one-based verse, so position 15 in chapter 3 shows
     * "3.16". Saving stores the text with setAnotacao and rebuilds the list; cancelling leaves the
     * database untouched.
     */
    private void addNote(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(versiculos.get(0).getLivro()+" "+cap+"."+(position+1));

        final EditText input = new EditText(this);
        input.setHint("Escreva aqui a sua anotação:");

        final FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 20;
        params.rightMargin = 20;

        input.setLayoutParams(params);
        container.addView(input);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        builder.setView(container);


        builder.setPositiveButton("ADICIONAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_Text = input.getText().toString();
                database.setAnotacao(idLivro, cap, position + 1, m_Text);
                limparSelecao();


            }
        });
        builder.setNegativeButton("CANCELAR   ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();

    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Audio focus losses are negative constants and gains are positive, so any loss pauses
        // Player and any gain calls play().
        if (focusChange <= 0) {
            // Stop audio
            Player.pause();
        } else {
            // Start audio
            Player.play();
        }
    }
    
    @Override
    public void onBackPressed() {
    	// While selection is set, back clears it and rebuilds the list instead of leaving.
    	if (selection) {
    		limparSelecao();
    	} 
    	else {
    		super.onBackPressed();
    	}

    }
    
    
    /**
     * Saves the list's scroll state before the reload replaces the adapter and restores it
     * afterwards, so the list stays at the same verses. The reload also resets Player's URL and
     * the download button for the current chapter.
     */
    public void limparSelecao(){

        state = lista.onSaveInstanceState();
        selection = false;
        adapter.clear();
        getVersiculos();
        lista.invalidateViews();
        lista.onRestoreInstanceState(state);

    }
    /**
     * The Up button returns to the declared parent activity; CLEAR_TOP with SINGLE_TOP reuses an
     * existing parent instance instead of creating a new one. Every other item is reported as
     * handled without any action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){


    	// Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                NavUtils.navigateUpTo(this, upIntent);
                return true;
        }
        return true;

    	
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.texto_settings, menu);

        // The font buttons sit inside the action views of two menu items, whose layouts must
        // contain buttonAumentarFont and buttonDiminuirFont.
        MenuItem myActionMenuItem = menu.findItem(R.id.button_item);

        // Botão de aumentar a fonte dentro do item de menu
        ImageButton buttonAumentar = myActionMenuItem.getActionView().findViewById(R.id.buttonAumentarFont);

        MenuItem myActionMenuItem2 = menu.findItem(R.id.button_item2);

        // Botão de diminuir a fonte dentro do item de menu
        ImageButton buttonDiminuir = myActionMenuItem2.getActionView().findViewById(R.id.buttonDiminuirFont);

        buttonDiminuir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("SIZE", ""+size);
                // Floor of 14: at 14 a press leaves it at 14. The size is then saved under "size"
                // and invalidateViews redraws the rows.
                if(size > 14){
                    size--;
                }
                Log.d("SIZE", ""+size);

                SharedPreferences preferences = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                editor.putInt("size", size);
                editor.apply();

                lista.invalidateViews();
            }
        });

// Set click listener for the button inside the menu item
        buttonAumentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("SIZE", ""+size);
                // Ceiling of 45: at 45 a press leaves it at 45. It is then saved and the rows
                // redrawn, as with the decrease button.
                if(size < 45){
                    size++;
                }
                Log.d("SIZE", ""+size);




                SharedPreferences preferences = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                editor.putInt("size", size);
                editor.apply();

                lista.invalidateViews();

            }
        });
        return true;
    }
}
