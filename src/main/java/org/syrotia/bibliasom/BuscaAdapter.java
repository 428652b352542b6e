/*
 * Shows search results as cards with book, chapter.verse and the quoted verse, and opens
 * LeituraActivity at the chosen verse. A tap looks up the book's chapter count through a new
 * Database instance before it builds the intent. The reading screen thus receives the book, a
 * chapter index, the chapter total and the verse to open.
 */
package org.syrotia.bibliasom;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.syrotia.bibliasom.Connection.AnotacoesBean;
import org.syrotia.bibliasom.Connection.Database;

public class BuscaAdapter extends RecyclerView.Adapter<BuscaAdapter.MyViewHolder> {

    List<AnotacoesBean> mListData;

    public BuscaAdapter(List<AnotacoesBean> listData) {
        mListData = listData;
    }


    @NonNull
    @Override
    public BuscaAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_busca, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Same title format as the notes list: book name, then chapter.verse.
        holder.title.setText(mListData.get(position).getLivro() + " - " + mListData.get(position).getIdCapitulo() + "." + mListData.get(position).getIdVersiculo());
        holder.versiculo.setText("\"" + mListData.get(position).getVersiculo() + "\"");
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cardItemLayout;
        TextView title, versiculo;
        Intent intent;

        public MyViewHolder(View itemView) {
            super(itemView);

            cardItemLayout = itemView.findViewById(R.id.cardlist_item_busca);
            title = itemView.findViewById(R.id.listitem_titulo_busca);
            versiculo = itemView.findViewById(R.id.listitem_versiculo_busca);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A Database is built on each click; the chapter total it returns is passed as
            // totalCap.
            Database db = new Database(v.getContext());
            int totCap = db.getTotalCapitulos(mListData.get(position).getIdLivro());
            intent = new Intent(v.getContext(), LeituraActivity.class);
            // The chapter is sent one lower than stored: a result in chapter 5 opens with cap=4,
            // while AnotacoesAdapter passes the chapter unchanged to LerNoteActivity.
            intent.putExtra("cap", (mListData.get(position).getIdCapitulo() - 1));
            intent.putExtra("livro", mListData.get(position).getIdLivro());
            intent.putExtra("totalCap", totCap);
            // abrirVersiculo carries the verse number unchanged, so verse 12 stays 12; only the
            // chapter is shifted.
            intent.putExtra("abrirVersiculo", mListData.get(position).getIdVersiculo());
            v.getContext().startActivity(intent);
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
