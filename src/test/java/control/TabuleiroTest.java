/*
 * Checks Tabuleiro's rules directly, without network or windows: coin distribution and marker
 * placement, the cells each player number may reach, taking coins and moving the marker, and the
 * search for coins on the next player's line.
 */
package control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import model.Jogador;

import org.junit.Test;

/*****************************************************************
 * Regras do tabuleiro: distribuição, movimento, moedas e fim.
 ****************************************************************/
public class TabuleiroTest {

	/**
	 * A new board per test; the later tests rely on it starting with no coins.
	 */
	private final Tabuleiro tabuleiro = new Tabuleiro();

	@Test
	public void distribuiDuasMoedasBoasEDuasRuinsPorColunaEPosicionaOJogadorSemMoedas() {
		tabuleiro.distribuirTesouro();
		for (int i = 0; i < 8; i++) {
			int boas = 0, ruins = 0;
			for (int j = 0; j < 8; j++) {
				int moedas = tabuleiro.getPosicao(i, j).getMoedas();
				// Each column x holds exactly two positive and two negative cells, all within
				// -3..3.
				assertTrue(moedas >= -3 && moedas <= 3);
				boas += moedas > 0 ? 1 : 0;
				ruins += moedas < 0 ? 1 : 0;
			}
			assertEquals(2, boas);
			assertEquals(2, ruins);
		}
		Jogador jogador = new Jogador("Ana");
		tabuleiro.posicionarJogador(jogador);
		assertTrue(jogador.getPosicao().isOcupada());
		assertEquals(0, jogador.getPosicao().getMoedas());
		assertEquals(jogador.getPosicao(), tabuleiro.getPosicao(jogador.getPosicao().getCoordenada()));
	}

	@Test
	public void jogador1MantemOXEJogador0MantemOY() {
		// From (3, 5) player 1 keeps x = 3 and player 0 keeps y = 5; (3, 4) is refused for player
		// 0 though only y changes.
		Point marcador = new Point(3, 5);
		assertTrue(tabuleiro.verificarCoordenada(new Point(3, 0), tabuleiro.getPosicao(marcador), 1));
		assertFalse(tabuleiro.verificarCoordenada(new Point(4, 5), tabuleiro.getPosicao(marcador), 1));
		assertTrue(tabuleiro.verificarCoordenada(new Point(0, 5), tabuleiro.getPosicao(marcador), 0));
		assertFalse(tabuleiro.verificarCoordenada(new Point(3, 4), tabuleiro.getPosicao(marcador), 0));
	}

	@Test
	public void descontarMoedasTiraAsMoedasEMoveOMarcadorSoSeHouverMoedas() {
		Jogador jogador = new Jogador("Ana");
		jogador.setPosicao(tabuleiro.getPosicao(2, 2));
		jogador.getPosicao().setOcupada(true);

		// An empty target returns 0 and leaves the marker at (2, 2).
		assertEquals(0, tabuleiro.descontarMoedas(new Point(2, 6), jogador));
		assertTrue(tabuleiro.getPosicao(2, 2).isOcupada());
		assertFalse(tabuleiro.getPosicao(2, 6).isOcupada());

		// With -2 there, the coins are returned, the cell emptied and the marker moved.
		tabuleiro.getPosicao(2, 6).setMoedas(-2);
		assertEquals(-2, tabuleiro.descontarMoedas(new Point(2, 6), jogador));
		assertEquals(0, tabuleiro.getPosicao(2, 6).getMoedas());
		assertTrue(tabuleiro.getPosicao(2, 6).isOcupada());
		assertFalse(tabuleiro.getPosicao(2, 2).isOcupada());
	}

	@Test
	public void continuacaoOlhaALinhaDoProximoJogador() {
		// Coin at (4, 7): player 1 from (4, 0) searches column 4 and finds it, player 0 searches
		// row 0; from (0, 7) the outcomes swap.
		tabuleiro.getPosicao(4, 7).setMoedas(1);
		assertTrue(tabuleiro.verificarContinuacao(tabuleiro.getPosicao(4, 0), 1));
		assertFalse(tabuleiro.verificarContinuacao(tabuleiro.getPosicao(4, 0), 0));
		assertTrue(tabuleiro.verificarContinuacao(tabuleiro.getPosicao(0, 7), 0));
		assertFalse(tabuleiro.verificarContinuacao(tabuleiro.getPosicao(0, 7), 1));
	}
}
