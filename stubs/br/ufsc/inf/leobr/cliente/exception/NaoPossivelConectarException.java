package br.ufsc.inf.leobr.cliente.exception;

/*****************************************************************
 * Stand-in (stubs/) da biblioteca de rede do jogo: exceção lançada
 * pelo Proxy, escrita a partir de quem a captura.
 ****************************************************************/
public class NaoPossivelConectarException extends Exception {

	private static final long serialVersionUID = 1L;

	public NaoPossivelConectarException(String mensagem) {
		super(mensagem);
	}
}
