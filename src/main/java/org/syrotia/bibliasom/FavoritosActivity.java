/*
 * Lists the user's favorite verses. atualizar rebuilds the RecyclerView from Database.getFavoritos
 * and shows an empty-state text and image only when there are no favorites. It runs in onCreate
 * and again in onResume, so favorites changed on another screen appear when the user comes back.
 * Up navigation returns to the declared parent activity.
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

public class FavoritosActivity extends AppCompatActivity {

    private FavoritosAdapter mAdapter;
    private ImageView imageView;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.barrinha));

        atualizar();
    }

    /**
     * Each call opens a new Database and builds a new adapter rather than updating the old one. It
     * reads mListData straight from the adapter to decide the empty state.
     */
    private void atualizar(){
        RecyclerView rv = findViewById(R.id.fragment_list_favoritos);
        textView = findViewById(R.id.textViewFav);
        imageView = findViewById(R.id.imageViewFav);
        Database db = new Database(this);


        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setHasFixedSize(true);
        final List<AnotacoesBean> list = db.getFavoritos();


        setTitle("Favoritos");

        rv.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new FavoritosAdapter(list);

        rv.setAdapter(mAdapter);

        if(!mAdapter.mListData.isEmpty()){
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // CLEAR_TOP with SINGLE_TOP reuses the existing parent instead of stacking another copy.
        // Returning true marks any item as handled.
        if (id == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            NavUtils.navigateUpTo(this, upIntent);
        }

        return true;
    }

    /**
     * onResume also follows onCreate on first start, so the list loads twice then. After that it
     * reloads on every return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        atualizar();
    }
}
