/*
 * Binds note records to list cards showing the book, chapter.verse, the verse text in quotes and
 * the note, and opens LerNoteActivity for the tapped note. Each holder registers itself as its
 * item's click listener and reads the record from mListData by adapter position, so the list must
 * not change without the adapter being notified.
 */
package org.syrotia.bibliasom;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.syrotia.bibliasom.Connection.AnotacoesBean;

public class AnotacoesAdapter extends RecyclerView.Adapter<AnotacoesAdapter.MyViewHolder> {

    /**
     * Package-visible so AnotacoesActivity can check whether it is empty; a null list is treated
     * by getItemCount as zero items.
     */
    List<AnotacoesBean> mListData;

    public AnotacoesAdapter (List<AnotacoesBean> listData) {
        mListData = listData;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_anotacoes,parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The title is the book name, then chapter and verse: chapter 3, verse 16 shows as "<book>
        // - 3.16".
        holder.title.setText(mListData.get(position).getLivro()+ " - " + mListData.get(position).getIdCapitulo()+ "." + mListData.get(position).getIdVersiculo());
        holder.versiculo.setText("\"" + mListData.get(position).getVersiculo() + "\"");
        holder.anotacao.setText(mListData.get(position).getAnotacao());
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0:mListData.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        CardView cardItemLayout;
        TextView title, versiculo, anotacao;
        Intent intent;

        public MyViewHolder(View itemView) {
            super(itemView);

            cardItemLayout = itemView.findViewById(R.id.cardlist_item_ano);
            title = itemView.findViewById(R.id.listitem_titulo_ano);
            versiculo = itemView.findViewById(R.id.listitem_versiculo_ano);
            anotacao = itemView.findViewById(R.id.listitem_anotacao);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            Log.d( "d", "Selected" + position);
            // The chapter is passed as stored, unlike BuscaAdapter, which subtracts one for
            // LeituraActivity; the keys cap, livro and versiculo must match what LerNoteActivity
            // reads.
            intent =  new Intent(v.getContext(), LerNoteActivity.class);
            intent.putExtra("cap", mListData.get(position).getIdCapitulo());
            intent.putExtra("livro", mListData.get(position).getIdLivro());
            intent.putExtra("versiculo", mListData.get(position).getIdVersiculo());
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
