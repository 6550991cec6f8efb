/*
 * Holds an annotation or cross-reference tied to an article: an id, the article, a title, a text,
 * the content and a list of remission ids. toString writes six fields separated by "-:::-".
 * Newlines in the text become <br>, and an empty title, text or remission list is written as one
 * space, so no field is empty. getAnotRemById returns this object only when the id matches.
 */
package com.evlaza.codigosfree.codigo;

import java.util.ArrayList;

public class AnotRem {
	// private variables
	private String _id;
	private String _artigo;
	private String _content;
	/**
	 * Starts true in both constructors; only set_isAnotacao changes it, and toString leaves it
	 * out.
	 */
	private boolean isAnotacao=true;
	private String _titulo, _texto;
	private ArrayList<String> _remissoes;

	public AnotRem(String id, String artigo, String content){
		this._id = id;
		this._artigo=artigo;
		this._content=content;
		this._titulo="";
		this._texto="";
		this._remissoes= new ArrayList<String>();
	}

	/**
	 * The given list is stored as is, so addRemissao also changes the caller's list; a null list
	 * makes addRemissao and toString throw.
	 */
	public AnotRem(String id, String artigo, String titulo, String texto, String content, ArrayList<String> remissoes){
		this._id=id;
		this._artigo=artigo;
		this._titulo=titulo;
		this._texto=texto;
		this._content=content;
		this._remissoes= remissoes;
	}

	// getting artigo
	public String get_artigo(){
		return this._artigo;
	}

	// setting artigo
	public void set_artigo(String artigo){
		this._artigo = artigo;
	}

	public String get_content(){
		return this._content;
	}

	public void set_content(String content){
		this._content = content;
	}
	public String get_titulo(){
		return this._titulo;
	}

	public void set_titulo(String titulo){
		this._titulo = titulo;
	}

    public String get_id(){
        return this._id;
    }

    public void set_id(String id){
        this._id = id;
    }

	public String get_texto(){
		return this._texto;
	}

	public void set_texto(String texto){
		this._texto = texto;
	}

	public boolean get_isAnotacao(){
		return this.isAnotacao;
	}

	public void set_isAnotacao(boolean isAnotacao){
		this.isAnotacao = isAnotacao;
	}

	public ArrayList<String> get_remissoes(){
		return this._remissoes;
	}

	public AnotRem getAnotRemById(String aid){
		// aid must not be null.
		if(aid.equals(this._id)) {
			return this;
		}
		return null;
	}

	public String getRemissoesString(){
		String rems = "";
		for(String a : this.get_remissoes()){
			// Every id is followed by "###", the last one included; for example, ["a","b"] gives
			// "a###b###".
			rems = rems.concat(a+"###");
		}
		return rems;
	}

	public void set_remissoes(ArrayList<String> remissoes){
		this._remissoes = remissoes;
	}

	public void addRemissao(String id){
		this._remissoes.add(id);
	}

	@Override
	public String toString() {
		String t = "";

        String texto=this.get_texto();
        // texto must not be null here; the three-argument constructor sets it to "".
        texto = texto.replace("\n","<br>");

        String rem = this.getRemissoesString();

        if(this.get_titulo().equals("")){
            t=" ";
        }
        else t=this.get_titulo();

        if(texto.equals("")){
            texto=" ";
        }

        if(rem.equals("")){
            rem=" ";
        }

		// For example, id "1", article "2", content "c" and the rest empty give "1-:::-2-:::-
		// -:::- -:::-c-:::- ".
		return this.get_id()+"-:::-"+this.get_artigo()+"-:::-"+t+"-:::-"+texto+"-:::-"+this.get_content()+"-:::-"+rem;
	}
}
