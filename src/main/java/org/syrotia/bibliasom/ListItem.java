/*
 * Mutable holder for one row: its text, its note and two background flags, all public fields
 * filled by the constructor.
 */
package org.syrotia.bibliasom;

public class ListItem {

    public String value;
    public boolean hasBackground;
    public boolean favoritoBackground;
    public String anotacao;

    public ListItem(String value, String anotacao, boolean hasBackground, boolean favoritoBackground) {
        this.value = value;
        this.hasBackground = hasBackground;
        this.anotacao = anotacao;
        this.favoritoBackground = favoritoBackground;
    }
}
