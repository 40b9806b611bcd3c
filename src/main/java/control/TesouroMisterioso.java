/*
 * Coordinates a two-player match over a network proxy: it connects, starts matches, turns board
 * clicks into moves and applies moves received from the other side. The player numbered 1 fills
 * the board, places the single shared marker and sends the whole Tabuleiro; after that each side
 * sends Lance objects carrying the new and old positions and the coins taken. The minhaVez flag
 * gates clicks and decides whose score a coin count goes to. After every move the board is redrawn
 * and the next player's row or column is checked to see whether the match ends.
 */
package control;

import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import java.awt.Point;

import model.AtorNetGames;
import model.Jogador;
import model.Lance;

import view.AtorJogador;

public class TesouroMisterioso {

	private AtorJogador atorJogador;
	private Tabuleiro tabuleiro;
	private Jogador adversario;
	private Jogador jogador;
	/**
	 * True only while this side may click; set by receberSolicitacaoInicio and flipped after each
	 * sent or received Lance.
	 */
	private boolean minhaVez = false;
	private AtorNetGames netGames;
	/**
	 * Set when a match starts and cleared when a winner is announced; while true, starting again
	 * asks for confirmation first.
	 */
	private boolean partidaEmAndamento = false;

	public TesouroMisterioso() {
		tabuleiro = new Tabuleiro();
		netGames = new AtorNetGames(this);
		atorJogador = new AtorJogador(this);
	}

	public void start() {
		atorJogador.setVisible(true);
		atualizarInterface();
	}

	public void conectar(String nome) {
		if (nome != null) {
			try {
				netGames.conectar(nome, "venus.inf.ufsc.br");

			} catch (JahConectadoException e) {
				atorJogador.informarErro("Você já está conectado");
			} catch (NaoPossivelConectarException e) {
				atorJogador.informarErro("Não foi possivel conectar");
			} catch (ArquivoMultiplayerException e) {
				atorJogador.informarErro("Não foi possivel encontrar o arquivo de configuração");
			}

			// The player object is built from the name even after an exception was reported above,
			// and each new match copies its name from it.
			jogador = new Jogador(nome);
		}
	}

	public void iniciarPartida() {
		boolean confirmacao = false;
		if (partidaEmAndamento) {
			confirmacao = atorJogador
					.solicitarConfirmacao("Deseja começar um novo jogo?");

			// Answering No keeps the running match.
			if (!confirmacao)
				return;
		}
		try {
			netGames.iniciarPartida();
		} catch (NaoConectadoException e) {
			atorJogador.informarErro("Você não está conectado");
		}
	}

	public void receberSolicitacaoInicio(int numJog) {
		// Each match starts from a player with no number, position or coins.
		jogador = new Jogador(jogador.getNome());
		// Player 1 starts: it clears and fills the board, places itself and sends the board, so
		// player 0 receives it as a Tabuleiro move.
		if (numJog == 1) {
			minhaVez = true;

			jogador.setNumero(numJog);
			tabuleiro.limparTabuleiro();
			tabuleiro.distribuirTesouro();
			tabuleiro.posicionarJogador(jogador);
			enviarTabuleiro(tabuleiro);
			// informarNomeAdversario maps local number 1 to proxy index 2, so the opponent is
			// looked up by the other index.
			adversario = new Jogador(netGames.informarNomeAdversario(jogador.getNumero()));
			adversario.setNumero(0);
		} else {
			minhaVez = false;
			adversario = new Jogador(netGames.informarNomeAdversario(jogador.getNumero()));
			adversario.setNumero(1);
		}
		atorJogador.informarNome(jogador.getNumero(), jogador.getNome());
		atorJogador.informarNome(adversario.getNumero(), adversario.getNome());
		// Adding no coins shows both scores from zero.
		atualizarMoedasJogador(0);
		partidaEmAndamento = true;

	}

	public void tratarClick(Point pointClick) {
		if (minhaVez) {
			if (tabuleiro.verificarCoordenada(pointClick, jogador.getPosicao(),
					jogador.getNumero())) {
				// descontarMoedas empties the clicked cell and moves occupation there only when it
				// holds coins; a zero result leaves the board unchanged and just reports an error.
				int moedas = tabuleiro.descontarMoedas(pointClick, jogador);
				if (moedas != 0) {
					// The player's position is not updated yet, so the Lance pairs the clicked
					// cell with the cell being left.
					procederLance(new Lance(tabuleiro.getPosicao(pointClick),
							jogador.getPosicao(), moedas));
				} else {
					atorJogador.informarErro("Posição não contem moedas");
				}
			} else {
				atorJogador.informarErro("Posição inválida para se mover");
			}
		} else {
			atorJogador.informarErro("Não é sua ver de jogar");
		}

	}

	public void procederLance(Lance lance) {

		// Scoring runs before minhaVez is cleared below, so the coins count for the local player;
		// a value of -2 adds to the bad-coin total.
		atualizarMoedasJogador(lance.getMoedas());

		jogador.setPosicao(lance.getPosicaoNova());
		try {
			netGames.enviarJogada(lance);
		} catch (NaoJogandoException e) {
			atorJogador.informarErro("O jogo ainda não começou");
		}
		atualizarInterface();
		// minhaVez is still true here, so ehPossivelJogar checks the line the opponent will move
		// along.
		if (!ehPossivelJogar())
			apurarVencedor();
		minhaVez = false;

	}

	public void receberLance(Jogada jogada) {

		if (jogada instanceof Lance) {
			Lance lance = (Lance) jogada;

			// Only one marker exists on the board, so the opponent's new position also becomes the
			// local player's position and the next local move starts from it.
			jogador.setPosicao(lance.getPosicaoNova());
			// Received positions are deserialized objects, so they are written back into the local
			// grid in place of the cells at the same coordinates.
			tabuleiro.setPosicao(lance.getPosicaoNova());

			lance.getPosicaoAntiga().setOcupada(false);
			tabuleiro.setPosicao(lance.getPosicaoAntiga());

			// minhaVez is still false at this point, so these coins are credited to the opponent.
			atualizarMoedasJogador(lance.getMoedas());

			atualizarInterface();
			if (!ehPossivelJogar())
				apurarVencedor();
			minhaVez = true;

		} else if (jogada instanceof Tabuleiro) {
			// Player 0 replaces its whole board with the one player 1 filled, including the
			// occupied starting cell.
			tabuleiro = (Tabuleiro) jogada;
			atualizarInterface();
		}
	}

	public void enviarTabuleiro(Tabuleiro tabuleiro) {
		try {
			netGames.enviarTabuleiro(tabuleiro);
		} catch (NaoJogandoException e) {
			atorJogador.informarErro("O jogo ainda não começou");
		}
		atualizarInterface();
	}

	public void atualizarInterface() {
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				int moedas = tabuleiro.getPosicao(i, j).getMoedas();
				Point coordenada = tabuleiro.getPosicao(i, j).getCoordenada();
				boolean posicaoOcupada = tabuleiro.getPosicao(i, j).isOcupada();
				atorJogador.desenharTabuleiro(moedas, coordenada,
						posicaoOcupada);
			}
		}
	}

	private void atualizarMoedasJogador(int moedas) {
		// A zero count falls to the else branch and adds nothing, which receberSolicitacaoInicio
		// uses just to display both scores.
		if (moedas > 0) {
			if (minhaVez)
				jogador.addMoedasBoas(moedas);
			else
				adversario.addMoedasBoas(moedas);
		} else {
			if (minhaVez)
				jogador.addMoedasRuins(moedas);
			else
				adversario.addMoedasRuins(moedas);
		}
		atorJogador.atualizarMoedas(jogador.getNumero(), jogador.getSaldo(),
				jogador.getMoedasBoas(), jogador.getMoedasRuins());
		atorJogador.atualizarMoedas(adversario.getNumero(),
				adversario.getSaldo(), adversario.getMoedasBoas(),
				adversario.getMoedasRuins());
	}

	private void apurarVencedor() {
		int saldoJogador = jogador.getSaldo();
		int saldoAdversario = adversario.getSaldo();
		partidaEmAndamento = false;
		// Equal balances fail the strict comparison, so a tie names the opponent.
		if (saldoJogador > saldoAdversario)
			atorJogador.notificarVencedor(jogador.getNome());
		else
			atorJogador.notificarVencedor(adversario.getNome());

	}

	// verifica se o próximo a jogar ainda tem moedas ao seu alcance
	private boolean ehPossivelJogar() {
		// Example: after a local move minhaVez is still true; with the opponent numbered 0 and the
		// marker at (3,5), row 5 is scanned for any nonzero cell.
		if (minhaVez) {
			return tabuleiro.verificarContinuacao(jogador.getPosicao(),
					adversario.getNumero());
		} else {
			return tabuleiro.verificarContinuacao(jogador.getPosicao(),
					jogador.getNumero());
		}
	}

	public void desconectar() {
		boolean confirmacao = atorJogador
				.solicitarConfirmacao("Deseja desconectar do servidor?");
		if (confirmacao) {
			try {
				netGames.desconectar();
			} catch (NaoConectadoException e) {
				atorJogador.informarErro("Você não está conectado");
			}
		}
	}

}
