/*
 * Lists a book's chapter files by name in a RecyclerView and gives each row a popup menu to check,
 * share or delete the local file. A tap or long tap on a row opens the menu. Checking stores the
 * chapter id in idCapitulo, then runs CheckFileTask, which compares the server's content-length
 * with the local file size and starts a DownloadFile when they differ. Sharing copies the file to
 * a temporary .mp3, sends it through a FileProvider chooser and deletes the copy 25 seconds later.
 * Deleting removes the file, the list entry and the row together.
 */
package org.syrotia.bibliasom.FileManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.syrotia.bibliasom.Arquivos.Pasta;
import org.syrotia.bibliasom.Connection.CapitulosBean;
import org.syrotia.bibliasom.R;

public class GerenciadorCapitulosAdapter extends RecyclerView.Adapter<GerenciadorCapitulosAdapter.MyViewHolder> {

    /**
     * The constructor stores the caller's list itself, not a copy, so deleteFile's removals also
     * change the caller's list.
     */
    private final List<Pasta> mListData;
    private final CapitulosGerenciadorActivity activity;
    private OnItemClickListener clickListener;
    private final int idLivro;
    /**
     * Shared by every row. checkFile writes it and startDownload reads it, so it holds the id of
     * the item checked most recently.
     */
    private int idCapitulo = -1;  // Inicializa com um valor inválido

    public GerenciadorCapitulosAdapter(List<Pasta> listData, CapitulosGerenciadorActivity activity, int idLivro) {
        this.mListData = listData;
        this.activity = activity;
        this.idLivro = idLivro;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_capitulo_gerenciador, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Only the name is bound. The file path and id are read from mListData at click time using
        // the holder's current adapter position.
        holder.nome.setText(mListData.get(position).getNome());
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public void SetOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Walks the chain of ContextWrapper base contexts until it reaches an Activity, and returns
     * null if the chain ends first.
     */
    public Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * AsyncTask runs doInBackground off the main thread and onPostExecute on it, so only
     * onPostExecute shows toasts or starts the download.
     */
    private class CheckFileTask extends AsyncTask<Void, Void, Boolean> {
        private final View view;
        private final int position;

        public CheckFileTask(View view, int position) {
            this.view = view;
            this.position = position;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // The remote file is addressed by the book id and the item id, for example book 1,
                // item 3 gives .../1/3.mp3.
                URL url = new URL("http://biblia.example/" + idLivro + "/" + mListData.get(position).getId() + ".mp3");
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                // If the server sends no content-length header, parseLong receives null and
                // throws. The catch below returns false, so a missing header leads to a download.
                long fileSize = Long.parseLong(urlConnection.getHeaderField("content-length"));

                File file = new File(mListData.get(position).getCaminho());
                Log.d("TAG_FILE", mListData.get(position).getCaminho());

                // Equality of byte counts is the only test. A local file of the same size counts
                // as up to date, and a missing local file has length 0.
                return file.length() == fileSize;
            } catch (Exception e) {
                Log.e("Gerenciador", "Erro ao verificar o arquivo", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isUpToDate) {
            super.onPostExecute(isUpToDate);
            if (isUpToDate) {
                Toast.makeText(view.getContext(), "O arquivo está atualizado!", Toast.LENGTH_SHORT).show();
            } else {
                // CheckFileTask is a member of the adapter, not of MyViewHolder, so this resolves
                // to the adapter's startDownload, which builds a DownloadFile, and not to the
                // holder's toast-only method of the same name.
                startDownload(view, position);
            }
        }
    }

    private void startDownload(View view, int position) {
        Toast.makeText(view.getContext(), "Iniciando download...", Toast.LENGTH_SHORT).show();

        List<CapitulosBean> listCapitulo = new ArrayList<>();
        // The bean carries idCapitulo, which checkFile set just before the task ran, and the book
        // name from getNome(idLivro).
        listCapitulo.add(new CapitulosBean(0, idLivro, idCapitulo, 0, "", getNome(idLivro), ""));

        // The download path joins the R.string.caminho resource with the book id and item id,
        // following the same book/item.mp3 layout as the check URL.
        DownloadFile downloadFile = new DownloadFile(view.getContext().getString(R.string.caminho) + idLivro + "/" + mListData.get(position).getId() + ".mp3",
                activity,
                mListData.get(position).getId(),
                listCapitulo,
                1,
                null);
        downloadFile.execute();
    }

    /**
     * Maps a 1-based book id onto a 66-entry table, so 1 gives "Gênesis" and 66 gives
     * "Apocalipse". Any id outside 1..66 throws ArrayIndexOutOfBoundsException.
     */
    private String getNome(int id) {
        String nome_livro[] = {"Gênesis", "Êxodo", "Levítico", "Números", "Deuteronômio", "Josué",
                "Juízes", "Rute", "I Samuel", "II Samuel", "I Reis", "II Reis",
                "I Crônicas", "II Crônicas", "Esdras", "Neemias", "Ester", "Jó",
                "Salmos", "Provérbios", "Eclesiastes", "Cânticos", "Isaías", "Jeremias",
                "Lamentações", "Ezequiel", "Daniel", "Oseias", "Joel", "Amós",
                "Obadias", "Jonas", "Miqueias",
                "Naum", "Habacuque", "Sofonias", "Ageu", "Zacarias", "Malaquias",
                "Mateus", "Marcos", "Lucas", "João", "Atos", "Romanos", "I Coríntios",
                "II Coríntios", "Gálatas", "Efésios", "Filipenses", "Colossenses",
                "I Tessalonicenses", "II Tessalonicenses", "I Timóteo", "II Timóteo",
                "Tito", "Filémon", "Hebreus", "Tiago", "I Pedro", "II Pedro", "I João",
                "II João", "III João", "Judas", "Apocalipse"};
        return nome_livro[id - 1];
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Each holder registers itself as both click and long-click listener on its whole row view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        FrameLayout itemFolder;
        TextView nome;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemFolder = itemView.findViewById(R.id.cardlist_item_gerenciador);
            nome = itemView.findViewById(R.id.listitem_name_gerenciador);

            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            Log.d("Gerenciador", "Selected: " + position);
            // getAdapterPosition returns NO_POSITION while the row is being removed or its layout
            // is pending, and indexing mListData with it would fail.
            if (position == RecyclerView.NO_POSITION) return;
            showPopupMenu(view, position);
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();
            Log.d("Gerenciador", "Long clicked: " + position);
            // Returning true consumes the long press even when no menu is shown, so a plain click
            // does not follow it.
            if (position == RecyclerView.NO_POSITION) return true;
            showPopupMenu(view, position);
            return true;
        }

        @SuppressLint("NonConstantResourceId")
        private void showPopupMenu(View view, int position) {
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                // The position captured when the menu opened is used when an entry is chosen. A
                // removal in between would point it at a different item.
                switch (menuItem.getItemId()) {
                    case R.id.item_file_check:
                        checkFile(view, position);
                        return true;
                    case R.id.item_file_compartilhar:
                        shareFile(view, position);
                        return true;
                    case R.id.item_file_excluir:
                        deleteFile(view, position);
                        return true;
                    default:
                        return true;
                }
            });
            popupMenu.inflate(R.menu.menu_gerenciador_file);
            popupMenu.show();
        }

        private void deleteFile(View view, int position) {
            File file = new File(mListData.get(position).getCaminho());
            // When File.delete fails, the list and rows stay unchanged and no message is shown.
            boolean deleted = file.delete();
            if (deleted) {
                Toast.makeText(view.getContext(), mListData.get(position).getNome() + " excluído com sucesso!", Toast.LENGTH_SHORT).show();
                mListData.remove(position);
                notifyItemRemoved(position);
                // Rows after the removed one move up by one, so they are rebound to keep each
                // holder's position in step with mListData.
                notifyItemRangeChanged(position, mListData.size());
            }
        }

        private void shareFile(View view, int position) {
            File file = new File(mListData.get(position).getCaminho());
            // Only the extension is changed for the shared copy, so "3.bsmp" becomes "3.mp3". A
            // name without ".bsmp" keeps its name, which on Q and later makes tempFile the
            // original file itself.
            String newFileName = file.getName().replace(".bsmp", ".mp3");
            File tempFile = new File(file.getParent(), newFileName);

            // On Android Q and later the copy is written beside the original. On older versions it
            // goes into the app's files directory under a name prefixed by the book, for example
            // "Gênesis - 3.mp3".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (copy(file, tempFile)) {
                    // getUriForFile needs a provider declared under this authority whose
                    // configured paths cover the copy's location, otherwise it throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(view.getContext(), "org.syrotia.bibliasom.fileprovider", tempFile);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("audio/mp3");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The read grant lets the receiving app open the content URI without storage
                    // permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    view.getContext().startActivity(Intent.createChooser(intent, "Compartilhar arquivo"));

                    // Excluir o arquivo .mp3 após um tempo
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        // Runs on the main looper 25000 ms after the chooser opens. The receiving
                        // app must have read the copy by then, since it is deleted whether or not
                        // sharing finished.
                        if (tempFile.exists() && tempFile.delete()) {
                            Log.d("Gerenciador", "Arquivo .mp3 excluído com sucesso!");
                        } else {
                            Log.e("Gerenciador", "Falha ao excluir o arquivo .mp3.");
                        }
                    }, 25000);
                } else {
                    Toast.makeText(view.getContext(), "Erro ao compartilhar arquivo", Toast.LENGTH_SHORT).show();
                }
            } else {
                // getAppPrivateDirectory creates the folder if needed. If that fails, copy throws
                // inside and returns false, which leads to the error toast.
                File privateDir = new File(getAppPrivateDirectory(), getNome(idLivro) + " - " + newFileName);
                if (copy(file, privateDir)) {
                    Uri uri = FileProvider.getUriForFile(view.getContext(), "org.syrotia.bibliasom.fileprovider", privateDir);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("audio/mp3");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    view.getContext().startActivity(Intent.createChooser(intent, "Compartilhar arquivo"));

                    // Excluir o arquivo .mp3 após um tempo
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (privateDir.exists() && privateDir.delete()) {
                            Log.d("Gerenciador", "Arquivo .mp3 excluído com sucesso!");
                        } else {
                            Log.e("Gerenciador", "Falha ao excluir o arquivo .mp3.");
                        }
                    }, 25000);
                } else {
                    Toast.makeText(view.getContext(), "Erro ao compartilhar arquivo", Toast.LENGTH_SHORT).show();
                }
            }
        }

        private boolean copy(File src, File dst) {
            try (InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dst)) {
                // Copies in 4096-byte chunks until read returns -1. Both streams are closed by
                // try-with-resources on success and on failure.
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                return true;
            } catch (IOException e) {
                Log.e("Gerenciador", "Erro ao copiar arquivo", e);
                return false;
            }
        }

        private void checkFile(View view, int position) {
            // This stores the chapter id before the task starts, because startDownload reads
            // idCapitulo when it builds the CapitulosBean. Until a check has run, the value is -1.
            idCapitulo = mListData.get(position).getId();
            new CheckFileTask(view, position).execute();
        }

        /**
         * Only shows the toast. The download that CheckFileTask starts goes through the
         * adapter-level method with this name.
         */
        private void startDownload(View view, int position) {
            Toast.makeText(view.getContext(), "Iniciando download...", Toast.LENGTH_SHORT).show();
        }

        private File getAppPrivateDirectory() {
            // Resolves to files/Bibliaesom/Share/<idLivro> inside the activity's internal storage,
            // one folder per book.
            File privateDir = new File(activity.getFilesDir(), "Bibliaesom/Share/" + idLivro);
            if (!privateDir.exists() && !privateDir.mkdirs()) {
                Log.e("Gerenciador", "Erro ao criar diretório de compartilhamento");
            }
            return privateDir;
        }

        /**
         * Uses the same 66-entry table as the adapter's getNome, with the same 1-based indexing
         * and range.
         */
        public String getNome(int id) {
            String nome_livro[] = {"Gênesis", "Êxodo", "Levítico", "Números", "Deuteronômio", "Josué",
                    "Juízes", "Rute", "I Samuel", "II Samuel", "I Reis", "II Reis",
                    "I Crônicas", "II Crônicas", "Esdras", "Neemias", "Ester", "Jó",
                    "Salmos", "Provérbios", "Eclesiastes", "Cânticos", "Isaías", "Jeremias",
                    "Lamentações", "Ezequiel", "Daniel", "Oseias", "Joel", "Amós",
                    "Obadias", "Jonas", "Miqueias",
                    "Naum", "Habacuque", "Sofonias", "Ageu", "Zacarias", "Malaquias",
                    "Mateus", "Marcos", "Lucas", "João", "Atos", "Romanos", "I Coríntios",
                    "II Coríntios", "Gálatas", "Efésios", "Filipenses", "Colossenses",
                    "I Tessalonicenses", "II Tessalonicenses", "I Timóteo", "II Timóteo",
                    "Tito", "Filémon", "Hebreus", "Tiago", "I Pedro", "II Pedro", "I João",
                    "II João", "III João", "Judas", "Apocalipse"};
            return nome_livro[id - 1];
        }
    }
}
