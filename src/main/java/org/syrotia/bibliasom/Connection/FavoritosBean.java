/*
 * Holds three integer ids, idVersiculo, idCapitulo and idLivro, each zero until its setter is
 * called, in a mutable bean with a no-argument constructor.
 */
package org.syrotia.bibliasom.Connection;

public class FavoritosBean {
	private int idVersiculo;
	private int idCapitulo;
	private int idLivro;

	public FavoritosBean() {
		
	}
	
	public int getIdVersiculo() {
		return idVersiculo;
	}
	public void setIdVersiculo(int idVersiculo) {
		this.idVersiculo = idVersiculo;
	}
	public int getIdCapitulo() {
		return idCapitulo;
	}
	public void setIdCapitulo(int idCapitulo) {
		this.idCapitulo = idCapitulo;
	}
	public int getIdLivro() {
		return idLivro;
	}
	public void setIdLivro(int idLivro) {
		this.idLivro = idLivro;
	}

}
