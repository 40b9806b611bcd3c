package control;

import br.ufsc.inf.leobr.cliente.Jogada;

import java.awt.Point;
import java.io.Serializable;
import java.util.Random;

import model.Jogador;
import model.Posicao;

/*****************************************************************
 * Classe que modela o tabuleiro.
 ****************************************************************/
public class Tabuleiro implements Serializable, Jogada {

	private static final long serialVersionUID = 1L;
	private Posicao[][] posicoes;

	
	/*****************************************************************
	 * Construtor da classe.
	 ****************************************************************/
	public Tabuleiro() {
		// The board is always 8 by 8; every loop in this class hard-codes that size.
		posicoes = new Posicao[8][8];
		
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				// Each cell keeps its own coordinate, so it can be rebuilt in place by setPosicao
				// after travelling over the network.
				posicoes[i][j] = new Posicao(new Point(i, j));				
			}
		}
		
	}

	
	/*****************************************************************
	 * Zera todas posições.
	 ****************************************************************/
	public void limparTabuleiro(){
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				// Resets coins and occupancy but keeps the same cell objects, so any Posicao a
				// player still holds stays attached to the board.
				posicoes[i][j].setMoedas(0);
				posicoes[i][j].setOcupada(false);			
			}
		}
	}
	
	/*****************************************************************
	 * Define aleatoriamente onde estaram posicionadas as moedas bonas
	 * e as ruins.
	 ****************************************************************/
	public void distribuirTesouro() {
		Random rand = new Random();

		// Counters run per column; they are reset at the end of each outer pass.
		int moedasBoasPorColuna = 0;
		int moedasMasPorColuna = 0;

		for (int i = 0; i < 8; i++) {
			int numero;

			// posiciona aleatoriamente 2 moedas boas por coluna
			do {
				numero = rand.nextInt(8);
				// Only empty cells get coins, so the two good and two bad coins in a column never
				// share a cell.
				if (posicoes[i][numero].getMoedas() == 0) {
					// A good coin is worth 1 to 3.
					posicoes[i][numero].setMoedas(rand.nextInt(3) + 1);
					moedasBoasPorColuna++;
				}

			} while (moedasBoasPorColuna != 2);

			// posiciona aleatoriamente 2 moedas ruins por coluna
			do {
				numero = rand.nextInt(8);
				if (posicoes[i][numero].getMoedas() == 0) {
					posicoes[i][numero]
							.setMoedas((rand.nextInt(3) + 1) * -1);
					moedasMasPorColuna++;
				}

			} while (moedasMasPorColuna != 2);

			// Without this reset the next column's loop would start at 2 and never stop at exactly
			// 2.
			moedasBoasPorColuna = 0;
			moedasMasPorColuna = 0;
		}
	}

	/*****************************************************************
	 * Posiciona um jogador aleatoriamente em uma posição que não possua
	 * moedas.
	 * 
	 * @param jogador
	 ****************************************************************/
	public void posicionarJogador(Jogador jogador) {
		Random rand = new Random();
		boolean posicionado = false;
		int i, j;
		
		// Retries until a cell with no coins is found; each column holds 4 coins, so at least 32
		// of the 64 cells are free.
		do {
			i = rand.nextInt(8);
			j = rand.nextInt(8);
			
			if (posicoes[i][j].getMoedas() == 0) {
				posicoes[i][j].setOcupada(true);
				posicionado = true;
			}
			
		} while (posicionado == false);
		
		jogador.setPosicao(posicoes[i][j]);
	}

	
	/*****************************************************************
	 * Obtem a posição demandada. 
	 * 
	 * @param coluna
	 * @param linha
	 * @return
	 ****************************************************************/
	public Posicao getPosicao(int coluna, int linha) {
		return posicoes[coluna][linha];
	}
	
	/*****************************************************************
	 * Obtem a posição demandada.
	 * 
	 * @param coordenada
	 * @return
	 ****************************************************************/
	public Posicao getPosicao(Point coordenada) {
		// The point's X is the first index and Y the second, matching the constructor's Point(i,
		// j).
		return posicoes[(int) coordenada.getX()][(int) coordenada.getY()];
	}
	
	/*****************************************************************
	 * Atualiza a posição.
	 * 
	 * @param p
	 ****************************************************************/
	public void setPosicao(Posicao p) {
		Point c = p.getCoordenada();
		// Overwrites the cell at the coordinate the incoming Posicao carries, replacing the local
		// object with the received one.
		posicoes[(int) c.getX()][(int) c.getY()] = p;
	}
	
	/*****************************************************************
	 * Verifica se o movimento solicitado é permitido.
	 * 
	 * @param pointClick, posicao solicitada.
	 * @param pJogador, posição atual do jogador.
	 * @param numJogador, númer representando o jogador.
	 * @return lógico avaliando a continuação ou não do lance.
	 ****************************************************************/
	public boolean verificarCoordenada(Point pointClick, Posicao pJogador, int numJogador){
		boolean movimentoOK = false;
		
		// o movimento será permitido somente se o jogador não mudar a coluna (jogador 1) ou a linha (jogador 0).
		if(numJogador == 1){
			if(pointClick.getX() == pJogador.getCoordenada().getX()){
				movimentoOK = true;
			}
		} else if(numJogador == 0){
			if(pointClick.getY() == pJogador.getCoordenada().getY()){
				movimentoOK = true;
			}
		} 
		
		return movimentoOK;
	}

	/*****************************************************************
	 * Retira de uma posição as moedas que constavam nesta e move a
	 * ocupação da posição atual do jogador para ela.
	 * 
	 * @param pointClick, posição com as moedas.
	 * @param jogador
	 * @return quantidade de moedas retiradas.
	 ****************************************************************/
	public int descontarMoedas(Point pointClick, Jogador jogador){
		
		Posicao pClick = posicoes[(int) pointClick.getX()][(int) pointClick.getY()];
		int moedas = pClick.getMoedas();
		// A cell with no coins changes nothing, so an empty click costs no occupancy change.
		if(moedas!=0){
			pClick.setMoedas(0);
			pClick.setOcupada(true);
			// Clears the player's current cell; the player's position reference itself is updated
			// later by the caller.
			jogador.getPosicao().setOcupada(false);
		}	
		return moedas;
	}
	
	/*****************************************************************
	 * Desocupa a posição anterior do lance.
	 * 
	 * @param pNova
	 * @param pAntiga
	 * @param moedas
	 ****************************************************************/
	public void receberLance(Posicao pNova, Posicao pAntiga, int moedas){
		pAntiga.setOcupada(false);


	}
	/*****************************************************************
	 * Verifica se ainda é possivel jogar.
	 * @param posicao
	 * @param numJogador
	 * @return lógico, avaliando a existência de uma posição com tesouro restante.
	 ****************************************************************/
	public boolean verificarContinuacao(Posicao posicao, int numJogador){
		boolean continuacao = false;
		int linha, coluna;
		
		// For player 1 this scans every cell sharing X with the given position; otherwise every
		// cell sharing Y.
		if(numJogador == 1){
			coluna = (int) posicao.getCoordenada().getX();
			
			for (int i = 0; i < 8; i++) {
				if(posicoes[coluna][i].getMoedas()!=0){
					continuacao = true;
					// Setting i to 8 ends the loop at the first cell with coins.
					i = 8;
				}
			}
		} else{
			linha = (int) posicao.getCoordenada().getY();
			
			for (int i = 0; i < 8; i++) {
				if(posicoes[i][linha].getMoedas()!=0){
					continuacao = true;
					i = 8;
				}
			}
		}
		return continuacao;	
	}
}
