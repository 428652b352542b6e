/*
 * Shows an ads screen whose button opens the app's store listing and whose text view, on a double
 * click, opens a dialog that asks for an unlock code. Two accepted codes set a lasting boolean in
 * the AUTHENTICATION_ADS preferences. A third writes a flag into a preferences file named after
 * today's date and calls Player.setContagem. Each outcome is reported by a toast built from the
 * context field, which onCreate sets before the dialog can be opened.
 */
package org.syrotia.bibliasom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AdsActivity extends AppCompatActivity {
    private TextView textView4;
    private Button button;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        // Kept in a field because the dialog's listeners build their toasts and the per-day
        // preferences from it.
        context = getApplicationContext();
        setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        button = (Button)findViewById(R.id.button2);
        textView4 = (TextView)findViewById(R.id.textView10);

        // Only the double-click callback does anything; a single click is ignored.
        textView4.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
            @Override
            public void onDoubleClick(View v) {
                editNote();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                // ACTION_VIEW on the https listing URL lets the system choose the handler, such as
                // a browser or the store app.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.syrotia.bibliaesom"));
                startActivity(browserIntent);
            }
        });
    }

    private void editNote() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Desativar publicidades");
        final EditText input = new EditText(this);
        input.setHint("Digite o código de desbloqueio");
        // Wrapping the input in a FrameLayout gives it layout params whose 20-pixel side margins
        // the container applies.
        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 20;
        params.rightMargin = 20;
        input.setLayoutParams(params);
        container.addView(input);
        builder.setView(container);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Either accepted code writes Ads=true and applies it asynchronously; the toast
                // says the change takes effect on the next start, so nothing on screen changes
                // now.
                if (input.getText().toString().equals("3U4M0V0C3") || input.getText().toString().equals("3U4M04M3LL")) {
                    SharedPreferences PREFS = getSharedPreferences("AUTHENTICATION_ADS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = PREFS.edit();
                    prefsEditor.putBoolean("Ads",  true);
                    prefsEditor.apply();
                    Toast.makeText(context, "Publicidades desativadas na próxima inicialização!", Toast.LENGTH_SHORT).show();

                    } else if (input.getText().toString().equals("M41S3")) {
                    // The date string names the preferences file, so each calendar day gets its
                    // own file and the Ads=1 flag below is stored only under the day it was
                    // written; the month abbreviation follows the device's default locale.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                    Calendar calendar = Calendar.getInstance();
                    String hojeString = sdf.format(calendar.getTime());
                    Log.d("TIME", hojeString);



                    SharedPreferences shareds = context.getSharedPreferences(hojeString, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shareds.edit();
                    editor.putInt("Ads", 1);
                    editor.apply();
                    Player.setContagem(2);
                    Toast toast = Toast.makeText(context, "Liberado mais 3 conexões!", Toast.LENGTH_SHORT);
                    toast.show();
                } else
                    Toast.makeText(context, "Código errado, tente novamente", Toast.LENGTH_SHORT).show();


            }

        });
        builder.setNegativeButton("CANCELAR  ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the window to paint the status bar in the
     * given color.
     */
    public void setStatusBarColor(int color) {
        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

    }
}
