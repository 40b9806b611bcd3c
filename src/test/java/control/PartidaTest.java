/*
 * Drives whole matches between TesouroMisterioso games, each with its own Proxy, through the
 * Servidor started once for the class on the port in multiplayer.properties. The game's dialogs
 * block their caller until they are answered. A daemon watcher on the event thread therefore
 * records each dialog's message in mensagens and answers it with resposta. Tests read private game
 * and window fields by reflection through campo, and they poll with esperar until the other window
 * has received a move or a board. @After disconnects and disposes every game in jogos, so players
 * from one test are not paired by the server in the next.
 */
package control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import br.ufsc.inf.leobr.cliente.Proxy;

import java.awt.Point;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import model.Jogador;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import servidor.Servidor;

/*****************************************************************
 * Os trabalhos do jogo entre duas janelas, montadas como Main as
 * monta, ligadas pelo servidor stand-in. Os diálogos são lidos e
 * respondidos por uma vigia, para que nenhum fique esperando.
 ****************************************************************/
public class PartidaTest {

	/**
	 * Written on the event thread by responderDialogos and read by the test thread, hence a
	 * copy-on-write list; tests compare it with the exact messages in the order the dialogs
	 * appeared.
	 */
	private static final List<String> mensagens = new CopyOnWriteArrayList<String>();
	/**
	 * Touched only inside responderDialogos, which runs on the event thread, so a plain HashSet is
	 * enough; it is never cleared.
	 */
	private static final Set<JOptionPane> vistos = new HashSet<JOptionPane>();
	/**
	 * Written by the test thread and read on the event thread, hence volatile.
	 */
	private static volatile int resposta;
	/**
	 * A fresh list per test, since JUnit builds a new instance for each test method; fecharJogos
	 * closes every game novoJogo added.
	 */
	private final List<TesouroMisterioso> jogos = new ArrayList<TesouroMisterioso>();
	/**
	 * Set only by iniciarPartidaEntreAnaEBia; ana sends the request and so is expected to be
	 * player 1.
	 */
	private TesouroMisterioso ana, bia;

	@BeforeClass
	public static void iniciarServidorEVigia() throws Exception {
		// Started as the README starts it, on the port of the settings file.
		Servidor.main(new String[0]);
		// The watcher runs the scan on the event thread every 30 ms; any exception, an interrupt
		// included, ends its loop for good.
		Thread vigia = new Thread() {
			public void run() {
				while (true) {
					try {
						SwingUtilities.invokeAndWait(PartidaTest::responderDialogos);
						Thread.sleep(30);
					} catch (Exception e) {
						return;
					}
				}
			}
		};
		// Daemon, so the endless loop does not keep the JVM alive after the tests.
		vigia.setDaemon(true);
		vigia.start();
	}

	/** A dialog is read when first seen and answered on the next pass, once it has been shown. */
	private static void responderDialogos() {
		for (Window janela : Window.getWindows()) {
			if (janela instanceof JDialog && janela.isShowing()) {
				// Assumes each showing dialog holds a JOptionPane as its first content component,
				// as the dialogs built by JOptionPane's show methods do.
				JOptionPane painel = (JOptionPane) ((JDialog) janela).getContentPane().getComponent(0);
				if (vistos.add(painel))
					mensagens.add(String.valueOf(painel.getMessage()));
				else if (painel.getValue() == JOptionPane.UNINITIALIZED_VALUE)
					painel.setValue(resposta);
			}
		}
	}

	@Before
	public void limparMensagens() {
		// Runs before each test, so mensagens holds only that test's dialogs and resposta starts
		// at YES_OPTION even after a test that set NO_OPTION.
		mensagens.clear();
		resposta = JOptionPane.YES_OPTION;
	}

	@After
	public void fecharJogos() throws Exception {
		for (TesouroMisterioso jogo : jogos) {
			// desconectar first asks for confirmation, which the watcher answers.
			jogo.desconectar();
			janela(jogo).dispose();
		}
		// Gives the server time to drop these players before the next test connects others.
		Thread.sleep(300);
	}

	/** Um jogo com o seu próprio Proxy, como o de outro processo. */
	private TesouroMisterioso novoJogo() throws Exception {
		// Clearing Proxy's private singleton makes the next Proxy.getInstance() build a new Proxy,
		// with its own socket, instead of returning the one an earlier game got.
		Field instancia = Proxy.class.getDeclaredField("instancia");
		instancia.setAccessible(true);
		instancia.set(null, null);
		TesouroMisterioso jogo = new TesouroMisterioso();
		jogo.start();
		jogos.add(jogo);
		return jogo;
	}

	@Test
	public void aJanelaAbreComOMenuEOTabuleiroVazio() throws Exception {
		JFrame janela = janela(novoJogo());
		assertTrue(janela.isShowing());
		JMenuBar menu = janela.getJMenuBar();
		assertEquals("Jogo", menu.getMenu(0).getText());
		String[] itens = { "Conectar", "Novo Jogo", "Desconectar", "Sair" };
		for (int i = 0; i < itens.length; i++)
			assertEquals(itens[i], menu.getMenu(0).getItem(i).getText());
		assertEquals("Jogador 1: ", texto(jogos.get(0), "lblJogador"));
		// All 64 labels of the 8×8 board carry an icon before any match.
		assertEquals(64, celulasComIcone(jogos.get(0)));
	}

	@Test
	public void semConexaoOuConectadoDuasVezesOJogoAvisa() throws Exception {
		TesouroMisterioso jogo = novoJogo();
		jogo.iniciarPartida();
		jogo.desconectar();
		jogo.conectar("Ana");
		jogo.conectar("Ana");
		// Traced: iniciarPartida without a connection warns; desconectar asks, is answered YES,
		// then warns; the first conectar is silent, the second warns.
		assertEquals(List.of("Você não está conectado", "Deseja desconectar do servidor?",
				"Você não está conectado", "Você já está conectado"), mensagens);
	}

	@Test
	public void novoJogoDistribuiOTabuleiroNasDuasJanelas() throws Exception {
		iniciarPartidaEntreAnaEBia();
		for (TesouroMisterioso jogo : jogos) {
			// Both windows name the requester as player 1, because Servidor puts whoever sends
			// INICIAR at position 1.
			assertEquals("Jogador 1: Ana", texto(jogo, "lblJogador"));
			assertEquals("Jogador 2: Bia", texto(jogo, "lblJogador2"));
		}
	}

	@Test
	public void umLanceTiraAsMoedasNasDuasJanelas() throws Exception {
		iniciarPartidaEntreAnaEBia();
		Point marcador = jogador(ana).getPosicao().getCoordenada();
		// Only the requester holds the first turn, so bia's click is refused.
		bia.tratarClick(marcador);
		// Player 1 must keep the marker's x, so a changed x is refused; e.g. a marker at (7, 3)
		// wraps through the modulo to a click at (0, 3).
		ana.tratarClick(new Point((marcador.x + 1) % 8, marcador.y));
		// The marker stands on a cell with no coins, so clicking it is refused.
		ana.tratarClick(marcador);
		assertEquals(List.of("Não é sua ver de jogar", "Posição inválida para se mover",
				"Posição não contem moedas"), mensagens);

		// jogar returns what the cell held before the click, possibly negative; e.g. -2 shows
		// "Saldo de moedas: -2" in both windows.
		int moedas = jogar(ana, bia);
		esperarMesmoTabuleiro(ana, bia);
		// Label 1 follows player 1 in every window, not the window's own player.
		for (TesouroMisterioso jogo : jogos) {
			assertEquals("Saldo de moedas: " + moedas, texto(jogo, "lblSaldoDeMoedas"));
			assertEquals("Saldo de moedas: 0", texto(jogo, "lblSaldoDeMoedas2"));
		}
	}

	@Test
	public void aPartidaAcabaENovoJogoComecaOutraLimpa() throws Exception {
		iniciarPartidaEntreAnaEBia();
		// Each window shows its own end dialog, so two messages starting with "O jogo acabou!"
		// mean both saw the end.
		while (vencedores() < 2) {
			boolean vezDaAna = (Boolean) campo(ana, "minhaVez");
			jogar(vezDaAna ? ana : bia, vezDaAna ? bia : ana);
		}
		// A tie names each window's opponent, so only a clear winner is checked.
		int saldoAna = jogador(ana).getSaldo(), saldoBia = jogador(bia).getSaldo();
		if (saldoAna != saldoBia)
			for (String mensagem : mensagens)
				assertTrue(mensagem.endsWith((saldoAna > saldoBia ? "Ana" : "Bia") + "!"));

		// A request from bia makes her player 1 and ana's number drops to 0, so the numbers used
		// are 1 and 0.
		bia.iniciarPartida();
		esperarMesmoTabuleiro(bia, ana);
		assertEquals(0, jogador(ana).getNumero());
		for (TesouroMisterioso jogo : jogos) {
			assertEquals("Jogador 1: Bia", texto(jogo, "lblJogador"));
			assertEquals("Saldo de moedas: 0", texto(jogo, "lblSaldoDeMoedas"));
			assertEquals("Saldo de moedas: 0", texto(jogo, "lblSaldoDeMoedas2"));
		}

		jogar(bia, ana);
		Object tabuleiro = campo(bia, "tabuleiro");
		// Answered NO, ana's request must leave bia's match alone: after the pause bia keeps the
		// same board object and stays player 1.
		resposta = JOptionPane.NO_OPTION;
		ana.iniciarPartida();
		Thread.sleep(300);
		assertTrue(tabuleiro == campo(bia, "tabuleiro") && jogador(bia).getNumero() == 1);

		// Answered YES, the same request starts a new match with ana as player 1.
		resposta = JOptionPane.YES_OPTION;
		ana.iniciarPartida();
		esperarMesmoTabuleiro(ana, bia);
		assertEquals(0, jogador(bia).getMoedasBoas() - jogador(bia).getMoedasRuins());
		assertEquals("Jogador 2: Bia", texto(bia, "lblJogador2"));
	}

	@Test
	public void desconectarFechaAConexao() throws Exception {
		TesouroMisterioso ana = conectado("Ana");
		ana.desconectar();
		ana.iniciarPartida();
		assertEquals(List.of("Deseja desconectar do servidor?", "Você não está conectado"), mensagens);
	}

	private void iniciarPartidaEntreAnaEBia() throws Exception {
		ana = conectado("Ana");
		bia = conectado("Bia");
		ana.iniciarPartida();
		esperarMesmoTabuleiro(ana, bia);
	}

	private TesouroMisterioso conectado(String nome) throws Exception {
		TesouroMisterioso jogo = novoJogo();
		jogo.conectar(nome);
		return jogo;
	}

	/** Quem tem a vez clica numa posição com moedas ao seu alcance; espera o outro recebê-la. */
	private int jogar(TesouroMisterioso vez, TesouroMisterioso outro) throws Exception {
		// Scans x then y and plays the first cell with coins, good or bad, that
		// verificarCoordenada allows from the marker for this player's number.
		Tabuleiro tabuleiro = (Tabuleiro) campo(vez, "tabuleiro");
		Jogador jogador = jogador(vez);
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++) {
				int moedas = tabuleiro.getPosicao(i, j).getMoedas();
				Point alvo = new Point(i, j);
				if (moedas != 0 && tabuleiro.verificarCoordenada(alvo, jogador.getPosicao(), jogador.getNumero())) {
					vez.tratarClick(alvo);
					// Returns only once the opponent's minhaVez turns true, i.e. the move reached
					// the other window.
					esperar(() -> (Boolean) campo(outro, "minhaVez"));
					return moedas;
				}
			}
		throw new AssertionError("nenhuma moeda ao alcance");
	}

	/** Waits until the dealer a is player 1 and b shows its board, with one marker and coins. */
	private void esperarMesmoTabuleiro(TesouroMisterioso a, TesouroMisterioso b) throws Exception {
		esperar(() -> {
			// Passes only when a is player 1, both boards agree on coins and occupied cells cell
			// by cell, a has exactly one marker, and both windows show the same player-1 label.
			if (jogador(a).getNumero() != 1)
				return false;
			Tabuleiro ta = (Tabuleiro) campo(a, "tabuleiro"), tb = (Tabuleiro) campo(b, "tabuleiro");
			for (int i = 0; i < 8; i++)
				for (int j = 0; j < 8; j++)
					if (ta.getPosicao(i, j).getMoedas() != tb.getPosicao(i, j).getMoedas()
							|| ta.getPosicao(i, j).isOcupada() != tb.getPosicao(i, j).isOcupada())
						return false;
			return marcadores(a) == 1 && texto(b, "lblJogador").equals(texto(a, "lblJogador"));
		});
		// Also rejects a board with no coins on any cell.
		assertNotEquals(0, celulasComMoedas(a));
	}

	private static void esperar(Callable<Boolean> condicao) throws Exception {
		// Polls up to 200 times, 25 ms apart (about 5 s), then asserts one last call, so a timeout
		// fails instead of hanging; an exception from the condition propagates at once.
		for (int i = 0; i < 200 && !condicao.call(); i++)
			Thread.sleep(25);
		assertTrue(condicao.call());
	}

	private static long vencedores() {
		return mensagens.stream().filter(m -> m.startsWith("O jogo acabou!")).count();
	}

	private static int marcadores(TesouroMisterioso jogo) throws Exception {
		return contar(jogo, true);
	}

	private static int celulasComMoedas(TesouroMisterioso jogo) throws Exception {
		return contar(jogo, false);
	}

	/**
	 * With ocupadas true it counts occupied cells; otherwise cells with nonzero coins, negative
	 * ones included.
	 */
	private static int contar(TesouroMisterioso jogo, boolean ocupadas) throws Exception {
		Tabuleiro tabuleiro = (Tabuleiro) campo(jogo, "tabuleiro");
		int total = 0;
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++)
				if (ocupadas ? tabuleiro.getPosicao(i, j).isOcupada() : tabuleiro.getPosicao(i, j).getMoedas() != 0)
					total++;
		return total;
	}

	private static int celulasComIcone(TesouroMisterioso jogo) throws Exception {
		int total = 0;
		// The keys of the window's matrizLabelCoordenada map are its board labels.
		for (Object label : ((java.util.Map<?, ?>) campo(campo(jogo, "atorJogador"), "matrizLabelCoordenada")).keySet())
			if (((JLabel) label).getIcon() != null)
				total++;
		return total;
	}

	private static Jogador jogador(TesouroMisterioso jogo) throws Exception {
		return (Jogador) campo(jogo, "jogador");
	}

	private static JFrame janela(TesouroMisterioso jogo) throws Exception {
		return (JFrame) campo(jogo, "atorJogador");
	}

	private static String texto(TesouroMisterioso jogo, String label) throws Exception {
		return ((JLabel) campo(campo(jogo, "atorJogador"), label)).getText();
	}

	private static Object campo(Object objeto, String nome) throws Exception {
		// getDeclaredField searches only the object's own runtime class, so a field inherited from
		// a superclass is not found.
		Field campo = objeto.getClass().getDeclaredField(nome);
		campo.setAccessible(true);
		return campo.get(objeto);
	}
}
