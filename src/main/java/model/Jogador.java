package model;

/*****************************************************************
* Classe que modela um jogador.
****************************************************************/
public class Jogador {
	
	private String nome;
	private int numero;
	private Posicao posicao;
	private int moedasBoas;
	private int moedasRuins;

	
	/*****************************************************************
	 * Construtor da classe.
	 ****************************************************************/
	public Jogador(String nome) {
		// Number, position and both coin counts start at zero or null until the match sets them.
		this.nome = nome;
	}

	
	/*****************************************************************
	 * Obtem a nome digitado pelo usuario.
	 * @return nome
	 ****************************************************************/
	public String getNome() {
		return nome;
	}

	/*****************************************************************
	 * Obtem o número do jogador.
	 * @return numero
	 ****************************************************************/
	public int getNumero() {
		return numero;
	}

	/*****************************************************************
	 * Define o número do jogador.
	 ****************************************************************/
	public void setNumero(int numJogador) {
		numero = numJogador;
	}
	
	/*****************************************************************
	 * Obtem a posição atual do jogador.
	 * @return posicao
	 ****************************************************************/
	public Posicao getPosicao() {
		return posicao;
	}

	/*****************************************************************
	 * Atualiza a posição do jogador.
	 ****************************************************************/
	public void setPosicao(Posicao posicao) {
		this.posicao = posicao;
	}
	
	/*****************************************************************
	 * Adiciona mais moedas boas à quantidade que o jogador já possuia.
	 ****************************************************************/
	public void addMoedasBoas(int moedas) {
		// Values here are expected positive, as the caller sends only coins above zero.
		moedasBoas += moedas;
	}
	
	/*****************************************************************
	 * Adiciona mais moedas ruins à quantidade que o jogador já possuia.
	 ****************************************************************/
	public void addMoedasRuins(int moedas) {
		// Values here are zero or negative, so this total only falls or stays the same.
		moedasRuins += moedas;
	}


	/*****************************************************************
	 * Obtem a quantidade de moedas boas.
	 * @return moedasBoas
	 ****************************************************************/
	public int getMoedasBoas() {
		return moedasBoas;
	}

	/*****************************************************************
	 * Obtem a quantidade de moedas ruins.
	 * @return moedasRuins
	 ****************************************************************/
	public int getMoedasRuins() {
		return moedasRuins;
	}
	
	/*****************************************************************
	 * Obtem a quantidade total de moedas.
	 * @return moedasBoas + moedasRuins
	 ****************************************************************/
	public int getSaldo() {
		// Bad coins are stored negative, so adding gives the net score: 5 good and -3 bad give 2.
		return moedasBoas + moedasRuins;
	}
}
