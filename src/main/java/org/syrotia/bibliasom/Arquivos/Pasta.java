package org.syrotia.bibliasom.Arquivos;

/**
 * A folder or file of the downloaded audio: its path, the name shown and its book or chapter id.
 */
public class Pasta {
	private String caminho;
	private String nome;
	private int id;

	public Pasta() {

	}

	public String getCaminho() {
		return caminho;
	}
	public void setCaminho(String caminho) {
		this.caminho = caminho;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
