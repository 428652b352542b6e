/*
 * AsyncTask that downloads one chapter file from a URL into the app's private storage and shows
 * progress in a notification. The constructor shows a start toast and derives the notification
 * title from the first verse. onPreExecute builds the notification. doInBackground posts it with a
 * tap target, streams the URL into BES<cap>ADA.bsmp under a per-book folder and counts the
 * download in date-named preferences. onProgressUpdate advances the bar; onPostExecute shows the
 * outcome, removes the notification two seconds later and, on success, passes the saved file's
 * path to the listener.
 */
package org.syrotia.bibliasom.FileManager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.syrotia.bibliasom.Connection.CapitulosBean;
import org.syrotia.bibliasom.LeituraActivity;
import org.syrotia.bibliasom.MainActivity;

public class DownloadFile extends AsyncTask<String, Integer, String> {

    /**
     * Used for notifications, preferences, storage and toasts, both on the UI thread and in
     * doInBackground.
     */
    private final Context context;

    /**
     * Serves as the chapter number, the notification id and, from Android 12, the PendingIntent
     * request code.
     */
    private int id;
    private String livro;
    /**
     * Last progress value published; it runs from 20 to 100 when the server's reported length
     * matches the bytes sent.
     */
    private int curInt = 0;
    private int cap;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Set once the output file is chosen. onPostExecute reads it only on success, and by then it
     * has always been set.
     */
    private File outputFileDownloaded;

    //Lista com os versiculos do download
    private List<CapitulosBean> versiculos;
    private DownloadListener listener;
    /**
     * Forwarded to LeituraActivity as the totalCap extra.
     */
    private int totalCap = 0;
    public String urlLink;

    /**
     * Must run on a thread with a Looper, because it shows a Toast.
     */
    public DownloadFile(String url, Context context, int id, List<CapitulosBean> versiculos, int totalCap, DownloadListener listener){
        this.urlLink = url;
        this.context = context;
        this.id = id;
        if (versiculos != null && !versiculos.isEmpty()){
            // Without verses, livro stays null and the notification has no title.
            livro = versiculos.get(0).getLivro() + " - " + id;
        }
        this.versiculos = versiculos;
        cap = id;
        this.totalCap = totalCap;

        this.listener = listener;
        this.outputFileDownloaded = null; // Inicializar

        Toast.makeText(context, "Iniciando download...", Toast.LENGTH_SHORT).show();


    }

    @Override
    protected void onPreExecute() {
        //criando notificacao
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context, "DownloadChannel")
                .setContentTitle(livro)
                .setContentText("Baixando...")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(false)
                .setProgress(100, 0, false);
    }


    @Override
    protected String doInBackground(String... params) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String currentDate = sdf.format(cal.getTime());
        // A new preferences file is used each day, named by the dd-MMM-yyyy date, so the Down
        // counter starts again at 0 daily.
        SharedPreferences myPrefs = context.getSharedPreferences(currentDate, Context.MODE_PRIVATE);

        //Pegando o valor atual do número de downloads
        int dLeft = myPrefs.getInt("Down",0);

        try {
            Intent intent = null;
            PendingIntent pendingIntent = null;
            // Taps go to MainActivity when there are no verses. The download then fails at
            // versiculos.get(0) further down and is reported as "Failed".
            if (versiculos == null){
                intent = new Intent(context, MainActivity.class);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                intent = new Intent(context, LeituraActivity.class);
                // The reader receives a chapter one lower than the id; for example, id 5 is sent
                // as 4.
                intent.putExtra("cap", cap - 1);
                intent.putExtra("livro", versiculos.get(0).getIdLivro());
                intent.putExtra("totalCap", totalCap);

                // From Android 12 a mutability flag is required. Using id as the request code
                // keeps the PendingIntents of different chapters apart, so FLAG_UPDATE_CURRENT
                // does not overwrite another chapter's extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else{
                    pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }

            notificationBuilder.setContentIntent(pendingIntent);
            // Posts the notification at 0% before any network work starts.
            notificationManager.notify(id, notificationBuilder.build());

            URL url = new URL(urlLink);
            // this will be useful so that you can show a typical 0-100 progress bar
            URLConnection connection = url.openConnection();
            // This connection only supplies the length; the data is read through the separate
            // connection opened by url.openStream.
            connection.connect();
            // Returns -1 when the server sends no length; progress is then not published.
            int fileLength = connection.getContentLength();// this is the total size of the file


            // download the file
            InputStream input = new BufferedInputStream(url.openStream());

            // Pasta privada do app onde o capitulo sera gravado
            File mFile = DownloadFile.createAppPrivateDirectory(context, "Dados" + File.separator + "BES" + versiculos.get(0).getIdLivro() + "ADA");
            // If the folder cannot be made, the task ends with a non-Success result, which
            // onPostExecute shows as an error.
            if (mFile == null) {
                return "Failed to create directory";
            }

            // The name carries the chapter: id 3 in book 1 gives Dados/BES1ADA/BES3ADA.bsmp under
            // Bibliaesom. An existing file is overwritten.
            File outputFile = new File(mFile, "BES" + cap  + "ADA.bsmp");
            this.outputFileDownloaded = outputFile; // Atribuir o arquivo baixado

            OutputStream output = new FileOutputStream(outputFile);

            byte[] data = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                //publishing the progress....
                // After this onProgressUpdate will be called
                if (fileLength > 0) {
                    // Maps the bytes read onto 20 to 100. For example, 512 of 1024 bytes gives 20
                    // + 40960/1024 = 60. total is a long, so total*80 does not overflow int.
                    curInt = (int) (20 + (total * 80) / fileLength);
                    publishProgress(curInt);
                }
                output.write(data, 0, count);

            }
            // The daily counter grows only after the whole stream has been read.
            SharedPreferences.Editor myEditor = myPrefs.edit();
            myEditor.putInt("Down",dLeft+1);
            myEditor.apply();


            output.flush();

            // closing streams
            output.close();
            input.close();

            return "Success";

        } catch (IOException | RuntimeException e) {
            // Both kinds of error end as Failed, which onPostExecute shows as an error message.
            Log.e("DownloadFile", "Download failed", e);
            return "Failed";

        }
    }

    /**
     * Creates Bibliaesom/<directoryName> under the app's files directory, along with any missing
     * parents. An existing folder is returned as is; null comes back only when the folder is
     * absent and mkdirs fails.
     */
    public static File createAppPrivateDirectory(Context context, String directoryName) {
        File directory = new File(context.getFilesDir(), "Bibliaesom" + File.separator + directoryName);
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Log.e("DownloadFile", "Failed to create directory: " + directory.getAbsolutePath());
                return null;
            }
        }
        return directory;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Runs on the UI thread and reposts under the same id, so the existing notification is
        // updated rather than duplicated.
        notificationBuilder.setContentText(progress[0] + "%")
                .setProgress(100, progress[0], false);
        notificationManager.notify(id, notificationBuilder.build());
    }

    @Override
    protected void onPostExecute(String result) {
        String mensagem;
        // Only the exact Success string counts; both failure strings fall through to the error
        // text.
        if (result.equals("Success")) {
            mensagem = "Download completo!";
        } else {
            mensagem = "Ocorreu um erro!";
        }

        //finalizando a notificacao
        notificationBuilder.setContentTitle(livro)
                .setContentText(mensagem)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setOngoing(false)
                .setAutoCancel(true)
                .setProgress(0, 0, false);

        notificationManager.notify(id, notificationBuilder.build());
        // The Handler is tied to the calling thread's Looper, the UI thread here. It removes the
        // notification two seconds after its final state is shown.
        new Handler().postDelayed(() -> {
            notificationManager.cancel(id);
        }, 2000);

        // listener may be null. It is told only on success, with the absolute path of the saved
        // chapter.
        if (result.equals("Success")) {
            if (listener != null) {
                listener.onDownloadComplete(outputFileDownloaded.getAbsolutePath());
            }
        }

        Toast.makeText(context, mensagem, Toast.LENGTH_SHORT).show();
    }

    /**
     * Callback for callers that need the saved file's location once a download succeeds.
     */
    public interface DownloadListener {
        void onDownloadComplete(String filePath);
    }
}
