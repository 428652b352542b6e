/*
 * Lists every saved note, loading them all from Database in onCreate into an AnotacoesAdapter
 * whose holders handle taps. When the list is empty, a text and an image placeholder are shown
 * instead. The Up action returns to the declared parent activity.
 */
package org.syrotia.bibliasom;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.syrotia.bibliasom.Connection.AnotacoesBean;
import org.syrotia.bibliasom.Connection.Database;

public class AnotacoesActivity extends AppCompatActivity {

    private AnotacoesAdapter mAdapter;
    private TextView textView;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anotacoes);

        RecyclerView recycle = findViewById(R.id.fragment_list_anotacoes);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.barrinha));
        textView = findViewById(R.id.textView3);
        imageView = findViewById(R.id.imageView4);
        Database db = new Database(this);

        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setHasFixedSize(true);
        List<AnotacoesBean> list = db.getListAnotacoes();
        setTitle("Todas as Anotações");
        recycle.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AnotacoesAdapter(list);
        recycle.setAdapter(mAdapter);

        // Visibility is decided only here, from the list loaded above; an empty list shows the
        // placeholder instead of cards.
        if (!mAdapter.mListData.isEmpty()){
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);

        }else {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            // CLEAR_TOP with SINGLE_TOP brings an existing parent instance forward instead of
            // stacking a new one above this screen.
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            NavUtils.navigateUpTo(this, upIntent);
        }

        // Returns true for every item, so no menu selection is passed on to other handlers.
        return true;
    }
}
