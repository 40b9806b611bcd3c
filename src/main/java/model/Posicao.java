package model;

import java.awt.Point;
import java.io.Serializable;

/*****************************************************************
* Classe que modela uma posição.
****************************************************************/
public class Posicao implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Zero means no coins; a positive value is 1 to 3 good coins and a negative one is -1 to -3
	 * bad coins.
	 */
	private int moedas;
	private boolean ocupada;
	/**
	 * Set once at creation and never changed here; it serves as the cell's key on the board.
	 */
	private Point coordenada;

	
	/*****************************************************************
	 * Construtor da classe.
	 ****************************************************************/
	public Posicao(Point coordenada) {
		this.moedas = 0;
		this.ocupada = false;
		this.coordenada = coordenada;
	}

	
	/*****************************************************************
	 * Obtem a quantidade de moeadas.
	 * @return moedas
	 ****************************************************************/
	public int getMoedas() {
		return moedas;
	}

	
	/*****************************************************************
	 * Atualiza a quantidade de moedas.
	 ****************************************************************/
	public void setMoedas(int moedas) {
		this.moedas = moedas;
	}

	
	/*****************************************************************
	 * Obtem se a posição está ocupada ou não.
	 * @return lógico ocupada_ou_não
	 ****************************************************************/
	public boolean isOcupada() {
		return ocupada;
	}

	
	/*****************************************************************
	 * Atualiza o valor lógico se a posição está ocupada ou não.
	 ****************************************************************/
	public void setOcupada(boolean ocupada) {
		this.ocupada = ocupada;
	}

	
	/*****************************************************************
	 * Obtem a coordenada da posição.
	 * @return coordenada
	 ****************************************************************/
	public Point getCoordenada() {
		return coordenada;
	}
	
}
