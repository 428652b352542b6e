package org.syrotia.bibliasom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.syrotia.bibliasom.Controller.FontSize;

/**
 * Verse rows of the reader. The font size is read from the preferences' "size" on every getView,
 * so invalidateViews applies a new size; rows with a note or a favourite get their own background.
 */
public class VersiculosAdapter extends ArrayAdapter<ListItem> {
    private final SharedPreferences preferences;
    private final int textViewResourceId;

    public VersiculosAdapter(Context context, int resource, int textViewResourceId, SharedPreferences preferences) {
        super(context, resource, textViewResourceId);
        this.textViewResourceId = textViewResourceId;
        this.preferences = preferences;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ListItem item = getItem(position);
        TextView texto = view.findViewById(textViewResourceId);
        texto.setText(item.value);

        FontSize fontSize = new FontSize();
        fontSize.setContext(getContext());
        fontSize.setTextView(texto);
        fontSize.setSize(preferences.getInt("size", 16));

        if (item.hasBackground) {
            view.setBackgroundResource(R.color.anotacaoFundo);
        } else if (item.favoritoBackground) {
            view.setBackgroundResource(R.color.favoritoFundo);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }
}
