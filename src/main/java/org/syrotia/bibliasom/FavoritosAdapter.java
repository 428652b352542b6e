/*
 * Binds favorite verses to cards and opens the reading screen at a chosen verse. Each row shows
 * the book, chapter and verse and the quoted verse text. A tap counts the book's chapters in
 * Database and starts LeituraActivity with chapter, book, chapter count and verse as extras. The
 * list is kept by reference and read directly by FavoritosActivity for its empty check.
 */
package org.syrotia.bibliasom;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.syrotia.bibliasom.Connection.AnotacoesBean;
import org.syrotia.bibliasom.Connection.Database;

//ADAPTADOR RESPONSAVEL POR MONTAR A LISTA DE FAVORITOS QUE ABRIRA A ACTIVITY DA LEITURA
public class FavoritosAdapter extends RecyclerView.Adapter<FavoritosAdapter.MyViewHolder> {

    List<AnotacoesBean> mListData;
    OnItemClickListener clickListener;

    public FavoritosAdapter(List<AnotacoesBean> mListData) {
        this.mListData = mListData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_favorito, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Title format is "book - chapter.verse", so book João, chapter 3, verse 16 shows "João -
        // 3.16".
        holder.title.setText(mListData.get(position).getLivro() + " - " + mListData.get(position).getIdCapitulo() + "." + mListData.get(position).getIdVersiculo());
        holder.versiculo.setText("\"" + mListData.get(position).getVersiculo() + "\"");
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return (mListData == null) ? 0 : mListData.size();
    }

    public void SetOnItemClickListener(OnItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title, versiculo;
        CardView cardItemLayout;
        Intent intent;

        public MyViewHolder(View itemView) {
            super(itemView);
            cardItemLayout = itemView.findViewById(R.id.cardlist_item_fav);
            title = itemView.findViewById(R.id.listitem_titulo_fav);
            versiculo = itemView.findViewById(R.id.listitem_versiculo_fav);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            Database db = new Database(view.getContext());
            // getAdapterPosition gives the row's current index in mListData. A new Database is
            // opened on each tap to count the chapters of that row's book.
            int totalCap = db.getTotalCapitulos(mListData.get(position).getIdLivro());

            // The extras use literal keys. cap is sent 0-based, so chapter 5 goes as 4, while
            // livro and abrirVersiculo keep the stored ids and totalCap carries the count looked
            // up above.
            intent = new Intent(view.getContext(), LeituraActivity.class);
                //SELECIONANDO O CAPITULO
                intent.putExtra("cap", mListData.get(position).getIdCapitulo() - 1);
                //SELECIONANDO O LIVRO
                intent.putExtra("livro", mListData.get(position).getIdLivro());
                //PASSANDO A QUANTIDADE DE CAPITULOS DA LIVRO PARA A ACTIVITY
                intent.putExtra("totalCap", totalCap);
                //PASSANDO O NUMERO DO VERSICULO
                intent.putExtra("abrirVersiculo", mListData.get(position).getIdVersiculo());
                view.getContext().startActivity(intent);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
