/*
 * Shows one row per book folder and lets the user open or delete it. A tap starts
 * CapitulosGerenciadorActivity with the folder's name, path and id. A long press opens a popup
 * menu with the check and share entries hidden; choosing delete removes the folder tree from the
 * app's files directory. The row is then dropped from the list and the RecyclerView is notified.
 * mListData is the list built by GerenciadorActivity, so removals change that list too.
 */
package org.syrotia.bibliasom;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import org.syrotia.bibliasom.Arquivos.Pasta;
import org.syrotia.bibliasom.FileManager.CapitulosGerenciadorActivity;
import org.syrotia.bibliasom.FileManager.CheckStatus;

public class GerenciadorAdapter extends RecyclerView.Adapter<GerenciadorAdapter.MyViewHolder> {
    private List<Pasta> mListData;
    private OnItemClickListener clickListener;
    public GerenciadorAdapter(List<Pasta> listData){
        mListData = listData;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gerenciador, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
       // Only the book name is bound; path and id are read from the list when a row is tapped.
       holder.nome.setText(mListData.get(position).getNome());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return (mListData == null)? 0 : mListData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private FrameLayout itemFolder;
        private TextView nome;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemFolder = itemView.findViewById(R.id.cardlist_item_gerenciador);
            nome = itemView.findViewById(R.id.listitem_name_gerenciador);
            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
        }

       @Override
        public void onClick(View v) {
            // A tap while the row is removed or rebound (NO_POSITION, -1) is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Log.d("Selecionado", mListData.get(position).getCaminho());
           Intent intent = new Intent(v.getContext(), CapitulosGerenciadorActivity.class);
           // The extras are the book name, the folder name relative to Bibliaesom/Dados, and the
           // 1-based book number.
           intent.putExtra("nome", mListData.get(position).getNome());
           intent.putExtra("caminho", mListData.get(position).getCaminho());
           intent.putExtra("id", mListData.get(position).getId());
           v.getContext().startActivity(intent);
           Log.d("d", "Selected"+position);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true, even for NO_POSITION, consumes the long press so the plain click
            // does not fire as well.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return true;
            PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                popupMenu.setOnMenuItemClickListener(item -> {
                    if(item.getItemId() == R.id.item_file_excluir){
                        handleDelete(v, position);
                    }
                    return true;
                });

                popupMenu.inflate(R.menu.menu_gerenciador_file);
                // Hiding these two items leaves the delete entry that the listener above acts on.
                popupMenu.getMenu().findItem(R.id.item_file_check).setVisible(false);
                popupMenu.getMenu().findItem(R.id.item_file_compartilhar).setVisible(false);

                popupMenu.show();
            return true;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        clickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Deletion runs only when CheckStatus reports writable storage. The toast, the list removal
     * and the notifications happen only when deleteRecursive reports the top folder deleted;
     * otherwise the row stays as it was.
     */
    private void handleDelete(View v, int position){
        Log.d("Caminho", mListData.get(position).getCaminho());

        if (new CheckStatus().isExternalStorageWriteable()) {
            File dir = v.getContext().getFilesDir();//DIRETORIO PRINCIPAL
            if(deleteRecursive(new File(dir,"Bibliaesom" + File.separator + "Dados" + File.separator + mListData.get(position).getCaminho()))){
                Toast.makeText(v.getContext(), mListData.get(position).getNome() + " excluído com sucesso!", Toast.LENGTH_SHORT).show();
                mListData.remove(position);
                // notifyItemRemoved animates the removal. notifyItemRangeChanged rebinds the rows
                // after it so their views match the shifted list.
                this.notifyItemRemoved(position);
                this.notifyItemRangeChanged(position, mListData.size());
            }
        }
    }

    /**
     * Works depth-first, because File.delete removes a directory only once it is empty. The result
     * reflects only the given file or directory; results from its children are ignored.
     */
    private boolean deleteRecursive(File fileOrDirectory) {
            if (fileOrDirectory.isDirectory())
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);

            return fileOrDirectory.delete();
    }

}
