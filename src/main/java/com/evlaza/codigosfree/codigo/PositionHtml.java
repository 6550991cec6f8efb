/*
 * Holds a text with an x position, plus y, idx and length values set separately. toString joins x
 * and the text with ":::::"; for example, x 5 and text "ab" give "5:::::ab".
 */
package com.evlaza.codigosfree.codigo;

public class PositionHtml {
	private String _text;
	private int _x , _y, _sx, _idx, _length;

	public PositionHtml(int x,String text){
		this._text=text;
		this._x=x;
	}
	
	//GETTERS AND SETTERS
	public String get_text(){
		return this._text;
	}
	
	public void set_text(String text){
		this._text=text;
	}
	
	public int get_x(){
		return this._x;
	}
	
	public void set_x(int x){
		this._x=x;
	}

	public int get_y() {
		return _y;
	}

	public int get_sx() {
		return _sx;
	}

	public void set_y(int _y) {
		this._y = _y;
	}

	public int get_idx(){
		return this._idx;
	}

	public void set_idx(int idx){
		this._idx = idx;
	}

	public int get_length() {
		return _length;
	}

	public void set_length(int _length) {
		this._length = _length;
	}

	@Override
	public String toString(){
		return this.get_x()+":::::"+this.get_text();
	}
}
