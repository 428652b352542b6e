package org.syrotia.bibliasom.Connection;

/**
 * One row of the versiculos table: book, chapter and verse ids, the verse text, the book name and
 * its note ("" when there is none).
 */
public class CapitulosBean {
	private int id;
	private int idLivro;
	private int idCapitulo;
	private int idVersiculo;
	private String texto;
	private String livro;
	private String anotacao;

	public CapitulosBean(int id, int idLivro, int idCapitulo, int idVersiculo, String texto, String livro, String anotacao) {
		this.id = id;
		this.idLivro = idLivro;
		this.idCapitulo = idCapitulo;
		this.idVersiculo = idVersiculo;
		this.texto = texto;
		this.livro = livro;
		this.anotacao = anotacao;
	}

	public int getIdLivro() {
		return idLivro;
	}

	public int getIdCapitulo() {
		return idCapitulo;
	}

	public int getIdVersiculo() {
		return idVersiculo;
	}

	public String getTexto() {
		return texto;
	}

	public String getLivro() {
		return livro;
	}

	public String getAnotacao() {
		return anotacao;
	}
}
