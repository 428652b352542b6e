/*
 * Binds a list of books to RecyclerView rows that show each book's name and abbreviation, and
 * opens the chapter screen when a row is tapped. Each view holder registers itself as its row's
 * click handler and starts CapitulosActivity directly, passing the row position and a flag derived
 * from the list size.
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

import org.syrotia.bibliasom.Connection.LivrosBean;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyViewHolder> {

    List<LivrosBean> mListData;
    OnItemClickListener clickListener;

    public ListAdapter(List<LivrosBean> mListData){
        this.mListData = mListData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.title.setText(mListData.get(position).getNome());
        holder.abr.setText(mListData.get(position).getAbreviacao());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mListData == null ? 0 : mListData.size();
    }

    public void SetOnItemClickListener(final OnItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        CardView cardItemLayout;
        TextView title, abr;
        Intent intent;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardItemLayout = itemView.findViewById(R.id.cardlist_item);
            title = itemView.findViewById(R.id.listitem_name);
            abr = itemView.findViewById(R.id.abr);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The "livro" extra is the 0-based row position, not a stored book id.
            int position = getAdapterPosition();
            intent = new Intent((v.getContext()), CapitulosActivity.class);
            intent.putExtra("livro", position);

            // The "novo" flag depends only on the list size: it is true when the list holds fewer
            // than 28 books, and then the same for every row.
            if(getItemCount() < 28) {
                intent.putExtra("novo", true);
            } else {
                intent.putExtra("novo", false);
            }
            v.getContext().startActivity(intent);
            Log.d("d", "Selected" +getItemCount());
        }

    }
}
