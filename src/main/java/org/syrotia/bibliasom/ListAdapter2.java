/*
 * Binds a book's chapters to RecyclerView rows, each showing the chapter's text field as its title
 * and the chapter number beside it. A tapped row starts LeituraActivity with the row position, the
 * book id and the chapter count, all read from this adapter's list. As in the book list, each view
 * holder handles its own row's clicks.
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

import org.syrotia.bibliasom.Connection.CapitulosBean;

public class ListAdapter2 extends RecyclerView.Adapter<ListAdapter2.MyViewHolder>{

    List<CapitulosBean> mListData;
    OnItemClickListener clickListener;

    public ListAdapter2(List<CapitulosBean> mListData){
        this.mListData = mListData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cap,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.title.setText(mListData.get(position).getTexto());
        // Converted to a string because setText(int) would look the number up as a string
        // resource.
        holder.abr.setText(Integer.toString(mListData.get(position).getIdCapitulo()));
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void SetOnItemClickListener(final ListAdapter2.OnItemClickListener clickListener){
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
            int position = getAdapterPosition();
            intent = new Intent((v.getContext()), LeituraActivity.class);
            // "cap" is the 0-based row position.
            intent.putExtra("cap", position);
            // The book id comes from the first item, so every row sends the same id and the list
            // must be non-empty.
            intent.putExtra("livro", mListData.get(0).getIdLivro());
            // The list size is passed as the chapter total.
            intent.putExtra("totalCap", getItemCount());
            v.getContext().startActivity(intent);
            Log.d("d", "Selected" +(position+1));
        }

    }
}
