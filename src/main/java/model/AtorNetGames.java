/*
 * Adapts the network proxy to the game: outgoing calls forward connection, match start, moves and
 * disconnection to the shared Proxy instance, and the listener callbacks hand received moves and
 * match starts back to TesouroMisterioso.
 */
package model;

import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.OuvidorProxy;
import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import control.Tabuleiro;
import control.TesouroMisterioso;

public class AtorNetGames implements OuvidorProxy{

	private static final long serialVersionUID = 1L;

	private TesouroMisterioso jogo;
	private Proxy proxy;
	
	public AtorNetGames(TesouroMisterioso tm){
		jogo = tm;
		proxy = Proxy.getInstance();
		// Registering as listener is what routes receberJogada and iniciarNovaPartida back into
		// this object.
		proxy.addOuvinte(this);
	}
	
	public void conectar(String nome, String servidor) throws JahConectadoException, NaoPossivelConectarException, ArquivoMultiplayerException {
		proxy.conectar(servidor, nome);
	}
	
	public void iniciarPartida() throws NaoConectadoException{
		// The argument 2 asks the proxy for a two-player match.
		proxy.iniciarPartida(2);
	}
	
	public void enviarJogada(Lance lance) throws NaoJogandoException{
		 proxy.enviaJogada(lance);
		
	}
	public void enviarTabuleiro(Tabuleiro tabuleiro) throws NaoJogandoException{
		 // The board travels through the same channel as a Lance, so the receiver tells them apart
		 // by type.
		 proxy.enviaJogada(tabuleiro);
		
	}

	public void desconectar() throws NaoConectadoException {
		proxy.desconectar();
		
	}

	/**
	 * Local number 1 reads the opponent at proxy index 2; any other number reads index 1.
	 */
	public String informarNomeAdversario(int numJogador) {
		if(numJogador == 1)
			return proxy.obterNomeAdversario(2);
		else
			return proxy.obterNomeAdversario(1);
	}

	@Override
	public void receberJogada(Jogada jogada) {
		jogo.receberLance(jogada);
	}

	@Override
	public void iniciarNovaPartida(Integer posicao) {
		// The number given by the proxy becomes the local player number, and 1 makes this side
		// fill the board and move first.
		jogo.receberSolicitacaoInicio(posicao);
	}

	@Override
	public void finalizarPartidaComErro(String message) {
		
	}

	@Override
	public void receberMensagem(String msg) {
		
	}

	@Override
	public void tratarConexaoPerdida() {
		
	}

	@Override
	public void tratarPartidaNaoIniciada(String message) {
		
	}

					
}
