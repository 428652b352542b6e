/*
 * Feeds a list of verse strings to a list view, drawing each one in a CheckedTextView inflated
 * from activity_list_item at the text size given to the constructor.
 */
package org.syrotia.bibliasom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

public class CustomAdapter extends ArrayAdapter<String> {//LISTA DE VERSICULOS
    private Context context;
    private List<String> versiculos;
    private int fontSize;

    public CustomAdapter(Context context, int textViewResourceId, List<String> objects, int fontSize) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.versiculos = objects;
        this.fontSize = fontSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. Text and size are set on every
        // call, so a reused row never keeps the previous verse; setTextSize(float) reads fontSize
        // as sp.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
           view = inflater.inflate(R.layout.activity_list_item, parent, false);
        }
        // the view must be returned to our activity
        CheckedTextView check = view.findViewById(R.id.chekItem);
        check.setText(versiculos.get(position));
        check.setTextSize(fontSize);

        return view;
    }
}
