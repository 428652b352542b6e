/*
 * Mutable bean for one book record: an integer id plus nome, nome_sem, capitulos and abreviacao,
 * all kept as strings. It can be filled through the five-argument constructor or through the
 * setters after the empty constructor.
 */
package org.syrotia.bibliasom.Connection;

public class LivrosBean {
	  
	protected int id;
	/**
	 * Nome do livro.
	 */
	protected String nome;
	/**
	 * Número de capítulos que o livro possui.
	 */
	protected String capitulos;
	
	/**
	 * Abreviação do livro.
	 */
	protected String abreviacao;
	
	protected String nome_sem;

	public LivrosBean() {
		
	}
	
	/**
	 * The parameter order is id, nome, nome_sem, capitulos, abreviacao, which differs from the
	 * field order, so callers passing strings by position must follow this order.
	 */
	public LivrosBean(int id,String nome, String nome_sem, String capitulos, String abreviacao) {
		this.id=id;
		this.nome=nome;
		this.capitulos=capitulos;
		this.abreviacao=abreviacao;
		this.nome_sem =nome_sem;

	}

	
	public int getId() {
		return id;
	}



	public void setId(int id) {
		this.id = id;
	}



	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public String getCapitulos() {
		return capitulos;
	}
	public void setCapitulos(String capitulos) {
		this.capitulos = capitulos;
	}


	public String getAbreviacao() {
		return abreviacao;
	}


	public void setAbreviacao(String abreviacao) {
		this.abreviacao = abreviacao;
	}

	public String getNome_sem() {
		return nome_sem;
	}
	public void setNome_sem(String nome_sem) {
		this.nome_sem = nome_sem;
	}
}
