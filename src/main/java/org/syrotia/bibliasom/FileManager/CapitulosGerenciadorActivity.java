/*
 * Screen that lists the chapter files stored in one folder under the app's private files
 * directory. It reads a folder name, a title and an id from the launching Intent, then lists the
 * folder's files and sorts them by the digits in their names. Each file becomes a Pasta whose
 * path, numeric id and label come from the file name. The list and the received id go to
 * GerenciadorCapitulosAdapter for the RecyclerView.
 */
package org.syrotia.bibliasom.FileManager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.syrotia.bibliasom.Arquivos.Pasta;
import org.syrotia.bibliasom.R;

public class CapitulosGerenciadorActivity extends AppCompatActivity {

	GerenciadorCapitulosAdapter mAdapter;
	List<Pasta> diretorios;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capitulos_gerenciador);

		Intent intent = getIntent();
		// Stays -1 and is passed on to the adapter when the Intent carries no id.
		int id = intent.getIntExtra("id", -1);
		Log.d("id", "id recebido: " + id);

		String nome = intent.getStringExtra("nome");
		String pasta = intent.getStringExtra("caminho");

		RecyclerView listView = findViewById(R.id.listViewGerenciadorCapitulo);
		
		
		setTitle(nome);
		listView.setLayoutManager(new LinearLayoutManager(this));
		listView.setHasFixedSize(true);
		listView.setItemAnimator(new DefaultItemAnimator());

		diretorios = new ArrayList<>();

		CheckStatus disc = new CheckStatus();
		// When this check fails, nothing is listed and no adapter is attached.
		if(disc.isExternalStorageWriteable()){
			File mFile = new File(this.getFilesDir(), "Bibliaesom" + File.separator + "Dados" + File.separator + pasta );
			// Same location as mFile, built as a string so each item's path can be appended below.
			String path = getFilesDir() + File.separator + "Bibliaesom" + File.separator + "Dados" + File.separator + pasta;
			System.out.println(path);
			Log.d("Caminho", "Path: " + path);
			Log.d("Files", "Path: " + mFile.getAbsolutePath());

			// listFiles returns null if the folder does not exist; the list is then empty.
			File[] files = new File(mFile+ File.separator).listFiles();
			if (files == null) files = new File[0];

			// Ordena pelos números contidos no nome do arquivo
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					// Compares numbers, not text: BES2ADA.bsmp against BES10ADA.bsmp gives 2 - 10
					// < 0, so chapter 2 sorts before 10, unlike a plain name sort.
					return extractInt(f1.getName()) - extractInt(f2.getName());
				}

				int extractInt(String s) {
					String num = s.replaceAll("\\D", "");
					// A name with no digits counts as 0 and sorts first.
					return num.isEmpty() ? 0 : Integer.parseInt(num);
				}
			});

			Log.d("Files", "Size: "+ files.length);
			
			for (int i = 0; i < files.length; i++)
			{
				Log.d("Files", "FileName:" + files[i].getName());

				Pasta pastaElemento = new Pasta();
				pastaElemento.setCaminho(path + File.separator + files[i].getName());

				// Strips the BES prefix and ADA.bsmp suffix, so BES7ADA.bsmp yields 7 as the id
				// and "Capítulo 7" as the label.
				String titulo = files[i].getName().replace("BES", "").replace("ADA.bsmp", "");
				// A leftover that is not a number leaves the id unset, but the item is still
				// listed with that text in its label.
				try {
					pastaElemento.setId(Integer.parseInt(titulo));
				} catch (Exception e) {

				}
				pastaElemento.setNome("Capítulo " + titulo);
				diretorios.add(pastaElemento);
			}

			mAdapter = new GerenciadorCapitulosAdapter(diretorios, this, id);

			listView.setAdapter(mAdapter);
		}

		
		
		
	}

}
