package br.ufsc.inf.leobr.cliente;

/*****************************************************************
 * Stand-in (stubs/) da biblioteca de rede do jogo: quem o Proxy
 * avisa dos eventos da rede.
 ****************************************************************/
public interface OuvidorProxy {

	void iniciarNovaPartida(Integer posicao);

	void receberJogada(Jogada jogada);

	void receberMensagem(String msg);

	void tratarConexaoPerdida();

	void tratarPartidaNaoIniciada(String message);

	void finalizarPartidaComErro(String message);
}
