/*
 * Mutable holder for one verse row: every field starts at 0 or null, is filled through its setter,
 * and each getter returns whatever was last set, with no checks.
 */
package org.syrotia.bibliasom.Connection;

/**
 * One verse as shown by the notes, favourites and search lists: its reference, text and note.
 */
public class AnotacoesBean {
	/**
	 * Book, chapter and verse ids together locate the verse; no range is enforced here.
	 */
	private int idLivro;
	private int idCapitulo;
	private int idVersiculo;
	private String versiculo;
	private String livro;
	private String anotacao;

	public AnotacoesBean() {

	}

	public int getIdLivro() {
		return idLivro;
	}
	public void setIdLivro(int idLivro) {
		this.idLivro = idLivro;
	}
	public int getIdCapitulo() {
		return idCapitulo;
	}
	public void setIdCapitulo(int idCapitulo) {
		this.idCapitulo = idCapitulo;
	}
	public int getIdVersiculo() {
		return idVersiculo;
	}
	public void setIdVersiculo(int idVersiculo) {
		this.idVersiculo = idVersiculo;
	}
	public String getVersiculo() {
		return versiculo;
	}
	public void setVersiculo(String versiculo) {
		this.versiculo = versiculo;
	}
	public String getLivro() {
		return livro;
	}
	public void setLivro(String livro) {
		this.livro = livro;
	}
	public String getAnotacao() {
		return anotacao;
	}
	public void setAnotacao(String anotacao) {
		this.anotacao = anotacao;
	}
}
