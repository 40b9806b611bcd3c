package model;

import br.ufsc.inf.leobr.cliente.Jogada;

import java.io.Serializable;

/*****************************************************************
* Classe que modela um lance.
****************************************************************/
public class Lance implements Serializable, Jogada {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Both cells travel serialized with the move; the receiver places them on its board by their
	 * coordinate.
	 */
	private Posicao posicaoNova;
	private Posicao posicaoAntiga;
	/**
	 * Positive for good coins, negative for bad ones; the sender never sends zero.
	 */
	private int moedas;

	
	/*****************************************************************
	 * Construtor da classe.
	 ****************************************************************/
	public Lance(Posicao posicaoNova, Posicao posicaoAntiga, int moedas) {
		this.moedas = moedas;
		this.posicaoNova = posicaoNova;
		this.posicaoAntiga = posicaoAntiga;
	}

	
	/*****************************************************************
	 * Obtem a posição desejada.
	 * @return posicaoNova
	 ****************************************************************/
	public Posicao getPosicaoNova() {
		return this.posicaoNova;
	}

	
	/*****************************************************************
	 * Obtem a posição que o jogador estava.
	 * @return posicaoAntiga
	 ****************************************************************/
	public Posicao getPosicaoAntiga() {
		return this.posicaoAntiga;
	}

	
	/*****************************************************************
	 * Obtem a quantidade de moedas que o jogador ganhou ou perdeu.
	 * @return moedas
	 ****************************************************************/
	public int getMoedas() {
		return this.moedas;
	}
}
