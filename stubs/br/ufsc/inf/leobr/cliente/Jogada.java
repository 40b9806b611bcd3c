package br.ufsc.inf.leobr.cliente;

/*****************************************************************
 * Stand-in (stubs/) da biblioteca de rede do jogo: o que é enviado
 * como jogada pelo Proxy. Quem a implementa também é Serializable.
 ****************************************************************/
public interface Jogada {
}
